/*
 * Describes coupon popups as a list of popup entries, each with a receive flag, a send code, a
 * popup count and interval, and its own coupons. CouponListData is a separate nested type holding
 * an amount, a count, a label, a scope and a limit, all read-only.
 */
package cn.braletor.ott.education.entity;

import java.util.List;

public class MainCouponData {
    private List<PopupListDaata> popupList;

    public List<PopupListDaata> getPopupList() {
        return popupList;
    }

    public static class PopupListDaata {
        /**
         * isReceive is an int rather than a boolean; its values are not defined here, and it reads
         * 0 when unset.
         */
        private int isReceive;
        private String sendCode;
        private int popupCount;
        private int popupInterval;
        private List<CouponListData> couponList;

        public int getIsReceive() {
            return isReceive;
        }

        public String getSendCode() {
            return sendCode;
        }

        public int getPopupCount() {
            return popupCount;
        }

        public int getPopupInterval() {
            return popupInterval;
        }

        public List<CouponListData> getCouponList() {
            return couponList;
        }
    }

    public static class CouponListData {
        private int denomination;
        private int count;
        private String showName;
        private int scope;
        private int monetaryLimits;

        public int getDenomination() {
            return denomination;
        }

        public int getCount() {
            return count;
        }

        public String getShowName() {
            return showName;
        }

        public int getScope() {
            return scope;
        }

        public int getMonetaryLimits() {
            return monetaryLimits;
        }
    }
}
