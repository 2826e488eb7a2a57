/*
 * Asks billing for the pay status of the order code this page was opened with, then shows the code
 * together with a paid or unpaid label. A failed request is mapped by ExceptionEngine to a name
 * and code for the error popup.
 */
package cn.braletor.ott.education.mvp.view;

import android.widget.TextView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.exception.ExceptionEngine;

/**
 * 订单结果：向计费查询 "code" 这张预订单的支付结果并显示。
 */
public class OrderCodeActivity extends BaseActivity<IPresenter> {

    private TextView tvMsg;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_code;
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initView() {
        tvMsg = findViewById(R.id.tv_msg);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        // With no extras or no "code", the code is empty, and the empty code is still sent in the
        // query.
        String code = getIntent().getExtras() == null ? "" : getIntent().getExtras().getString("code", "");
        showLoading();
        ScreenModel.data(ScreenModel.api().getOrderResult(AppConstant.memberCode, code, null), AppConstant.REQUEST_ORDER_DETAIL)
                .as(bindLifecycle())
                .subscribe(result -> {
                    hideLoading();
                    // Only a payStatus of 1 counts as paid. Any other value shows as unpaid.
                    tvMsg.setText("订单号：" + code + "\n" + (result.getPayStatus() == 1 ? "已支付" : "未支付"));
                }, throwable -> {
                    ApiException e = ExceptionEngine.handleException(throwable);
                    showErrorPop(e.getErrorName(), e.getErrorCode());
                });
    }
}
