/*
 * Shows a content address in a WebView hosted by a fragment. newInstance stores the address in the
 * arguments under "content". initView must run before initData, because it looks up and configures
 * the WebView that initData loads and focuses. canGoBack and goBack let the host send back presses
 * into the page history, and the WebView is destroyed together with the fragment's view.
 */
package cn.braletor.ott.education.mvp.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.base.BaseFragment;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.mvp.contract.CommonH5Contract;
import cn.braletor.ott.education.mvp.interactor.CommonH5Model;
import cn.braletor.ott.education.mvp.presenter.CommonH5Presenter;

/**
 * 多媒体产品的 H5 内容页（mediaType 2、4）：在 WebView 里打开产品内容地址。
 */
public class MultimediaH5Fragment extends BaseFragment<CommonH5Contract.Presenter> implements CommonH5Contract.View {

    private WebView webView;

    public static MultimediaH5Fragment newInstance(String content) {
        MultimediaH5Fragment fragment = new MultimediaH5Fragment();
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_multimedia_h5;
    }

    @Override
    protected void initPresenter() {
        // CommonH5Model adds no methods to BaseModel, so this presenter makes no requests for the
        // page.
        presenter = new CommonH5Presenter(this, new CommonH5Model());
    }

    @Override
    protected void initView(View view) {
        webView = view.findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps links that are followed inside this WebView instead of
        // handing them to another app.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        // If the "content" argument is missing, the default makes this load an empty address.
        webView.loadUrl(getArguments().getString("content", ""));
        webView.requestFocus();
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A destroyed WebView can't be used again, so canGoBack and goBack must not be called
        // after the view is gone.
        webView.destroy();
    }

    @Override
    public void onError(ApiException e) {
    }
}
