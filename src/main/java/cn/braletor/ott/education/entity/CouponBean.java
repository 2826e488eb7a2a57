/*
 * Describes a set of coupons: a time string plus a list of coupon entries, each with validity
 * times, labels, amounts and a list of asset references. Nothing here assigns a field, so the
 * lists may be null and the ints read 0 when unset.
 */
package cn.braletor.ott.education.entity;

import java.util.List;

public class CouponBean {
    private String time;
    private List<DataBean> data;

    public String getTime() {
        return time;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String createTime;
        private String startTime;
        private String endTime;
        /**
         * Primitive int, so an unset scope reads as 0; this class does not define what each value
         * means.
         */
        private int scope;
        private String tagName;
        private String showName;
        /**
         * denomination and monetaryLimits are plain ints, with no unit or scaling applied in this
         * class.
         */
        private int denomination;
        private int monetaryLimits;
        private List<AssetData> assetList;

        public String getCreateTime() {
            return createTime;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public int getScope() {
            return scope;
        }

        public String getTagName() {
            return tagName;
        }

        public String getShowName() {
            return showName;
        }

        public int getDenomination() {
            return denomination;
        }

        public int getMonetaryLimits() {
            return monetaryLimits;
        }

        public List<AssetData> getAssetList() {
            return assetList;
        }

        /**
         * Pairs an asset code with a policy code; one coupon can carry several of these.
         */
        public static class AssetData {
            private String assetCode;
            private String policyCode;

            public String getAssetCode() {
                return assetCode;
            }

            public String getPolicyCode() {
                return policyCode;
            }
        }
    }
}
