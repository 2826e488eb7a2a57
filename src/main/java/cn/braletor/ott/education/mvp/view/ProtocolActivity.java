/*
 * Shows a set of agreement documents on a TV screen: a row of protocol names, a WebView with the
 * selected text and, when the caller asks for it, agree and disagree buttons. initData asks the
 * GuidePresenter for the protocols, and setProtocol builds the name row and loads the first one.
 * Agreeing starts a chain through the presenter: goMac, then getMacSuccess, then getMultiRequest.
 * The results come back through the GuideContract.View callbacks, which fill static AppConstant
 * fields and end in the login screen or an error popup. D-pad focus between the name row, the
 * WebView and the buttons is routed by hand in dispatchKeyEvent.
 */
package cn.braletor.ott.education.mvp.view;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.adapter.ProtocolAdapter;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.AppConfigData;
import cn.braletor.ott.education.entity.BoxLoginData;
import cn.braletor.ott.education.entity.DetailPropagandaData;
import cn.braletor.ott.education.entity.ExitRecommendData;
import cn.braletor.ott.education.entity.InitData;
import cn.braletor.ott.education.entity.ProtocolData;
import cn.braletor.ott.education.entity.UpgradeData;
import cn.braletor.ott.education.event.NetStateEvent;
import cn.braletor.ott.education.event.OutLoginEvent;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.listener.OnProtocolExitListener;
import cn.braletor.ott.education.listener.OnProtocolNameFocusChangeListener;
import cn.braletor.ott.education.mvp.contract.GuideContract;
import cn.braletor.ott.education.mvp.interactor.GuideModel;
import cn.braletor.ott.education.mvp.presenter.GuidePresenter;
import cn.braletor.ott.education.tinker.bean.HotFixBean;
import cn.braletor.ott.education.utils.AppInfoUtil;
import cn.braletor.ott.education.utils.DeviceIdUtil;
import cn.braletor.ott.education.utils.DeviceInfoUtil;
import cn.braletor.ott.education.utils.MacUtil;
import cn.braletor.ott.education.utils.TokenUtil;
import cn.braletor.ott.education.utils.YkSPUtil;
import cn.braletor.ott.education.utils.report.CrashDingUtil;
import cn.braletor.ott.education.utils.report.ReportUtil;
import cn.braletor.ott.education.widget.ProtocolConfirmDialog;
import cn.braletor.ott.education.widget.ProtocolNameRecycleView;
import cn.braletor.ott.education.widget.ProtocolWebView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 协议
 */
public class ProtocolActivity extends BaseActivity<GuideContract.Presenter> implements GuideContract.View,
        OnProtocolNameFocusChangeListener,
        View.OnClickListener, View.OnFocusChangeListener,
        OnProtocolExitListener {

    /**
     * Log tag taken from the simple class name.
     */
    private static final String TAG = ProtocolActivity.class.getSimpleName();

    /**
     * Read from the launching intent in initData. True shows the agree and disagree row, hides the
     * back icon and stops the name adapter from taking first focus.
     */
    private boolean ifShowAgreeButton = false;

    /**
     *  UI
     */
    private ImageView ivBack;
    /**
     * These views are looked up in initView and are used by every handler below.
     */
    private LinearLayout llAgree;
    private TextView tvAgree;
    private TextView tvDisagree;
    private ProtocolNameRecycleView rvProtocolName;
    private ProtocolWebView webView;

    // 协议列表
    private List<ProtocolData> protocols;
    /**
     * Index into protocols of the document now shown. focusedItem and changeProtocol keep it in
     * step with the WebView.
     */
    private int currentProtocolIndex = 0;
    // 协议的时候获取的推荐位
    private List<ExitRecommendData> recommendList;

    // 协议名称适配器
    private ProtocolAdapter adapter;

    // 不同意时的确认弹窗
    private ProtocolConfirmDialog confirmDialog;

    // 点击同意 网络请求的时候 防止用户暴力点击
    private boolean isGoAuth;

    /**
     * Auth retries already scheduled. Failures with 0, 1 and 2 each schedule a retry, and the
     * fourth failure sees 3 and shows the error, so there are at most four attempts in all.
     */
    private int requestCount = 0;
    /**
     * Pending 5-second retry timer. It is kept so a new retry can cancel the old one.
     */
    private Disposable continueRequestDis;
    /**
     * Set when the auth error popup is shown while there is no network, so that onChangeNet can
     * restart the page once the network returns.
     */
    public boolean isOffLineWindows = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_protocol;
    }

    @Override
    protected void initView() {
        // initListener dereferences these fields, so the lookups must already have run when
        // listeners are attached.
        ivBack = findViewById(R.id.iv_back);
        llAgree = findViewById(R.id.ll_agree);
        tvAgree = findViewById(R.id.tv_agree);
        tvDisagree = findViewById(R.id.tv_disagree);
        rvProtocolName = findViewById(R.id.rv_protocol_name);
        webView = findViewById(R.id.webview);
    }

    @Override
    protected void initListener() {
        // Focus listeners go on the two buttons and the WebView. Focus reaching any of them
        // re-selects the current protocol through onFocusChange.
        ivBack.setOnClickListener(this);
        tvAgree.setOnClickListener(this);
        tvDisagree.setOnClickListener(this);

        tvAgree.setOnFocusChangeListener(this);
        tvDisagree.setOnFocusChangeListener(this);
        webView.setOnFocusChangeListener(this);

        // Takes these named JavaScript interfaces off the WebView before any protocol HTML is
        // loaded into it.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        // The settings object is null-checked, and every option below is applied only when it
        // exists.
        WebSettings webSettings = webView.getSettings();
        //设置保存密码不提示
        if (webSettings != null) {
            webSettings.setSavePassword(false);
            //设置允许JS弹窗
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            //设置支持查看文件
            webSettings.setAllowFileAccess(true);
            webSettings.setDefaultTextEncodingName("utf-8");
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);
            //文字缩放
            webSettings.setTextZoom(100);
            // TEXT_AUTOSIZING needs KitKat or later; older systems fall back to SINGLE_COLUMN.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
            } else {
                webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            }
            // This call is guarded because the method exists only from Jelly Bean onward.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                webSettings.setAllowUniversalAccessFromFileURLs(true);
            }
            webSettings.setDomStorageEnabled(true); //开启本地DOM存储
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        // The scroll listener keeps isWebViewScrollToTop current. D-pad Up uses it to leave the
        // page only once the page is scrolled to its top.
        webView.setOnMScrollChangeListener(new ProtocolWebView.OnMScrollChangeListener() {

            @Override
            public void scrollToTop(boolean isTop) {
                isWebViewScrollToTop = isTop;
            }
        });

    }

    @Override
    protected void initPresenter() {
        // All network work for this screen goes through this presenter and model; the results come
        // back through the View methods below.
        presenter = new GuidePresenter(this, new GuideModel());
    }

    @Override
    protected void initData() {
        // 页面曝光
        ReportUtil.getInstance().Open("AGREEMENT", "");
        // Clearing isGoAuth and showing loading together block D-pad input in dispatchKeyEvent
        // until the protocol list arrives. This method is also re-run by onChangeNet to start
        // over.
        isGoAuth = false;
        showLoading();
        ifShowAgreeButton = getIntent().getBooleanExtra("ifShowAgreeButton", false);
        if (ifShowAgreeButton) {
            llAgree.setVisibility(View.VISIBLE);
            ivBack.setVisibility(View.GONE);
        } else {
            llAgree.setVisibility(View.GONE);
            ivBack.setVisibility(View.VISIBLE);
        }
        // The answer arrives in setProtocol, or in onError under SETTING_REQUEST_PROTOCOL.
        presenter.getProtocol();
    }

    @Override
    public void setDebugStatus(int status) {
    }

    @Override
    public void setDeviceHotFix(HotFixBean bean) {
        //执行补丁更新的跳转操作
        Bundle bundle = new Bundle();
        // A hot-fix patch opens the upgrade screen with type 1 and the patch URL as code, then
        // closes this screen.
        bundle.putString("code", bean.getUrl());
        bundle.putInt("type", 1);
        doAction("OPEN_UPGRADE", bundle);
        finish();
    }

    @Override
    public void checkTokenSuccess(String result) {
        // 不用做任何处理
    }


    @Override
    public void setPropagandaData(DetailPropagandaData data) {
        // 不用做任何处理
    }

    @Override
    public void setUpgradeSuccess(UpgradeData data) {
        // Any exception from the lookup, such as a null list or a non-numeric version sequence, is
        // caught and printed, and this screen stays open.
        try {
            UpgradeData.ListInfoBean listBean = isStartUpgradeService(data.getListInfo());
            if (listBean != null) {
                //执行正常的跳转操作
                Bundle bundle = new Bundle();
                // A normal upgrade uses type 0 and the package location as code, then closes this
                // screen.
                bundle.putInt("type", 0);
                bundle.putString("code", listBean.getPackageLocation());
                doAction("OPEN_UPGRADE", bundle);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public UpgradeData.ListInfoBean isStartUpgradeService(List<UpgradeData.ListInfoBean> listInfo) {
        // Returns the first non-null entry of type 3 whose versionSeq, parsed as an integer, is
        // above the running versionCode. For example, with versionCode 12, the entries (3,"12")
        // and (3,"15") give the second one. If nothing matches, it returns null.
        int version = AppConstant.versionCode;
        for (UpgradeData.ListInfoBean listBean : listInfo) {
            if (listBean != null && listBean.getType() == 3
                    && Integer.valueOf(listBean.getVersionSeq()) > version) {
                return listBean;
            }
        }

        return null;
    }

    @Override
    public void initSuccess(InitData data) {
        // 会员CODE
        AppConstant.userCode = data.getUserCode();
        // 保存会员CODE到本地
        YkSPUtil.put(this, "userCode", AppConstant.userCode);
        // 会员域
        AppConstant.domainCode = data.getDomainCode();
        // 厂商
        AppConstant.agentCode = data.getAgentCode();
        // 服务器时间 需要将服务器的秒换成毫秒 客户端使用毫秒
        AppConstant.serverTime = data.getServerTime() * 1000L;
        // The server sends seconds and the client works in milliseconds; 5 becomes 5000. The 1000L
        // literal makes the product a long, so large values do not overflow int.
        AppConstant.serverTimeCarousel = data.getServerTime() * 1000L;

        Log.d(TAG, "initSuccess: " + AppConstant.serverTime);

        // 拿服务器 包月集合里的第一个
        List<InitData.ServiceGroupListBean> serviceGroupList = data.getServiceGroupList();
        // Only the first group's code is kept. A null or empty list leaves the earlier value
        // untouched.
        if (serviceGroupList != null && serviceGroupList.size() > 0){
            AppConstant.serviceGroupCode = serviceGroupList.get(0).getServiceGroupCode();
            YkSPUtil.put(this, "serviceGroupCode", AppConstant.serviceGroupCode);
        }

        CrashDingUtil.getInstance().sendDing(this, false);

        // 上报版本
        presenter.reportVersion();

        // Marks init as done before device data is gathered and the next step is chosen.
        AppConstant.isInitSuccess = true;
        // 获取设备信息
        DeviceInfoUtil.setDevicesData(getApplication());

        // 渠道类型为1时先走盒子登录
        boolean isOffLine = TextUtils.equals("1", AppConstant.channelType);
        if (isOffLine) {
            presenter.goBoxLogin();
        } else {
            goNext();
        }

    }

    @Override
    public void boxLoginSuccess(BoxLoginData data) {
        // Copies the box login fields into AppConstant and derives memberCode from the token
        // through TokenUtil.
        AppConstant.isRefresh = true;
        // token
        AppConstant.hqhy_token = data.getToken();
        // 用户id
        AppConstant.hqhy_exteranlId = data.getExternalId();
        // 盒子品牌
        AppConstant.hqhy_way = data.getSource();
        // 用户名
        AppConstant.hqhy_userName = data.getMemberName();
        // 用户头像
        AppConstant.hqhy_userPic = data.getMemberShowPicture();


        // The member code, prefixed with "M", becomes the user identity for exposure reporting.
        AppConstant.memberCode = TokenUtil.dealToken(AppConstant.hqhy_token);
        // 曝光上报的登录
        ReportUtil.getInstance().changeUser("M" + AppConstant.memberCode);
        // 打点上报信息
        AppConstant.extraInformation = AppConstant.macAddress + "_"
                + AppConstant.comboCode + "_"
                + AppConstant.agentCode + "_"
                + AppConstant.userCode + "_"
                + AppConstant.memberCode + "_"
                + AppConstant.versionName + "_"
                + Build.MODEL;
        // 发布 退出成功 或者 登陆成功的信息
        EventBus.getDefault().post(new OutLoginEvent(true));

        DeviceInfoUtil.setDevicesData(getApplication());

        // An empty token is shown as a box login error with code "99999999" instead of moving on.
        if (TextUtils.isEmpty(AppConstant.hqhy_token)) {
            showErrorPop(AppConstant.GUIDE_BOX_LOGIN, "99999999");
        } else {
            goNext();
        }
    }

    @Override
    public void setRecommendSuccess(List<ExitRecommendData> typeDatas) {
        // Stores the recommendations fetched during this flow.
        this.recommendList = typeDatas;
    }

    @Override
    public void getMacSuccess() {
        // Once the MAC step is done, the presenter fires its batch of startup requests.
        presenter.getMultiRequest();
    }

    @Override
    public void setProtocol(List<ProtocolData> typeDatas) {
        // Hiding loading here lifts the key block that initData set.
        hideLoading();
        Log.e(TAG, "setProtocol: " + typeDatas);
        protocols = typeDatas;
        rvProtocolName.setVisibility(View.VISIBLE);
        // The span count equals the number of protocols, so the names sit in a single row; three
        // protocols give three columns. The list must not be empty, because refreshProtocol(0)
        // reads its first entry.
        rvProtocolName.setLayoutManager(new GridLayoutManager(this, protocols.size()));
        adapter = new ProtocolAdapter(this, typeDatas, this);
        // 显示同意按钮时协议名称不抢首个焦点
        adapter.setNeedRequestFirstFocus(!ifShowAgreeButton);
        rvProtocolName.setAdapter(adapter);

        refreshProtocol(0);
    }

    @Override
    public void setAppConfig(AppConfigData data) {
        // Copies server feature switches and branding into AppConstant. A null config, model,
        // items or content object leaves the matching earlier values as they are.
        if (data == null) {
            return;
        }

        if (data.getModel() != null) {
            AppConfigData.ModelBean.ItemsBean itemsBean = data.getModel().getItems();

            if (itemsBean != null) {
                AppConstant.VISIBILITY_LOGIN_QR = itemsBean.isLOGIN_REG_QRCCODE();
                AppConstant.VISIBILITY_KTVIP = itemsBean.isCASHIER_ENTRANCE();
                AppConstant.VISIBILITY_KTVIP_CARD_KEY = itemsBean.isCAMI_ACTIVATION_ENTRANCE();
                AppConstant.VISIBILITY_MEMBER_QY = itemsBean.isMEMBERSHIP_RIGHTS_PAGE_ENTRY();

                AppConstant.VISIBILITY_CONTACT_INFORMATION = itemsBean.isCONTACT_INFORMATION();

                AppConstant.VISIBILITY_SCREEN = itemsBean.isFILTER_FUNCTION();

                AppConstant.VISIBILITY_MY = itemsBean.isMY_PAGE_NAVIGATION_PORTAL();
                AppConstant.VISIBILITY_USER_INFORMATION = itemsBean.isUSER_INFORMATION_COMPONENT();
                AppConstant.VISIBILITY_PLAY_HISTORY = itemsBean.isPLAYBACK_RECORDING_COMPONENT();
                AppConstant.VISIBILITY_MY_COUON = itemsBean.isMY_COUPON_COMPONENT();

                AppConstant.VISIBILITY_MY_COLLECT = itemsBean.isMY_FAVORITE_COMPONENTS();

                AppConstant.VISIBILITY_MY_CARD_KEY =
                        itemsBean.isMY_PAGE_CARD_ACTIVATION_PORTAL();
                AppConstant.VISIBILITY_MEMBER_CENTER = itemsBean.isMEMBER_CENTER_ENTRANCE();

                AppConstant.VISIBILITY_MY_MESSAGE =
                        itemsBean.isMY_MESSAGE_COMPONENT();
                AppConstant.VISIBILITY_MY_YGNR =
                        itemsBean.isPURCHASED_CONTENT_COMPONENTS();
                AppConstant.VISIBILITY_MY_SPKZ =
                        itemsBean.isVIDEO_SNAPSHOT_COMPONENT();
                AppConstant.VISIBILITY_MY_SPBJ =
                        itemsBean.isVIDEO_TAG_COMPONENT();
                AppConstant.VISIBILITY_MY_GXBZ =
                        itemsBean.isPERSONALIZED_WALLPAPER_COMPONENTS();
                AppConstant.VISIBILITY_MY_WDDD =
                        itemsBean.isMY_ORDER_COMPONENTS();
            }
        }

        if (data.getContent() != null) {
            // Logos and contact text come from the content block.
            AppConfigData.ContentBean contentBean = data.getContent();

            if (contentBean != null) {
                AppConstant.appLogo = contentBean.getAppLogo();
                AppConstant.ktvipLogo = contentBean.getCheckoutEntrancePic();
                AppConstant.ktvipFocusLogo = contentBean.getCheckoutEntranceFocusPic();
                AppConstant.licenseeLogo = contentBean.getLicenseeLogo();
                AppConstant.telePhone = contentBean.getContractDesc();
            }
        }
    }

    @Override
    public void onError(ApiException exception) {
        // The reaction depends on which request failed, identified by errorName. Hot-fix and
        // upgrade failures are ignored here.
        String errorName = exception.getErrorName();
        if (TextUtils.equals(AppConstant.SETTING_REQUEST_PROTOCOL, errorName)) {
            hideLoading();
        } else if (TextUtils.equals(AppConstant.GUIDE_REQUEST_HOTFIX, errorName)) {

        } else if (AppConstant.GUIDE_REQUEST_UPGRADE.equals(errorName)) {

        } else if (AppConstant.GUIDE_REQUEST_AUTH.equals(errorName)) {
            // 只有该渠道会重试 其他渠道直接走错误提示
            if (!"edutv-duyuele".equals(AppConstant.channelApp)) {
                requestCount = 3;
            }

            // While requestCount is 2 or less, another auth attempt is scheduled instead of
            // showing an error.
            if (requestCount <= 2) {
                continueRequestAuth();
            } else {
                // Remembers that the error appeared while offline, so that onChangeNet can recover
                // the page.
                if (!AppConstant.isNetConnect) {
                    isOffLineWindows = true;
                }
                hideLoading();
                // Init is marked done and device data is gathered even on this failure path,
                // before the error popup is shown.
                AppConstant.isInitSuccess = true;

                // 获取设备信息
                DeviceInfoUtil.setDevicesData(getApplication());
                showErrorPop(errorName, exception.getErrorCode());
            }
        } else if (AppConstant.GUIDE_BOX_LOGIN.equals(errorName)) {
            hideLoading();
            showErrorPop(errorName, exception.getErrorCode());
        }
    }

    private void continueRequestAuth() {
        // Cancels any earlier timer, so only one retry is ever pending.
        if (continueRequestDis != null) {
            continueRequestDis.dispose();
            continueRequestDis = null;
        }

        // Waits 5 seconds and then re-runs auth and init on the main thread, bumping requestCount.
        // The timer is tied to the activity lifecycle, and timer errors are dropped.
        continueRequestDis = Observable
                .timer(5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(this.bindLifecycle())
                .subscribe(aLong -> {
                    presenter.goAuthAndInit();
                    requestCount++;
                }, throwable -> {

                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeNet(NetStateEvent eventBus) {
        // Acts only when the error dialog is showing, it was raised offline and the network is
        // back. It then closes the dialog and re-runs initData, which reloads the protocols.
        if (pointDialog != null && pointDialog.isShowing() && isOffLineWindows && AppConstant.isNetConnect) {
            dismissDialog();
            initData();
            isOffLineWindows = false;
        }
    }

    public void goNext() {
        // Opens the login screen in guide mode with the visitor button on and isAgree set. This
        // activity is not finished here.
        hideLoading();

        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowBtnVisitor", true);
        bundle.putBoolean("isAgree", true);
        bundle.putString("type", "guide");

        doAction("OPEN_LOGIN", bundle);
    }

    @Override
    public void onClick(View v) {
        // Agree gathers MAC, hardware version and device id, sets isGoAuth to lock the D-pad, and
        // logs out first if there is no token. It then starts goMac, which continues in
        // getMacSuccess. Disagree reuses one confirm dialog instance.
        int id = v.getId();

        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_agree) {
            MacUtil.getInstance().getLocalMacAddress(getApplication());
            AppInfoUtil.getInstance().getSystemHardwareVersion();
            DeviceIdUtil.getDeviceId(getApplication());
            isGoAuth = true;
            if (TextUtils.isEmpty(AppConstant.hqhy_token)) {
                presenter.logout();
            }
            // 点击同意之后 再做请求
            showLoading();
            presenter.goMac(getApplication());
        } else if (id == R.id.tv_disagree) {
            if (confirmDialog == null) {
                confirmDialog = new ProtocolConfirmDialog(this);
            }
            confirmDialog.show(getSupportFragmentManager(), "protocol");
        }
    }

    @Override
    public void exit() {
        // Called from the disagree confirm dialog through OnProtocolExitListener, and closes the
        // whole app.
        finishApp();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // An offset of 0 keeps the index but reloads the current page and re-marks its name. This
        // happens every time one of these three views gains focus.
        int id = v.getId();

        if (hasFocus && (id == R.id.tv_agree || id == R.id.tv_disagree || id == R.id.webview)) {
            changeProtocol(0);
        }
    }

    @Override
    public void focusedItem(int position) {
        // Called by the adapter when a name gains focus. The same position is skipped, so the page
        // is not reloaded needlessly.
        if (currentProtocolIndex == position) {
            return;
        }
        currentProtocolIndex = position;
        refreshProtocol(currentProtocolIndex);
    }

    public void refreshProtocol(int index) {
        webView.setVisibility(View.VISIBLE);
        // Loads the protocol's HTML string directly with no base URL. The index must be valid for
        // protocols.
        webView.loadDataWithBaseURL(null, protocols.get(index).getContent(), "text/html", "UTF-8", null);
        // Cancels any earlier scroll timer, so fast switching leaves only the latest one pending.
        if (disposableWebViewDelayScrollToTop != null) {
            disposableWebViewDelayScrollToTop.dispose();
            disposableWebViewDelayScrollToTop = null;
        }

        // 使用延迟复现的方式， 在webview加载数据完成后会有一个渲染的过程，等它渲染结束后再滚动到顶部
        disposableWebViewDelayScrollToTop = Observable
                .timer(1300, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(this.bindLifecycle())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        webView.scrollToTop();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Starts true, so Up from a freshly loaded page goes to the name row before any scroll is
     * reported.
     */
    private boolean isWebViewScrollToTop = true;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are routed here; key-up events always go to the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();

            // 连点 同意
            if (isLoading() || isGoAuth) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP ||
                        keyCode == KeyEvent.KEYCODE_DPAD_DOWN ||
                        keyCode == KeyEvent.KEYCODE_DPAD_LEFT ||
                        keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ||
                        keyCode == KeyEvent.KEYCODE_DPAD_CENTER ||
                        keyCode == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
            }


            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // Right is consumed on the back icon and on disagree, so focus cannot leave them
                // that way. On the WebView, Right moves to the next protocol.
                if (ivBack.isFocused() || tvDisagree.isFocused()) {
                    return true;
                }

                if (webView.isFocused()) {
                    return changeProtocol(1);
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                // Left is consumed on the back icon and on agree. On the WebView, Left moves to
                // the previous protocol.
                if (ivBack.isFocused() || tvAgree.isFocused()) {
                    return true;
                }

                if (webView.isFocused()) {
                    return changeProtocol(-1);
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                // Up leaves the WebView for the name row only when the page is at its top;
                // otherwise Up scrolls the page.
                if (webView.isFocused() && isWebViewScrollToTop) {
                    letProtocolNameRvFocused();
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                // Down from the back icon or either button moves focus to the name row.
                if (ivBack.isFocused() || tvAgree.isFocused() || tvDisagree.isFocused()) {
                    letProtocolNameRvFocused();
                    return true;
                }
            }

        }
        return super.dispatchKeyEvent(event);
    }

    private boolean changeProtocol(int offset) {
        // Does nothing until setProtocol has filled protocols and adapter.
        if (protocols != null && adapter != null) {
            int newIndex = currentProtocolIndex + offset;
            // Bounds check: from index 0 an offset of -1 gives -1 and is rejected, and from the
            // last index +1 gives size and is rejected. The method always returns true, so the key
            // is consumed even at the ends.
            if (newIndex != -1 && newIndex < protocols.size()) {
                currentProtocolIndex = newIndex;

                // The adapter marks the new name as half-selected while focus stays on the
                // WebView.
                adapter.notifyItemHalfSelected(currentProtocolIndex);
                refreshProtocol(currentProtocolIndex);
            }
        }
        return true;
    }

    public void letProtocolNameRvFocused() {
        // The row is visible only after setProtocol, so before that this does nothing.
        if (rvProtocolName.getVisibility() == View.VISIBLE) {
            rvProtocolName.letChildRequestFocus();
        }
    }

    /**
     * Pending delayed scroll-to-top. refreshProtocol replaces it and onDestroy cancels it.
     */
    private Disposable disposableWebViewDelayScrollToTop;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending scroll timer so it does not touch the WebView after destruction.
        if (disposableWebViewDelayScrollToTop != null) {
            disposableWebViewDelayScrollToTop.dispose();
            disposableWebViewDelayScrollToTop = null;
        }
        if (webView != null) {

            // Clears all cookies and flushes the change, then strips the WebView of form data,
            // clients, JavaScript and cache before dropping the reference.
            CookieManager.getInstance().removeAllCookie();
            CookieSyncManager.getInstance().sync();

            webView.clearFormData();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearCache(true);
            webView= null;
        }
        // Asks the runtime to collect garbage and run finalizers once the WebView reference is
        // gone.
        System.gc();
        System.runFinalization();
        System.gc();
    }
}
