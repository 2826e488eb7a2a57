/*
 * Opens the address passed in the "code" extra in a WebView with JavaScript and DOM storage turned
 * on. A plain WebViewClient keeps link navigation inside the view. The back key steps through the
 * page history before it leaves the activity, and the WebView is destroyed together with the
 * activity.
 */
package cn.braletor.ott.education.mvp.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.mvp.contract.CommonH5Contract;
import cn.braletor.ott.education.mvp.interactor.CommonH5Model;
import cn.braletor.ott.education.mvp.presenter.CommonH5Presenter;

/**
 * 通用 H5 页：在 WebView 里打开 "code" 里的地址，返回键先退网页历史。
 */
public class CommonH5Activity extends BaseActivity<CommonH5Contract.Presenter> implements CommonH5Contract.View {

    private WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_h5;
    }

    @Override
    protected void initPresenter() {
        // The presenter is created here, but no method in this class calls it.
        presenter = new CommonH5Presenter(this, new CommonH5Model());
    }

    @Override
    protected void initView() {
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // With a default WebViewClient set, links load inside this WebView instead of being handed
        // to another app.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        // With no extras nothing is loaded and the page stays blank. Extras without the key load
        // an empty address.
        if (getIntent().getExtras() != null) {
            webView.loadUrl(getIntent().getExtras().getString("code", ""));
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the WebView history first and only closes the activity when there is
        // no history left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroyed after super.onDestroy(), so the view is released as the activity goes away.
        webView.destroy();
    }

    @Override
    public void onError(ApiException e) {
    }
}
