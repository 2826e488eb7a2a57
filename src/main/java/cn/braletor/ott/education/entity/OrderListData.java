/*
 * Lists orders, each giving an order code, asset name, integer paid fee and creation time. The
 * nested OrderBean is also reused by MyOrderBean.
 */
package cn.braletor.ott.education.entity;

import java.util.List;

public class OrderListData {
    private List<OrderBean> orderList;

    public List<OrderBean> getOrderList() {
        return orderList;
    }

    /**
     * Static nested type, so it can be created without an enclosing OrderListData instance.
     */
    public static class OrderBean {
        private String orderCode;
        private String assetName;
        /**
         * Primitive int defaulting to 0.
         */
        private int payFee;
        private String createTime;

        public String getOrderCode() {
            return orderCode;
        }

        public String getAssetName() {
            return assetName;
        }

        public int getPayFee() {
            return payFee;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
