/*
 * Like OrderCreateActivityData but keyed by a pre-order code, alongside the payment URL; both
 * fields are read-only.
 */
package cn.braletor.ott.education.entity;

public class OrderCreateOrderData {
    private String preOrderCode;
    private String payUrl;

    public String getPreOrderCode() {
        return preOrderCode;
    }

    public String getPayUrl() {
        return payUrl;
    }
}
