/*
 * Hosts a web checkout page loaded from the "code" extra, over an optional background image from
 * "postUrl". The WebViewClient checks each navigation. A URL starting with
 * AppConstant.PAY_CALLBACK is not loaded; its preOrderCode parameter is sent to billing instead.
 * Only a confirmed payStatus of 1 records the order through ScreenModel.orderPaid and closes the
 * page.
 */
package cn.braletor.ott.education.mvp.view;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.utils.GlideApp;

/**
 * H5 收银台：在 WebView 里打开 "code" 里的订购页，"postUrl" 为背景图。页面跳到支付回调地址时，
 * 按其 preOrderCode 向计费查询支付结果，只有计费确认已支付才记下订购成功并关闭本页。
 */
public class OrderPayH5Activity extends BaseActivity<IPresenter> {

    private WebView webView;
    private ImageView ivBg;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_pay_h5;
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initView() {
        ivBg = findViewById(R.id.iv_bg);
        webView = findViewById(R.id.web_view);
        // Colour 0 is fully transparent, so the background image shows behind the page.
        webView.setBackgroundColor(0);
        // JavaScript and DOM storage are switched on for the loaded page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // An empty PAY_CALLBACK turns interception off, because every URL starts with the
                // empty string.
                if (!TextUtils.isEmpty(AppConstant.PAY_CALLBACK) && url.startsWith(AppConstant.PAY_CALLBACK)) {
                    checkPay(Uri.parse(url).getQueryParameter("preOrderCode"));
                    // Returning true stops the WebView from loading the callback URL itself.
                    return true;
                }
                // Any other URL loads normally inside this WebView.
                return false;
            }
        });
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        if (!TextUtils.isEmpty(bundle.getString("postUrl"))) {
            GlideApp.with(this).load(bundle.getString("postUrl")).into(ivBg);
        }
        // A missing "code" loads an empty URL.
        webView.loadUrl(bundle.getString("code", ""));
    }

    private void checkPay(String preOrderCode) {
        ScreenModel.data(ScreenModel.api().getOrderResult(AppConstant.memberCode, preOrderCode, null), AppConstant.ORDER_REQUEST_CREATE_ORDER)
                .as(bindLifecycle())
                .subscribe(result -> {
                    // An unpaid result or a failed query leaves the page open and shows nothing.
                    if (result.getPayStatus() == 1) {
                        ScreenModel.orderPaid();
                        finish();
                    }
                }, e -> {
                });
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the page's own history and leaves the activity only when there
        // is no history left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after the base teardown, releasing it together with the
        // activity.
        webView.destroy();
    }
}
