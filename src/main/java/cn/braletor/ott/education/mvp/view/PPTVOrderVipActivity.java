/*
 * Checks whether the user already holds a membership and lists the purchasable prices from the
 * same response. A click creates an activity order for that price and opens the QR payment page.
 * prices is replaced on each load, and row positions index it directly. Both requests share onFail
 * for the error popup.
 */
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
import cn.braletor.ott.education.entity.OrderAllPricesData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.exception.ExceptionEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * 开通会员（PPTV 渠道）：查询用户的订购关系与可订购的产品价格，选中一档后创建活动订单，去扫码支付页。
 */
public class PPTVOrderVipActivity extends BaseActivity<IPresenter> implements AdapterView.OnItemClickListener {

    private ListView listView;
    private TextView tvMsg;
    /**
     * Kept in step with the adapter rows, so row n shows prices.get(n). It is never left null.
     */
    private List<OrderAllPricesData.PriceBean> prices = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pptv_order_vip;
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initView() {
        listView = findViewById(R.id.list_view);
        tvMsg = findViewById(R.id.tv_msg);
    }

    @Override
    protected void initListener() {
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        showLoading();
        ScreenModel.bmsData(ScreenModel.api().requestUserIsOrder(AppConstant.comboCode, AppConstant.userCode, null), AppConstant.ORDER_REQUEST_ALL_PRICE)
                .as(bindLifecycle())
                .subscribe(data -> {
                    hideLoading();
                    // An isOrder of 1 shows the already-member message. The price list is still
                    // shown in both cases.
                    tvMsg.setText(data.getIsOrder() == 1 ? "您已开通会员" : "请选择要开通的会员");
                    // A null price list becomes an empty one, so the adapter always receives a
                    // list.
                    prices = data.getPriceList() == null ? new ArrayList<>() : data.getPriceList();
                    List<String> names = new ArrayList<>();
                    for (OrderAllPricesData.PriceBean price : prices) {
                        // The price is divided by 100.0 for display. For example, 3000 shows as
                        // ¥30.0 and 1500 shows as ¥15.0.
                        names.add(price.getName() + "  ¥" + price.getPrice() / 100.0);
                    }
                    listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
                    listView.requestFocus();
                }, this::onFail);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        OrderAllPricesData.PriceBean price = prices.get(position);
        showLoading();
        // The order is built from the member and combo codes, the tier's asset and price codes, a
        // fixed 0, and the stored external id.
        ScreenModel.bmsData(ScreenModel.api().createActivityOrder(AppConstant.memberCode, AppConstant.comboCode, price.getAssetCode(),
                price.getPriceCode(), 0, AppConstant.hqhy_exteranlId, null, null, null), AppConstant.ORDER_REQUEST_CREATE_ACTIVITY_ORDER)
                .as(bindLifecycle())
                .subscribe(order -> {
                    hideLoading();
                    Bundle bundle = new Bundle();
                    // The returned order code goes under "code", which the QR page both polls and
                    // cancels by.
                    bundle.putString("code", order.getOrderCode());
                    bundle.putString("payUrl", order.getPayUrl());
                    // The QR page's title is the chosen price's name.
                    bundle.putString("name", price.getName());
                    doAction("OPEN_ORDER_QR_CODE", bundle);
                }, this::onFail);
    }

    private void onFail(Throwable throwable) {
        ApiException e = ExceptionEngine.handleException(throwable);
        showErrorPop(e.getErrorName(), e.getErrorCode());
    }
}
