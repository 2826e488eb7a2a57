/*
 * Holds one display entry: layout and image-type strings, an action, a name, a poster URL, several
 * codes, and two ints for row and course point. Nine of the eleven fields have public setters.
 * assetType and programCode have getters only, so this class never assigns them and a new instance
 * returns null for both unless they are set reflectively.
 */
package cn.braletor.ott.education.entity;

public class MyAllData {
    private String showType;
    /**
     * Primitive int, so an entry built without a value reads back 0 rather than null, and callers
     * cannot tell an unset row from row zero.
     */
    private int row;
    private String action;
    private String showImageType;
    private String showName;
    private String posterUrl;
    private String code;
    /**
     * Also a primitive int that defaults to 0, unlike the String code fields beside it.
     */
    private int coursePoint;
    private String seriesCode;
    private String assetType;
    private String programCode;

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getShowImageType() {
        return showImageType;
    }

    public void setShowImageType(String showImageType) {
        this.showImageType = showImageType;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getCoursePoint() {
        return coursePoint;
    }

    public void setCoursePoint(int coursePoint) {
        this.coursePoint = coursePoint;
    }

    public String getSeriesCode() {
        return seriesCode;
    }

    public void setSeriesCode(String seriesCode) {
        this.seriesCode = seriesCode;
    }

    /**
     * No setter exists for this field, so a freshly constructed instance returns null here.
     */
    public String getAssetType() {
        return assetType;
    }

    public String getProgramCode() {
        return programCode;
    }
}
