/*
 * Wraps a list of recommended products, each with a name, picture URL, action string and product
 * code.
 */
package cn.braletor.ott.education.entity;

import java.util.List;

public class DetailRecommendData {
    private List<ListInfoBean> listInfo;

    public List<ListInfoBean> getListInfo() {
        return listInfo;
    }

    public static class ListInfoBean {
        /**
         * tag is the only field with a setter, so callers can mark an item after receiving it; it
         * reads 0 until set.
         */
        private int tag;
        private String productName;
        private String pictureUrl;
        private String action;
        private String productCode;

        public int getTag() {
            return tag;
        }

        public void setTag(int tag) {
            this.tag = tag;
        }

        public String getProductName() {
            return productName;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public String getAction() {
            return action;
        }

        public String getProductCode() {
            return productCode;
        }
    }
}
