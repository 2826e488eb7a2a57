/*
 * Read-only promotional item holding a picture URL, an action string and asset content, each null
 * unless set from outside.
 */
package cn.braletor.ott.education.entity;

public class DetailPropagandaData {
    private String pictureUrl;
    private String action;
    private String assetContent;

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getAction() {
        return action;
    }

    public String getAssetContent() {
        return assetContent;
    }
}
