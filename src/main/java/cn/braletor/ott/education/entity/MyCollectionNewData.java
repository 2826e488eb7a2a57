/*
 * Wraps a favorites list whose entries carry product, picture and item identifiers plus an integer
 * type. Both classes expose getters only, so their contents can arrive only through reflection.
 */
package cn.braletor.ott.education.entity;

import java.util.List;

public class MyCollectionNewData {
    private List<FavoriteListBean> favoriteList;

    /**
     * Returns the stored list reference itself, not a copy, and returns null when nothing was
     * assigned.
     */
    public List<FavoriteListBean> getFavoriteList() {
        return favoriteList;
    }

    public static class FavoriteListBean {
        private String productCode;
        private String productName;
        private String pictureUrl;
        private String itemCode;
        /**
         * Primitive int, so a missing value reads as 0.
         */
        private int type;

        public String getProductCode() {
            return productCode;
        }

        public String getProductName() {
            return productName;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public String getItemCode() {
            return itemCode;
        }

        public int getType() {
            return type;
        }
    }
}
