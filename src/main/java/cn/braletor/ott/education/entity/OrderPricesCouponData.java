/*
 * Carries two lists: products with their pricing policies, and packages with only a code and a
 * name. Product entries nest a third level, PricingListBean, holding each policy's name,
 * description, prices, code and type. All nested types are static with getters only, so their data
 * must be filled reflectively, and each getter returns the stored reference directly.
 */
package cn.braletor.ott.education.entity;

import java.util.List;

public class OrderPricesCouponData {
    private List<ProductPriceListBean> productList;
    /**
     * Package entries here hold no pricing; prices appear only under productList.
     */
    private List<PackagePriceListBean> packageList;

    public List<ProductPriceListBean> getProductList() {
        return productList;
    }

    public List<PackagePriceListBean> getPackageList() {
        return packageList;
    }

    public static class PackagePriceListBean {
        private String packageCode;
        private String packageName;

        public String getPackageCode() {
            return packageCode;
        }

        public String getPackageName() {
            return packageName;
        }
    }

    /**
     * Shares the code and name fields with PackagePriceListBean and adds the pricing list; the two
     * are separate types with no inheritance.
     */
    public static class ProductPriceListBean {
        private String packageCode;
        private String packageName;
        private List<PricingListBean> pricingList;

        public String getPackageCode() {
            return packageCode;
        }

        public String getPackageName() {
            return packageName;
        }

        public List<PricingListBean> getPricingList() {
            return pricingList;
        }

        public static class PricingListBean {
            private String policyName;
            private String description;
            /**
             * Prices are Strings, so arithmetic or comparison needs parsing by the caller; empty
             * or non-numeric text passes through unchanged.
             */
            private String price;
            /**
             * Kept as a String next to price; nothing here derives one from the other.
             */
            private String discountPrice;
            private String policyCode;
            private String policyType;

            public String getPolicyName() {
                return policyName;
            }

            public String getDescription() {
                return description;
            }

            public String getPrice() {
                return price;
            }

            public String getDiscountPrice() {
                return discountPrice;
            }

            public String getPolicyCode() {
                return policyCode;
            }

            public String getPolicyType() {
                return policyType;
            }
        }
    }
}
