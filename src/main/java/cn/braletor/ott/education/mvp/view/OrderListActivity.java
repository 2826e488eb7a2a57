package cn.braletor.ott.education.mvp.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.entity.OrderListData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.exception.ExceptionEngine;
import cn.braletor.ott.education.utils.report.ReportUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单：列出会员的订单，确定键打开订单详情。
 */
public class OrderListActivity extends BaseActivity<IPresenter> implements AdapterView.OnItemClickListener {

    private ListView listView;
    private TextView tvNoData;
    private List<OrderListData.OrderBean> orders = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_list;
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initView() {
        listView = findViewById(R.id.list_view);
        tvNoData = findViewById(R.id.tv_no_data);
    }

    @Override
    protected void initListener() {
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        showLoading();
        ScreenModel.data(ScreenModel.api().getOrderList(AppConstant.memberCode, AppConstant.agentCode, AppConstant.comboCode,
                AppConstant.serviceGroupCode, 0, 100, 0, 2), AppConstant.REQUEST_ORDER_LIST)
                .as(bindLifecycle())
                .subscribe(data -> {
                    hideLoading();
                    orders = data.getOrderList() == null ? new ArrayList<>() : data.getOrderList();
                    List<String> names = new ArrayList<>();
                    for (OrderListData.OrderBean order : orders) {
                        names.add(order.getAssetName() + "  ¥" + order.getPayFee() / 100.0 + "  " + order.getCreateTime());
                    }
                    listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
                    tvNoData.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
                    listView.requestFocus();
                }, throwable -> {
                    ApiException e = ExceptionEngine.handleException(throwable);
                    showErrorPop(e.getErrorName(), e.getErrorCode());
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ReportUtil.getInstance().Click(AppConstant.TYPE_CLICK_EDU_MO_DETAIL, orders.get(position).getOrderCode(), "", -1, position);
        Bundle bundle = new Bundle();
        bundle.putString("code", orders.get(position).getOrderCode());
        doAction("OPEN_ORDER_DETAIL", bundle);
    }
}
