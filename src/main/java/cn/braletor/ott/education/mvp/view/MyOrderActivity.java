/*
 * Lists the member's orders, fetched with the stored token, and opens the order detail page for
 * the chosen row. The response's order list is unwrapped through orNone, which the subclass
 * OrderListActivity also uses for its own request.
 */
package cn.braletor.ott.education.mvp.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.entity.OrderListData;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订购：列出会员已订购的订单，确定键打开订单详情。
 */
public class MyOrderActivity extends ItemListActivity<OrderListData.OrderBean> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_order;
    }

    @Override
    protected Observable<List<OrderListData.OrderBean>> requestItems() {
        return ScreenModel.bmsData(ScreenModel.api().queryMemberOrderInfo(AppConstant.hqhy_token), AppConstant.SETTING_REQUEST_MY_ORDER)
                .map(data -> orNone(data.getOrderList()));
    }

    /**
     * Turns a null order list into a new empty list, so the list screen always receives a list. A
     * non-null list is returned as it is.
     */
    static List<OrderListData.OrderBean> orNone(List<OrderListData.OrderBean> orders) {
        return orders == null ? new ArrayList<>() : orders;
    }

    @Override
    protected String label(OrderListData.OrderBean order) {
        // payFee is divided by 100.0 to show a ¥ amount. For example, a fee of 1990 prints as 19.9
        // and a fee of 2000 prints as 20.0.
        return order.getAssetName() + "  ¥" + order.getPayFee() / 100.0 + "  " + order.getCreateTime();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // The order code is the only extra handed to OPEN_ORDER_DETAIL.
        bundle.putString("code", items.get(position).getOrderCode());
        doAction("OPEN_ORDER_DETAIL", bundle);
    }
}
