/*
 * Mutable description of one display entry: its row, show type, package price list, action, name,
 * poster, codes, a course point count and an image type. Most fields have both a getter and a
 * setter, but assetCode and showImageType have getters only, so they cannot be set through this
 * class.
 */
package cn.braletor.ott.education.entity;

import java.util.List;

public class DredgeVipBaseData {
    /**
     * The primitive ints row and coursePoint read 0 until set.
     */
    private int row;
    private String showType;
    /**
     * Element type comes from OrderPricesData; the setter stores the reference it is given, so
     * later changes to that list show through this object.
     */
    private List<OrderPricesData.PackagePriceListBean> mPackagePriceList;
    private String action;
    private String name;
    private String posterUrl;
    private String code;
    private String seriesCode;
    private int coursePoint;
    private String assetCode;
    private String showImageType;

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    /**
     * Accessor names keep the field's m prefix, as in getmPackagePriceList and
     * setmPackagePriceList.
     */
    public List<OrderPricesData.PackagePriceListBean> getmPackagePriceList() {
        return mPackagePriceList;
    }

    public void setmPackagePriceList(List<OrderPricesData.PackagePriceListBean> mPackagePriceList) {
        this.mPackagePriceList = mPackagePriceList;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getSeriesCode() {
        return seriesCode;
    }

    public void setSeriesCode(String seriesCode) {
        this.seriesCode = seriesCode;
    }

    public int getCoursePoint() {
        return coursePoint;
    }

    public void setCoursePoint(int coursePoint) {
        this.coursePoint = coursePoint;
    }

    public String getAssetCode() {
        return assetCode;
    }

    public String getShowImageType() {
        return showImageType;
    }
}
