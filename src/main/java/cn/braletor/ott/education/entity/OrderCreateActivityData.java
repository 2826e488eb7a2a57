/*
 * Result of creating an order, giving the order code and a payment URL through getters only.
 */
package cn.braletor.ott.education.entity;

public class OrderCreateActivityData {
    private String orderCode;
    private String payUrl;

    public String getOrderCode() {
        return orderCode;
    }

    public String getPayUrl() {
        return payUrl;
    }
}
