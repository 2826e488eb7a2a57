/*
 * Holds an integer order flag and a list of price entries. Each entry pairs an asset code and a
 * price code with a name and an integer price.
 */
package cn.braletor.ott.education.entity;

import java.util.List;

public class OrderAllPricesData {
    /**
     * Primitive int, 0 when unset, so a missing flag and a zero flag look the same.
     */
    private int isOrder;
    private List<PriceBean> priceList;

    public int getIsOrder() {
        return isOrder;
    }

    public List<PriceBean> getPriceList() {
        return priceList;
    }

    public static class PriceBean {
        private String assetCode;
        private String priceCode;
        private String name;
        /**
         * Kept as an int here, whereas the price classes in OrderPricesData keep prices as
         * Strings.
         */
        private int price;

        public String getAssetCode() {
            return assetCode;
        }

        public String getPriceCode() {
            return priceCode;
        }

        public String getName() {
            return name;
        }

        public int getPrice() {
            return price;
        }
    }
}
