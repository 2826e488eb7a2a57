/*
 * Groups two lists for a program. Snapshot entries hold a code, a name and one picture URL;
 * play-point entries add a series code, a play point and a count. Both nested types are read-only
 * static classes, and the getters return the stored lists directly, or null when they are absent.
 */
package cn.braletor.ott.education.entity;

import java.util.List;

public class PhotoAlbumData {
    private List<VideoSnapShotsData> videoSnapShots;
    private List<VideoPlayPointData> videoPlayPoints;

    public List<VideoSnapShotsData> getVideoSnapShots() {
        return videoSnapShots;
    }

    public List<VideoPlayPointData> getVideoPlayPoints() {
        return videoPlayPoints;
    }

    public static class VideoSnapShotsData {
        private String code;
        private String programName;
        /**
         * Each snapshot entry holds only this one picture URL field.
         */
        private String pictureUrl1;

        public String getCode() {
            return code;
        }

        public String getProgramName() {
            return programName;
        }

        public String getPictureUrl1() {
            return pictureUrl1;
        }
    }

    public static class VideoPlayPointData {
        private String code;
        private String seriesCode;
        private String programName;
        /**
         * The play point is a String, not a number, so seeking or comparing requires the caller to
         * parse it.
         */
        private String playPoint;
        /**
         * The count is kept as a String under this spelling.
         */
        private String volumnCount;

        public String getCode() {
            return code;
        }

        public String getSeriesCode() {
            return seriesCode;
        }

        public String getProgramName() {
            return programName;
        }

        public String getPlayPoint() {
            return playPoint;
        }

        public String getVolumnCount() {
            return volumnCount;
        }
    }
}
