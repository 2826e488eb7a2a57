/*
 * Wraps a list of recommendation entries, each giving a picture URL, an action string, a name and
 * a code through getters only.
 */
package cn.braletor.ott.education.entity;

import java.util.List;

public class VipClassRecommenData {
    private List<VipRecommenData> listInfo;

    public List<VipRecommenData> getListInfo() {
        return listInfo;
    }

    public static class VipRecommenData {
        /**
         * Spelled pictureurl1 here, with a lower-case url, unlike pictureUrl1 in PhotoAlbumData;
         * the two classes do not share fields.
         */
        private String pictureurl1;
        private String action;
        private String name;
        private String code;

        public String getPictureurl1() {
            return pictureurl1;
        }

        public String getAction() {
            return action;
        }

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }
    }
}
