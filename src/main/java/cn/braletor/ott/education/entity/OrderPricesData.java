/*
 * Describes a pricing screen: an order flag, one product price block, a list of package prices
 * each with its own policies, and key/value extra attributes. ProductPriceInfoBean and
 * ExtraAttributeListBean are read-only. PackagePriceListBean and its PricingListBean have setters
 * and implement Serializable, so package entries can be built or edited in code and passed whole
 * through Java serialization. The outer class is not Serializable, and its package list is the
 * only part that can be replaced through a setter.
 */
package cn.braletor.ott.education.entity;

import java.io.Serializable;
import java.util.List;

public class OrderPricesData {
    /**
     * Primitive int, so an absent value reads as 0.
     */
    private int isOrder;
    private ProductPriceInfoBean productPriceInfo;
    private List<PackagePriceListBean> packagePriceList;
    private List<ExtraAttributeListBean> extraAttributeList;

    public int getIsOrder() {
        return isOrder;
    }

    public ProductPriceInfoBean getProductPriceInfo() {
        return productPriceInfo;
    }

    public List<PackagePriceListBean> getPackagePriceList() {
        return packagePriceList;
    }

    /**
     * Stores the given list reference as is, so later changes to that list show through this
     * object.
     */
    public void setPackagePriceList(List<PackagePriceListBean> packagePriceList) {
        this.packagePriceList = packagePriceList;
    }

    public List<ExtraAttributeListBean> getExtraAttributeList() {
        return extraAttributeList;
    }

    /**
     * Price details for a single product. Its fields match PricingListBean plus assetDescription,
     * but it has no setters and does not implement Serializable.
     */
    public static class ProductPriceInfoBean {
        private String policyName;
        private String policyCode;
        private String assetDescription;
        private String discountPrice;
        private String chargeType2;
        private String duration;
        private String policyType;
        /**
         * Price is held as text; callers must parse it and handle null or non-numeric values
         * themselves.
         */
        private String price;
        private String description;
        /**
         * A String flag rather than a boolean, so its truth depends on how callers compare the
         * text.
         */
        private String isDiscount;

        public String getPolicyName() {
            return policyName;
        }

        public String getPolicyCode() {
            return policyCode;
        }

        public String getAssetDescription() {
            return assetDescription;
        }

        public String getDiscountPrice() {
            return discountPrice;
        }

        public String getChargeType2() {
            return chargeType2;
        }

        public String getDuration() {
            return duration;
        }

        public String getPolicyType() {
            return policyType;
        }

        public String getPrice() {
            return price;
        }

        public String getDescription() {
            return description;
        }

        public String getIsDiscount() {
            return isDiscount;
        }
    }

    /**
     * Serializable, so a package and its pricing list can be written with Java serialization. That
     * works because PricingListBean is Serializable too, provided the list object itself is a
     * serializable implementation. No serialVersionUID is declared, so the runtime computes one
     * from the class shape, and adding or removing fields changes it.
     */
    public static class PackagePriceListBean implements Serializable {
        private String packageCode;
        private String packageName;
        private String backgroundImage;
        private String prospectImage;
        private String assetDescription;
        /**
         * Each package carries its own pricing list, which is null when nothing was assigned.
         */
        private List<PricingListBean> pricingList;
        /**
         * Boolean that defaults to false, read through isSingle rather than a get-prefixed
         * accessor.
         */
        private boolean single;

        public String getPackageCode() {
            return packageCode;
        }

        public void setPackageCode(String packageCode) {
            this.packageCode = packageCode;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getBackgroundImage() {
            return backgroundImage;
        }

        public void setBackgroundImage(String backgroundImage) {
            this.backgroundImage = backgroundImage;
        }

        public String getProspectImage() {
            return prospectImage;
        }

        public void setProspectImage(String prospectImage) {
            this.prospectImage = prospectImage;
        }

        public String getAssetDescription() {
            return assetDescription;
        }

        public void setAssetDescription(String assetDescription) {
            this.assetDescription = assetDescription;
        }

        public List<PricingListBean> getPricingList() {
            return pricingList;
        }

        /**
         * Stores the given list reference directly, without copying.
         */
        public void setPricingList(List<PricingListBean> pricingList) {
            this.pricingList = pricingList;
        }

        public boolean isSingle() {
            return single;
        }

        public void setSingle(boolean single) {
            this.single = single;
        }

        /**
         * Static nested type and Serializable, so it is written along with its parent package;
         * every field has a plain getter and setter.
         */
        public static class PricingListBean implements Serializable {
            private String discountPrice;
            private String policyCode;
            private String policyName;
            private String chargeType2;
            private String duration;
            private String policyType;
            /**
             * Kept as text like discountPrice; the setter stores any String, including null,
             * unchanged.
             */
            private String price;
            private String description;
            /**
             * A String flag, not a boolean; its meaning is left to callers.
             */
            private String isDiscount;

            public String getDiscountPrice() {
                return discountPrice;
            }

            public void setDiscountPrice(String discountPrice) {
                this.discountPrice = discountPrice;
            }

            public String getPolicyCode() {
                return policyCode;
            }

            public void setPolicyCode(String policyCode) {
                this.policyCode = policyCode;
            }

            public String getPolicyName() {
                return policyName;
            }

            public void setPolicyName(String policyName) {
                this.policyName = policyName;
            }

            public String getChargeType2() {
                return chargeType2;
            }

            public void setChargeType2(String chargeType2) {
                this.chargeType2 = chargeType2;
            }

            public String getDuration() {
                return duration;
            }

            public void setDuration(String duration) {
                this.duration = duration;
            }

            public String getPolicyType() {
                return policyType;
            }

            public void setPolicyType(String policyType) {
                this.policyType = policyType;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getIsDiscount() {
                return isDiscount;
            }

            public void setIsDiscount(String isDiscount) {
                this.isDiscount = isDiscount;
            }
        }
    }

    /**
     * A read-only key/value pair of Strings; nothing here checks for duplicate keys across the
     * list.
     */
    public static class ExtraAttributeListBean {
        private String extraKey;
        private String extraValue;

        public String getExtraKey() {
            return extraKey;
        }

        public String getExtraValue() {
            return extraValue;
        }
    }
}
