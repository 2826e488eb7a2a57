/*
 * An immutable play-history entry with no setters. DaoManager appends it as one row of
 * play_record_info and rebuilds it in insertion order.
 */
package cn.braletor.ott.education.utils.dao;

/** 播放记录的本地缓存 */
public class PlayRecordInfo {

    private String picUrl;
    private String productCode;
    private String productName;

    public PlayRecordInfo(String picUrl, String productCode, String productName) {
        this.picUrl = picUrl;
        this.productCode = productCode;
        this.productName = productName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getProductName() {
        return productName;
    }
}
