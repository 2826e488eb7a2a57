/*
 * Holds a single VIP flag kept as a String rather than a boolean, null until set.
 */
package cn.braletor.ott.education.entity;

public class MyVipData {
    private String isVip;

    public String getIsVip() {
        return isVip;
    }
}
