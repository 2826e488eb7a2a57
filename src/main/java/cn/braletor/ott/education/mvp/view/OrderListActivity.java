/*
 * Uses the same row text and detail navigation as MyOrderActivity, with its own layout. The orders
 * come instead from the order list query keyed by the member, agent, combo and service group
 * codes, and each click is reported before navigation.
 */
package cn.braletor.ott.education.mvp.view;

import android.view.View;
import android.widget.AdapterView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.entity.OrderListData;
import cn.braletor.ott.education.utils.report.ReportUtil;

import io.reactivex.Observable;

import java.util.List;

/**
 * 我的订单：列出会员的订单，确定键打开订单详情。
 */
public class OrderListActivity extends MyOrderActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_list;
    }

    @Override
    protected Observable<List<OrderListData.OrderBean>> requestItems() {
        // The numeric arguments 0, 100, 0 and 2 are fixed. The returned list passes through
        // orNone, so a null list shows as empty.
        return ScreenModel.data(ScreenModel.api().getOrderList(AppConstant.memberCode, AppConstant.agentCode, AppConstant.comboCode,
                AppConstant.serviceGroupCode, 0, 100, 0, 2), AppConstant.REQUEST_ORDER_LIST)
                .map(data -> orNone(data.getOrderList()));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ReportUtil.getInstance().Click(AppConstant.TYPE_CLICK_EDU_MO_DETAIL, items.get(position).getOrderCode(), "", -1, position);
        // super sends the same order code to OPEN_ORDER_DETAIL, so the report is logged before the
        // page changes.
        super.onItemClick(parent, view, position, id);
    }
}
