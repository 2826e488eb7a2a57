/*
 * Wraps a list of play-history records. Each record ties a product and a series to a program code
 * and a picture URL, and holds both a String play point and an int course point. Every field has a
 * setter except programCode and seriesCode, which have only getters.
 */
package cn.braletor.ott.education.entity;

import java.util.List;

public class PlayRecordData {
    private List<PlayHitstorysBean> playHitstorys;

    public List<PlayHitstorysBean> getPlayHitstorys() {
        return playHitstorys;
    }

    public static class PlayHitstorysBean {
        /**
         * The play point is stored as text while coursePoint beside it is an int; they are
         * separate values and nothing here converts between them.
         */
        private String playPoint;
        /**
         * Primitive int defaulting to 0.
         */
        private int coursePoint;
        /**
         * No setter, so callers can read but never change this value through this class; it starts
         * as null.
         */
        private String programCode;
        private String seriesName;
        private String pictureUrl;
        private String productCode;
        /**
         * Read-only here, like programCode.
         */
        private String seriesCode;

        public String getPlayPoint() {
            return playPoint;
        }

        public void setPlayPoint(String playPoint) {
            this.playPoint = playPoint;
        }

        public int getCoursePoint() {
            return coursePoint;
        }

        public void setCoursePoint(int coursePoint) {
            this.coursePoint = coursePoint;
        }

        public String getProgramCode() {
            return programCode;
        }

        public String getSeriesName() {
            return seriesName;
        }

        public void setSeriesName(String seriesName) {
            this.seriesName = seriesName;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public void setPictureUrl(String pictureUrl) {
            this.pictureUrl = pictureUrl;
        }

        public String getProductCode() {
            return productCode;
        }

        public void setProductCode(String productCode) {
            this.productCode = productCode;
        }

        public String getSeriesCode() {
            return seriesCode;
        }
    }
}
