/*
 * One entry with a name, a poster URL, an action string, and asset and item codes, exposed through
 * getters only and null until assigned.
 */
package cn.braletor.ott.education.entity;

public class SearchHotData {
    private String name;
    private String posterUrl;
    private String action;
    private String assetCode;
    private String itemCode;

    public String getName() {
        return name;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public String getAction() {
        return action;
    }

    public String getAssetCode() {
        return assetCode;
    }

    public String getItemCode() {
        return itemCode;
    }
}
