/*
 * Shows the pricing tiers of the package passed as the serializable "orderPriceData" extra. A
 * click creates a pre-order for that tier and opens the QR payment page with the returned code and
 * pay URL. The extras bundle is kept in a field because the click handler later reads "code" and
 * "seriesCode" from it. prices holds the tiers in the same order as the list rows, so one row
 * position indexes both.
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
import cn.braletor.ott.education.entity.OrderCreateOrderData;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.exception.ExceptionEngine;
import cn.braletor.ott.education.utils.report.ReportUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择价格：列出 "orderPriceData" 套餐的各档价格，选中一档后创建预订单，去扫码支付页。
 */
public class OrderPriceActivity extends BaseActivity<IPresenter> implements AdapterView.OnItemClickListener {

    private TextView tvTitle;
    private ListView listView;
    /**
     * Assigned in initData and read again on every click. After initData it is never null.
     */
    private Bundle bundle;
    /**
     * Starts empty so that the list and the prices stay aligned even when no package is passed.
     */
    private List<OrderPricesData.PackagePriceListBean.PricingListBean> prices = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_price;
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initView() {
        tvTitle = findViewById(R.id.tv_title);
        listView = findViewById(R.id.list_view);
    }

    @Override
    protected void initListener() {
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        bundle = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        OrderPricesData.PackagePriceListBean bean = (OrderPricesData.PackagePriceListBean) bundle.getSerializable("orderPriceData");
        List<String> names = new ArrayList<>();
        // A missing package or pricing list leaves the title unchanged and the list empty.
        if (bean != null && bean.getPricingList() != null) {
            tvTitle.setText(bean.getPackageName());
            prices = bean.getPricingList();
            for (OrderPricesData.PackagePriceListBean.PricingListBean price : prices) {
                // Row text is the policy name and the description, separated by two spaces.
                names.add(price.getPolicyName() + "  " + price.getDescription());
            }
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // Focus moves to the list so the remote keys move through the tiers straight away.
        listView.requestFocus();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        OrderPricesData.PackagePriceListBean.PricingListBean price = prices.get(position);
        ReportUtil.getInstance().Click(AppConstant.TYPE_CLICK_ORD_GRD, price.getPolicyCode(), "", -1, position);
        showLoading();
        // The pre-order carries the "code" extra, the global member, agent, combo and service
        // group codes, the tier's policy code and discount price, the "seriesCode" extra, and the
        // current time in milliseconds as a string.
        ScreenModel.data(ScreenModel.api().createPreOrder(bundle.getString("code"), AppConstant.memberCode, AppConstant.agentCode,
                AppConstant.comboCode, AppConstant.serviceGroupCode, price.getPolicyCode(), price.getDiscountPrice(), null,
                bundle.getString("seriesCode"), System.currentTimeMillis() + "", null, null), AppConstant.ORDER_REQUEST_CREATE_ORDER)
                .as(bindLifecycle())
                .subscribe(this::goPay, this::onFail);
    }

    private void goPay(OrderCreateOrderData data) {
        hideLoading();
        Bundle pay = new Bundle();
        pay.putString("code", data.getPreOrderCode());
        pay.putString("payUrl", data.getPayUrl());
        // The title shown here, which is the package name when a package was passed, becomes the
        // QR page's "name".
        pay.putString("name", tvTitle.getText().toString());
        doAction("OPEN_ORDER_QR_CODE", pay);
    }

    private void onFail(Throwable throwable) {
        ApiException e = ExceptionEngine.handleException(throwable);
        // ExceptionEngine maps any throwable to an error name and code for the popup.
        showErrorPop(e.getErrorName(), e.getErrorCode());
    }
}
