/*
 * Describes one order: its fee breakdown, asset name, creation and payment times, and payment
 * type, all read-only.
 */
package cn.braletor.ott.education.entity;

public class OrderDetailData {
    /**
     * The four fee fields are primitive ints, so absent amounts read as 0; this class neither
     * computes nor enforces any relation between them.
     */
    private int couponDenomination;
    private int discountFee;
    private int originalFee;
    private int payFee;
    private String assetName;
    private String createTime;
    private String payTime;
    /**
     * Payment type is kept both as this int and as payTypeStr; the two are independent fields and
     * nothing keeps them in step.
     */
    private int payType;
    private String policyType;
    private String payTypeStr;

    public int getCouponDenomination() {
        return couponDenomination;
    }

    public int getDiscountFee() {
        return discountFee;
    }

    public int getOriginalFee() {
        return originalFee;
    }

    public int getPayFee() {
        return payFee;
    }

    public String getAssetName() {
        return assetName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getPayTime() {
        return payTime;
    }

    public int getPayType() {
        return payType;
    }

    public String getPolicyType() {
        return policyType;
    }

    public String getPayTypeStr() {
        return payTypeStr;
    }
}
