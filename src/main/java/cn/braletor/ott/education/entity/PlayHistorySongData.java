/*
 * Wraps a play history list whose entries describe a product: name, code, writer, collect flag,
 * icons, tags and picture URL, plus a focus flag. Only the collect flag and the focus state can be
 * changed in place; every other field stays as received.
 */
package cn.braletor.ott.education.entity;

import java.io.Serializable;
import java.util.List;

public class PlayHistorySongData {
    private List<PlayHistoryListData> playHistoryList;

    public List<PlayHistoryListData> getPlayHistoryList() {
        return playHistoryList;
    }

    /**
     * Serializable, so Java serialization can copy an entry; no serialVersionUID is declared, so
     * the runtime derives one from the class shape.
     */
    public static class PlayHistoryListData implements Serializable {
        private String productName;
        private String productCode;
        private String writerDisplay;
        /**
         * A String, not a boolean; setIsCollect stores any text, including null, unchanged.
         */
        private String isCollect;
        private String icons;
        private String tags;
        private String pictureUrl;
        /**
         * Boolean that defaults to false and has its own setter; it is the only primitive field in
         * the entry.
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

        public String getIsCollect() {
            return isCollect;
        }

        public void setIsCollect(String isCollect) {
            this.isCollect = isCollect;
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
