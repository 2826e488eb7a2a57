/*
 * Holds a single integer payment status, 0 when no value was assigned.
 */
package cn.braletor.ott.education.entity;

public class OrderResultData {
    /** 1 = paid */
    private int payStatus;

    public int getPayStatus() {
        return payStatus;
    }
}
