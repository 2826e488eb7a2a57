/*
 * Holds one combined recommendation result as two separate lists, music items and video items,
 * each item being a plain value object read through getters. The outer object and MusicBean can be
 * both read and written through accessors. VideoBean declares only getters, so no method shown
 * ever assigns its fields. Lists are stored and handed back by reference with no copying or null
 * checks, so callers share them and must handle null when nothing was set.
 */
package cn.braletor.ott.education.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The two lists are independent: nothing here ties the count or order of music entries to video
 * entries, and either can be null while the other is filled.
 */
public class SearchMultiRecommendData {
    /**
     * Typed as ArrayList rather than List, so setMusic accepts only an ArrayList, while the video
     * list accepts any List implementation.
     */
    private ArrayList<MusicBean> music;
    private List<VideoBean> video;

    public ArrayList<MusicBean> getMusic() {
        return music;
    }

    /**
     * Keeps the caller's list itself, so changes the caller makes afterwards show through
     * getMusic.
     */
    public void setMusic(ArrayList<MusicBean> music) {
        this.music = music;
    }

    public List<VideoBean> getVideo() {
        return video;
    }

    public void setVideo(List<VideoBean> video) {
        this.video = video;
    }

    /**
     * Carries the same twenty fields as MusicBean except star. It does not implement Serializable
     * and has no setters or toString, so it cannot go through Java object streams the way
     * MusicBean can, and printing it gives the default identity text.
     */
    public static class VideoBean {
        private String code;
        private String name;
        private String showName;
        private String serviceType;
        private String contentType;
        private String assetType;
        private String assetCode;
        private String posterType;
        private String posterUrl;
        private String pictureurl3;
        private String openUrl;
        /**
         * displayIndex and skip are boxed Integer values, and music is a boxed Boolean, so each
         * may be null; unboxing an unset one, as in an if on getMusic(), throws
         * NullPointerException.
         */
        private Integer displayIndex;
        private String recommendLang;
        private String introduce;
        private Integer skip;
        private String action;
        private Boolean music;
        private String tag;
        private String writerDisplay;
        /**
         * Returned exactly as stored, so a caller must treat null and an empty list as separate
         * cases.
         */
        private List<String> corners;


        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getShowName() {
            return showName;
        }

        public String getServiceType() {
            return serviceType;
        }

        public String getContentType() {
            return contentType;
        }

        public String getAssetType() {
            return assetType;
        }

        public String getAssetCode() {
            return assetCode;
        }

        public String getPosterType() {
            return posterType;
        }

        public String getPosterUrl() {
            return posterUrl;
        }

        public String getPictureurl3() {
            return pictureurl3;
        }

        public String getOpenUrl() {
            return openUrl;
        }

        public Integer getDisplayIndex() {
            return displayIndex;
        }

        public String getRecommendLang() {
            return recommendLang;
        }

        public String getIntroduce() {
            return introduce;
        }

        public Integer getSkip() {
            return skip;
        }

        public String getAction() {
            return action;
        }

        /**
         * This per-item Boolean flag is unrelated to the outer class's getMusic, which returns the
         * list of music items.
         */
        public Boolean getMusic() {
            return music;
        }

        public String getTag() {
            return tag;
        }

        public String getWriterDisplay() {
            return writerDisplay;
        }

        public List<String> getCorners() {
            return corners;
        }
    }

    /**
     * Serializable, so instances can be written through Java object streams; the stored corners
     * list is written along with it, which succeeds only if that List implementation is itself
     * serializable.
     */
    public static class MusicBean implements Serializable {
        private String code;
        private String name;
        private String showName;
        private String serviceType;
        private String contentType;
        private String assetType;
        private String assetCode;
        private String posterType;
        private String posterUrl;
        private String pictureurl3;
        private String openUrl;
        private Integer displayIndex;
        private String recommendLang;
        private String introduce;
        private Integer skip;
        private String action;
        private Boolean music;
        private String tag;
        private String writerDisplay;
        private List<String> corners;
        /**
         * Primitive, so it starts false and can never be null, unlike the boxed music flag. It is
         * the only field here that VideoBean lacks, and the only one read through an is-getter.
         */
        private boolean star;

        public void setCode(String code) {
            this.code = code;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setShowName(String showName) {
            this.showName = showName;
        }

        public void setServiceType(String serviceType) {
            this.serviceType = serviceType;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }

        public void setAssetType(String assetType) {
            this.assetType = assetType;
        }

        public void setAssetCode(String assetCode) {
            this.assetCode = assetCode;
        }

        public void setPosterType(String posterType) {
            this.posterType = posterType;
        }

        public void setPosterUrl(String posterUrl) {
            this.posterUrl = posterUrl;
        }

        public void setPictureurl3(String pictureurl3) {
            this.pictureurl3 = pictureurl3;
        }

        public void setOpenUrl(String openUrl) {
            this.openUrl = openUrl;
        }

        public void setDisplayIndex(Integer displayIndex) {
            this.displayIndex = displayIndex;
        }

        public void setRecommendLang(String recommendLang) {
            this.recommendLang = recommendLang;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public void setSkip(Integer skip) {
            this.skip = skip;
        }

        public void setAction(String action) {
            this.action = action;
        }

        /**
         * Accepts null, which later makes getMusic return null rather than false.
         */
        public void setMusic(Boolean music) {
            this.music = music;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setWriterDisplay(String writerDisplay) {
            this.writerDisplay = writerDisplay;
        }

        /**
         * Stores the list reference itself, so later changes by the caller appear in getCorners
         * and toString.
         */
        public void setCorners(List<String> corners) {
            this.corners = corners;
        }

        public boolean isStar() {
            return star;
        }

        public void setStar(boolean star) {
            this.star = star;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getShowName() {
            return showName;
        }

        public String getServiceType() {
            return serviceType;
        }

        public String getContentType() {
            return contentType;
        }

        public String getAssetType() {
            return assetType;
        }

        public String getAssetCode() {
            return assetCode;
        }

        public String getPosterType() {
            return posterType;
        }

        public String getPosterUrl() {
            return posterUrl;
        }

        public String getPictureurl3() {
            return pictureurl3;
        }

        public String getOpenUrl() {
            return openUrl;
        }

        public Integer getDisplayIndex() {
            return displayIndex;
        }

        public String getRecommendLang() {
            return recommendLang;
        }

        public String getIntroduce() {
            return introduce;
        }

        public Integer getSkip() {
            return skip;
        }

        public String getAction() {
            return action;
        }

        public Boolean getMusic() {
            return music;
        }

        public String getTag() {
            return tag;
        }

        public String getWriterDisplay() {
            return writerDisplay;
        }

        public List<String> getCorners() {
            return corners;
        }

        /**
         * Covers every field including star. String fields are wrapped in single quotes and
         * numbers, flags and the corners list are not, so an unset name prints as name='null'
         * while an unset skip prints as skip=null.
         */
        @Override
        public String toString() {
            return "MusicBean{" +
                    "code='" + code + '\'' +
                    ", name='" + name + '\'' +
                    ", showName='" + showName + '\'' +
                    ", serviceType='" + serviceType + '\'' +
                    ", contentType='" + contentType + '\'' +
                    ", assetType='" + assetType + '\'' +
                    ", assetCode='" + assetCode + '\'' +
                    ", posterType='" + posterType + '\'' +
                    ", posterUrl='" + posterUrl + '\'' +
                    ", pictureurl3='" + pictureurl3 + '\'' +
                    ", openUrl='" + openUrl + '\'' +
                    ", displayIndex=" + displayIndex +
                    ", recommendLang='" + recommendLang + '\'' +
                    ", introduce='" + introduce + '\'' +
                    ", skip=" + skip +
                    ", action='" + action + '\'' +
                    ", music=" + music +
                    ", tag='" + tag + '\'' +
                    ", writerDisplay='" + writerDisplay + '\'' +
                    ", corners=" + corners +
                    ", star=" + star +
                    '}';
        }
    }
}
