/*
 * Read-only item with a poster, action, open URL, asset code and display name, plus an int skip
 * that reads 0 when unset. No field has a setter, so all values come from outside the class.
 */
package cn.braletor.ott.education.entity;

public class ExitRecommendData {
    private String posterUrl;
    private String action;
    private String openUrl;
    private String assetCode;
    private String showName;
    private int skip;

    public String getPosterUrl() {
        return posterUrl;
    }

    public String getAction() {
        return action;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public String getAssetCode() {
        return assetCode;
    }

    public String getShowName() {
        return showName;
    }

    public int getSkip() {
        return skip;
    }
}
