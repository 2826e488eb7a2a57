/*
 * Takes an exchange code, checks it with the server and then opens the screen for choosing what to
 * exchange it for. A click trims the input, reports the click, shows loading and sends the check.
 * On success the code, the commodity list and the policy list are passed on in a Bundle. On
 * failure the error message is shown. Loading is hidden on both paths.
 */
package cn.braletor.ott.education.mvp.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.http.exception.ExceptionEngine;
import cn.braletor.ott.education.utils.report.ReportUtil;

import com.hjq.toast.ToastUtils;

/**
 * 卡密兑换：输入兑换码并校验，校验通过后去选择要兑换的内容。
 */
public class CardKeyActivity extends BaseActivity<IPresenter> implements View.OnClickListener {

    private EditText etCode;
    private Button btnExchange;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_card_key;
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initView() {
        etCode = findViewById(R.id.et_code);
        btnExchange = findViewById(R.id.btn_exchange);
    }

    @Override
    protected void initListener() {
        btnExchange.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        etCode.requestFocus();
    }

    @Override
    public void onClick(View v) {
        // Because the input is trimmed, a code made only of spaces counts as empty and is rejected
        // before any request is sent.
        String activateCode = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(activateCode)) {
            ToastUtils.show("请输入兑换码～");
            return;
        }
        // The click is reported before the check, so codes that fail the check are reported too.
        ReportUtil.getInstance().Click(AppConstant.TYPE_CLICK_EDU_KTVIP_LJDH, activateCode, "", -1, -1);
        showLoading();
        ScreenModel.data(ScreenModel.api().getVerification(AppConstant.userCode, activateCode, AppConstant.comboCode, null), "")
                .as(bindLifecycle())
                .subscribe(data -> {
                    hideLoading();
                    Bundle bundle = new Bundle();
                    // CardKeyPriceSelectActivity later reads activateCode. The selection screens
                    // copy policies into data when they open the duration list.
                    bundle.putString("activateCode", activateCode);
                    bundle.putSerializable("data", data.getCommodityList());
                    bundle.putSerializable("policies", data.getPolicyList());
                    doAction("OPEN_CARD_KEY_SELECT", bundle);
                }, e -> {
                    hideLoading();
                    // The throwable is passed through ExceptionEngine.handleException, and the
                    // message it returns is shown.
                    ToastUtils.show(ExceptionEngine.handleException(e).getErrorMsg());
                });
    }
}
