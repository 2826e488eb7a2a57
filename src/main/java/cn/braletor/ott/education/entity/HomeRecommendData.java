/*
 * Models recommendation content in three nested levels: a list of groups, each holding a list of
 * blocks, each block holding a list of content items. Blocks and items both carry width and height
 * ints plus a name. An item can hold its own newsList of further items, so the item type nests
 * inside itself to any depth. Items mix display text, codes, an action string, play and package
 * URLs and a string map of extra parameters. FreeZoneParams sits beside these as a separate
 * serializable type that no field in this class references.
 */
package cn.braletor.ott.education.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class HomeRecommendData {
    /**
     * Outer list; it is null when unset, so guard before iterating.
     */
    private List<RemdListBean> remdList;

    public List<RemdListBean> getRemdList() {
        return remdList;
    }

    public static class RemdListBean {
        private List<RemmendListBean> remmendList;

        public List<RemmendListBean> getRemmendList() {
            return remmendList;
        }

        public static class RemmendListBean {
            /**
             * Block size as plain ints with no unit applied here; unset values read 0.
             */
            private int width;
            private int height;
            private String name;
            private List<ContentListBean> contentList;

            public int getWidth() {
                return width;
            }

            public int getHeight() {
                return height;
            }

            public String getName() {
                return name;
            }

            public List<ContentListBean> getContentList() {
                return contentList;
            }

            /**
             * Unlike the outer levels, an item has setters for size, name, row, newsList and
             * newCreate, so it can be resized, relabelled or regrouped after it is received; its
             * other fields are read-only.
             */
            public static class ContentListBean {
                private int width;
                private int height;
                private String name;
                /**
                 * row reads 0 until set.
                 */
                private int row;
                /**
                 * Same type as the enclosing item, so code that walks it must handle a null or
                 * empty list at each level and decide how deep to go.
                 */
                private List<ContentListBean> newsList;
                /**
                 * A plain boolean flag that reads false until set through setNewCreate.
                 */
                private boolean newCreate;
                private String showName;
                private String description;
                private String programCode;
                private String assetCode;
                private String assetType;
                private String action;
                private String playUrl;
                private String apkName;
                private String apkUrl;
                private String code;
                /**
                 * Free-form string pairs: Map.get returns null for a missing key, and the map
                 * itself may be null.
                 */
                private Map<String, String> params;
                /**
                 * idx has no setter and reads 0 when unset, so a value of 0 cannot be told apart
                 * from a missing one.
                 */
                private int idx;
                private String posterUrl;

                public int getWidth() {
                    return width;
                }

                public void setWidth(int width) {
                    this.width = width;
                }

                public int getHeight() {
                    return height;
                }

                public void setHeight(int height) {
                    this.height = height;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public int getRow() {
                    return row;
                }

                public void setRow(int row) {
                    this.row = row;
                }

                public List<ContentListBean> getNewsList() {
                    return newsList;
                }

                public void setNewsList(List<ContentListBean> newsList) {
                    this.newsList = newsList;
                }

                public boolean isNewCreate() {
                    return newCreate;
                }

                public void setNewCreate(boolean newCreate) {
                    this.newCreate = newCreate;
                }

                public String getShowName() {
                    return showName;
                }

                public String getDescription() {
                    return description;
                }

                public String getProgramCode() {
                    return programCode;
                }

                public String getAssetCode() {
                    return assetCode;
                }

                public String getAssetType() {
                    return assetType;
                }

                public String getAction() {
                    return action;
                }

                public String getPlayUrl() {
                    return playUrl;
                }

                public String getApkName() {
                    return apkName;
                }

                public String getApkUrl() {
                    return apkUrl;
                }

                public String getCode() {
                    return code;
                }

                public Map<String, String> getParams() {
                    return params;
                }

                public int getIdx() {
                    return idx;
                }

                public String getPosterUrl() {
                    return posterUrl;
                }
            }

            /**
             * Mutable, serializable set of jump details: a poster URL, jump type, jump URL and
             * program name, all strings with setters.
             */
            public static class FreeZoneParams implements Serializable {
                private String jumpPosterUrl;
                private String jumpType;
                private String jumpUrl;
                private String programName;

                public String getJumpPosterUrl() {
                    return jumpPosterUrl;
                }

                public void setJumpPosterUrl(String jumpPosterUrl) {
                    this.jumpPosterUrl = jumpPosterUrl;
                }

                public String getJumpType() {
                    return jumpType;
                }

                public void setJumpType(String jumpType) {
                    this.jumpType = jumpType;
                }

                public String getJumpUrl() {
                    return jumpUrl;
                }

                public void setJumpUrl(String jumpUrl) {
                    this.jumpUrl = jumpUrl;
                }

                public String getProgramName() {
                    return programName;
                }

                public void setProgramName(String programName) {
                    this.programName = programName;
                }
            }
        }
    }
}
