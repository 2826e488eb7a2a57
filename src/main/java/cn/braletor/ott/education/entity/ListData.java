/*
 * Holds a page of list results: a count, a description and a list of items. Each item describes
 * one product with a name, codes, picture, action, writer text, corner labels and a tag. Items are
 * serializable and have setters for count, name and the two boolean flags, so a caller can update
 * an item's state in place and pass it along.
 */
package cn.braletor.ott.education.entity;

import java.io.Serializable;
import java.util.List;

public class ListData {
    /**
     * This count is separate from listInfo's size, and nothing here keeps the two equal.
     */
    private int count;
    private String description;
    private List<ListInfoBean> listInfo;

    public int getCount() {
        return count;
    }

    public String getDescription() {
        return description;
    }

    public List<ListInfoBean> getListInfo() {
        return listInfo;
    }

    public static class ListInfoBean implements Serializable {
        private int count;
        private String productName;
        private String productCode;
        private String itemCode;
        private String pictureUrl;
        private String action;
        private String writerDisplay;
        /**
         * colletion and clickAble are plain booleans, false until set, and are changed through
         * their setters.
         */
        private boolean colletion;
        private boolean clickAble;
        /**
         * Corner labels as a list of strings; the list is null when unset.
         */
        private List<String> corners;
        private String productTag;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getProductCode() {
            return productCode;
        }

        public String getItemCode() {
            return itemCode;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public String getAction() {
            return action;
        }

        public String getWriterDisplay() {
            return writerDisplay;
        }

        public boolean isColletion() {
            return colletion;
        }

        public void setColletion(boolean colletion) {
            this.colletion = colletion;
        }

        public boolean isClickAble() {
            return clickAble;
        }

        public void setClickAble(boolean clickAble) {
            this.clickAble = clickAble;
        }

        public List<String> getCorners() {
            return corners;
        }

        public String getProductTag() {
            return productTag;
        }
    }
}
