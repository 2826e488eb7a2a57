/*
 * Wraps a list of OrderListData.OrderBean entries, reusing that nested type instead of defining
 * its own.
 */
package cn.braletor.ott.education.entity;

import java.util.List;

public class MyOrderBean {
    private List<OrderListData.OrderBean> orderList;

    public List<OrderListData.OrderBean> getOrderList() {
        return orderList;
    }
}
