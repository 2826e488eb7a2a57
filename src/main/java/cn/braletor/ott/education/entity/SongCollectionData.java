/*
 * Wraps a favourite list of song entries. Each entry has a product name and code, writer, icons,
 * tags, a picture URL and a focus flag. The list is typed as ArrayList rather than List, and
 * entries are Serializable.
 */
package cn.braletor.ott.education.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class SongCollectionData {
    /**
     * Declared as a concrete ArrayList, so whatever fills it must supply that class; the getter
     * returns it directly, not as a copy.
     */
    private ArrayList<FavouriteList> favouriteList;

    public ArrayList<FavouriteList> getFavouriteList() {
        return favouriteList;
    }

    public static class FavouriteList implements Serializable {
        private String productName;
        private String productCode;
        private String writerDisplay;
        private String icons;
        private String tags;
        private String pictureUrl;
        /**
         * Boolean defaulting to false, and the only field in the entry with a setter.
         */
        private boolean focus;

        public String getProductName() {
            return productName;
        }

        public String getProductCode() {
            return productCode;
        }

        public String getWriterDisplay() {
            return writerDisplay;
        }

        public String getIcons() {
            return icons;
        }

        public String getTags() {
            return tags;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public boolean isFocus() {
            return focus;
        }

        public void setFocus(boolean focus) {
            this.focus = focus;
        }
    }
}
