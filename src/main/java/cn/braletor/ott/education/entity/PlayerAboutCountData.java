/*
 * Groups three lists about a video: like records with a count and a liked flag, play-point
 * records, and snapshot records with a remaining count. The getters return the stored lists
 * directly and may return null.
 */
package cn.braletor.ott.education.entity;

import java.util.List;

public class PlayerAboutCountData {
    private List<AboutVideoLikesData> videoLikes;
    private List<AboutVideoPlayPointsData> videoPlayPoints;
    private List<AboutvideoSnapShotsData> videoSnapShots;

    public List<AboutVideoLikesData> getVideoLikes() {
        return videoLikes;
    }

    public List<AboutVideoPlayPointsData> getVideoPlayPoints() {
        return videoPlayPoints;
    }

    public List<AboutvideoSnapShotsData> getVideoSnapShots() {
        return videoSnapShots;
    }

    public static class AboutVideoLikesData {
        private int likeNum;
        /**
         * An int flag rather than a boolean, so callers compare it numerically; it defaults to 0.
         */
        private int isLiked;

        public int getLikeNum() {
            return likeNum;
        }

        public void setLikeNum(int likeNum) {
            this.likeNum = likeNum;
        }

        public int getIsLiked() {
            return isLiked;
        }

        public void setIsLiked(int isLiked) {
            this.isLiked = isLiked;
        }
    }

    /**
     * Declares no fields or methods, so instances carry no data beyond their type.
     */
    public static class AboutVideoPlayPointsData {
    }

    public static class AboutvideoSnapShotsData {
        /**
         * Int counter with a setter, defaulting to 0; it has the same shape as RemainCountData
         * plus the setter.
         */
        private int remainCount;

        public int getRemainCount() {
            return remainCount;
        }

        public void setRemainCount(int remainCount) {
            this.remainCount = remainCount;
        }
    }
}
