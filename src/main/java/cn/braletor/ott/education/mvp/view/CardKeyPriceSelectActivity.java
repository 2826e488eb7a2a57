/*
 * Lists the durations that an exchange code allows. A click activates the code for the stored
 * commodity and the clicked duration. The screen closes on success, and the error message is shown
 * on failure.
 */
package cn.braletor.ott.education.mvp.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.entity.VerificationData;
import cn.braletor.ott.education.http.exception.ExceptionEngine;

import com.hjq.toast.ToastUtils;

/**
 * 选择时长：列出兑换码可兑换的时长，选中后用兑换码激活所选商品与时长。
 */
public class CardKeyPriceSelectActivity extends ExtraListActivity<VerificationData.CardItem> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_card_key_price_select;
    }

    @Override
    protected String label(VerificationData.CardItem item) {
        return item.getName();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getExtras returns null when the intent has no extras. In that case the empty Bundle
        // makes activateCode and commodityCode null.
        Bundle bundle = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        showLoading();
        // The code of the clicked item is sent as the duration, right after the commodity code.
        // true and null are fixed arguments.
        ScreenModel.data(ScreenModel.api().getActivate(AppConstant.userCode, bundle.getString("activateCode"), AppConstant.memberCode,
                AppConstant.comboCode, AppConstant.serviceGroupCode, bundle.getString("commodityCode"), items.get(position).getCode(),
                true, null), "")
                .as(bindLifecycle())
                .subscribe(list -> {
                    hideLoading();
                    ToastUtils.show("兑换成功");
                    // The screen closes only on success, so after a failure the user can pick
                    // another duration.
                    finish();
                }, e -> {
                    hideLoading();
                    ToastUtils.show(ExceptionEngine.handleException(e).getErrorMsg());
                });
    }
}
