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

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订购：列出会员已订购的订单，确定键打开订单详情。
 */
public class MyOrderActivity extends BaseActivity<IPresenter> implements AdapterView.OnItemClickListener {

    private ListView listView;
    private TextView tvNoData;
    private List<OrderListData.OrderBean> orders = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_order;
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
        ScreenModel.bmsData(ScreenModel.api().queryMemberOrderInfo(AppConstant.hqhy_token), AppConstant.SETTING_REQUEST_MY_ORDER)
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
        Bundle bundle = new Bundle();
        bundle.putString("code", orders.get(position).getOrderCode());
        doAction("OPEN_ORDER_DETAIL", bundle);
    }
}
