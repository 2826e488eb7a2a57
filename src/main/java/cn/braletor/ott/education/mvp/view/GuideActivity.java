/*
 * Startup screen of a TV app that runs a chain of server requests and then routes the user to the
 * main screen, the login screen or a target passed in at launch. Each presenter call answers
 * through a view callback here, which starts the next step: device info, then hot-fix check,
 * upgrade check, auth and init, optional box login or token check, a propaganda request, and
 * finally a recommendation carousel. Failures arrive in onError, keyed by error name, which either
 * retries, skips a step or shows an error pop-up. Results are shared with the rest of the app
 * through static AppConstant fields, so later screens depend on the values written here. The
 * carousel is driven by a one-second RxJava timer that must be disposed before any navigation.
 */
package cn.braletor.ott.education.mvp.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.adapter.GuideRecomAdapter;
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
import cn.braletor.ott.education.mvp.contract.GuideContract;
import cn.braletor.ott.education.mvp.interactor.GuideModel;
import cn.braletor.ott.education.mvp.presenter.GuidePresenter;
import cn.braletor.ott.education.service.AAAService;
import cn.braletor.ott.education.tinker.bean.HotFixBean;
import cn.braletor.ott.education.utils.AppInfoUtil;
import cn.braletor.ott.education.utils.DeviceIdUtil;
import cn.braletor.ott.education.utils.DeviceInfoUtil;
import cn.braletor.ott.education.utils.Eutils;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.InitDataUtil;
import cn.braletor.ott.education.utils.LogcatHelper;
import cn.braletor.ott.education.utils.MacUtil;
import cn.braletor.ott.education.utils.NetworkDetectionUtil;
import cn.braletor.ott.education.utils.StorageQueryUtil;
import cn.braletor.ott.education.utils.TokenUtil;
import cn.braletor.ott.education.utils.YkSPUtil;
import cn.braletor.ott.education.utils.report.CrashDingUtil;
import cn.braletor.ott.education.utils.report.ReportUtil;
import cn.braletor.terminalsdk.ams.AmsAuthLisitener;
import cn.braletor.terminalsdk.ams.AmsClient;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GuideActivity extends BaseActivity<GuideContract.Presenter> implements GuideContract.View {
    private String TAG = "GuideActivity";

    private TextView tvtitle;
    private TextView tvStudent;
    private RelativeLayout root;
    private RelativeLayout rlRecommend;
    private ViewPager viewPager;
    private Button tvTime;
    private Intent aaaIntent = null;
    /**
     * Init server time as returned by the init request; AppConstant keeps a copy multiplied by
     * 1000.
     */
    private long serverTime = 0;


    /**
     * Carousel countdown subscription; disposableTimerDisposable clears it before each navigation
     * so no further tick can move the pager or navigate again.
     */
    private Disposable timerDisposable;
    /**
     * Pending delayed auth retry; continueRequestAuth disposes any previous one first, so at most
     * one retry is scheduled at a time.
     */
    private Disposable continueRequestDis;

    private ArrayList<ImageView> imgList;//轮播图集合

    /**
     * Posters returned by the recommendation request; imgList holds one ImageView per entry, in
     * the same order.
     */
    private List<ExitRecommendData> recommendList;
    /**
     * Index of the poster on screen. The timer advances it, and it selects which entry's skip time
     * feeds the countdown.
     */
    private int currentRecommendIndex;
    /**
     * Fallback number of seconds per poster, used when an entry's skip value is 0.
     */
    private int MAX_TIME = 3;
    private int countdown = MAX_TIME;
    /**
     * Box type sent with every recommendation request, both on success of the propaganda step and
     * when a return-type error forces a re-request.
     */
    private int boxType = 1;
    /**
     * Error code from a failed update-info request. When it equals "E0001001",
     * goNextPageAfterRecommend routes as a non-member even if a token exists.
     */
    private String updateInfoError;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initView() {
        tvtitle = (TextView) findViewById(R.id.tv_title);
        tvStudent = (TextView) findViewById(R.id.tv_student);
        // 根布局
        root = (RelativeLayout) findViewById(R.id.root);
        //推荐页
        rlRecommend = (RelativeLayout) findViewById(R.id.rl_recommend);
        viewPager = (ViewPager) findViewById(R.id.vp);
        // The countdown button both shows the remaining seconds and opens the current poster when
        // clicked, so it receives focus while the carousel runs.
        tvTime = (Button) findViewById(R.id.tv_time);
    }

    @Override
    protected void initListener() {
        //启动AAA服务
        aaaIntent = new Intent(GuideActivity.this, AAAService.class);
        // The service is started on every launch before any request is made; the intent is kept in
        // aaaIntent.
        startService(aaaIntent);

        //获取屏幕宽高
        DisplayMetrics defaultDisplayMetrics = new DisplayMetrics();
        // getRealMetrics reports the full physical display size, including areas used by system
        // bars, and other screens read it from AppConstant.
        getWindowManager().getDefaultDisplay().getRealMetrics(defaultDisplayMetrics);
        AppConstant.displayWidth = defaultDisplayMetrics.widthPixels;
        AppConstant.displayHeight = defaultDisplayMetrics.heightPixels;

        // A fresh launch starts with no second jump; the flag is set to true again only when
        // goNextPage or a poster click forwards to an action.
        AppConstant.isSecondJump = false;
    }

    /**
     * Entry point of the startup chain. onChangeNet calls it again when the network returns after
     * an offline auth failure, so every step here must tolerate running twice.
     */
    @Override
    protected void initData() {
        NetworkDetectionUtil.getNetIp();
        StorageQueryUtil.queryWithStorageManager(getApplication());
        // AMS authorisation runs only when cibnAuth is "1". Its result is only logged, so it never
        // blocks the chain.
        if ("1".equals(AppConstant.cibnAuth)) {
            //AMS文件权限获取
            AMSAuth();
        }

        // 获取Mac
        if (TextUtils.equals("1", AppConstant.channelType)) {
            // Channel type "1" always collects hardware version, MAC and device id before goMac.
            // Other channels do the same only once the "installLogin" preference is "1"; otherwise
            // the agreement page opens with its agree button and this screen finishes, which ends
            // the chain.
            AppInfoUtil.getInstance().getSystemHardwareVersion();
            MacUtil.getInstance().getLocalMacAddress(this.getApplication());
            DeviceIdUtil.getDeviceId(this.getApplication());
            presenter.goMac(this.getApplication());
        } else {
            if ("1".equals(YkSPUtil.getString(getApplication(), "installLogin"))) {
                AppInfoUtil.getInstance().getSystemHardwareVersion();
                MacUtil.getInstance().getLocalMacAddress(this.getApplication());
                DeviceIdUtil.getDeviceId(this.getApplication());
                presenter.goMac(this.getApplication());
            } else {                                                                 //打开协议页
                Bundle bundle = new Bundle();
                bundle.putBoolean("ifShowAgreeButton", true);
                doAction("OPEN_AGREEMENT", bundle);
                finish();
            }
        }

        //查询日志状态
        presenter.getDebugStatus(AppConstant.deviceCode);
        // The debug-status and app-config requests are sent on every branch, including right after
        // finish() on the agreement path; their results land in setDebugStatus and setAppConfig.
        presenter.getAppConfig();/*获取应用配置信息*/
    }

    /**
     * Number of delayed auth retries performed. With failures at counts 0, 1 and 2 a retry is
     * scheduled, and at 3 the error pop-up appears, so a retrying channel makes four attempts in
     * all.
     */
    private int requestCount = 0;

    /**
     * Called once device identity is known. It sets the title, asks for the hot-fix state and,
     * when no token is stored, also sends a logout request alongside the hot-fix request.
     */
    @Override
    public void getMacSuccess() {
        setTitle();
        presenter.goDeviceHotFix();
        if (TextUtils.isEmpty(AppConstant.hqhy_token)) {
            //退出登录
            presenter.logout();
        }
    }

    @Override
    public void setDebugStatus(int res) {
        // Only a result of 1 turns debug logging on, and logcat capture starts only if isStartLog
        // was already true; any other value clears both flags, as a DEBUG_LOG_STATUS error does.
        if (res == 1) {
            AppConstant.isDebugLog = true;
            if (AppConstant.isStartLog) {
                LogcatHelper.getInstance().startLog("");
            }
        } else {
            AppConstant.isDebugLog = false;
            AppConstant.isStartLog = false;
        }
    }

    @Override
    public void setAppConfig(AppConfigData appConfigData) {
        // Copies the server's feature switches into AppConstant visibility flags. A null config,
        // model, items or content leaves the previous values unchanged.
        if (appConfigData != null) {
            AppConfigData.ModelBean model = appConfigData.getModel();
            if (model != null) {
                AppConfigData.ModelBean.ItemsBean itemsBean = model.getItems();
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
                    AppConstant.VISIBILITY_MY_CARD_KEY = itemsBean.isMY_PAGE_CARD_ACTIVATION_PORTAL();
                    AppConstant.VISIBILITY_MEMBER_CENTER = itemsBean.isMEMBER_CENTER_ENTRANCE();
                    AppConstant.VISIBILITY_MY_MESSAGE = itemsBean.isMY_MESSAGE_COMPONENT();
                    AppConstant.VISIBILITY_MY_YGNR = itemsBean.isPURCHASED_CONTENT_COMPONENTS();
                    AppConstant.VISIBILITY_MY_SPKZ = itemsBean.isVIDEO_SNAPSHOT_COMPONENT();
                    AppConstant.VISIBILITY_MY_SPBJ = itemsBean.isVIDEO_TAG_COMPONENT();
                    AppConstant.VISIBILITY_MY_GXBZ = itemsBean.isPERSONALIZED_WALLPAPER_COMPONENTS();
                    AppConstant.VISIBILITY_MY_WDDD = itemsBean.isMY_ORDER_COMPONENTS();
                }
            }

            // The content block supplies the logos and the contact text shown elsewhere in the
            // app.
            AppConfigData.ContentBean content = appConfigData.getContent();
            if (content != null) {
                AppConfigData.ContentBean contentBean = content;
                if (contentBean != null) {
                    AppConstant.appLogo = contentBean.getAppLogo();
                    AppConstant.ktvipLogo = contentBean.getCheckoutEntrancePic();
                    AppConstant.ktvipFocusLogo = contentBean.getCheckoutEntranceFocusPic();
                    AppConstant.licenseeLogo = contentBean.getLicenseeLogo();
                    AppConstant.telePhone = contentBean.getContractDesc();
                }
            }
        }
    }

    /**
     * 网络监听的回调
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeNet(NetStateEvent event) {
        // Acts only while the error dialog is open, it was opened for an offline auth failure, and
        // the network is now up: the dialog closes and the whole chain restarts from initData. The
        // flag is cleared afterwards so a later network event does not restart it again.
        if (pointDialog != null && pointDialog.isShowing() && isOffLineWindows && AppConstant.isNetConnect) {
            dismissDialog();
            initData();
            isOffLineWindows = false;
        }
    }

    /**
     * Set by onError when the auth error pop-up is shown without a network connection; onChangeNet
     * uses it to tell that pop-up apart from other dialogs.
     */
    public boolean isOffLineWindows = false;

    /**
     * Changes the title only for the two huaian channels; other channels keep the layout's title.
     * With both a token and a user name, the class channel shows a welcome with the name and hides
     * the student view, while the home channel greets the name and shows it. Without them, a
     * welcome to the app name is shown and the student view is hidden.
     */
    public void setTitle() {
        if ("edutv-huaian-class".equals(AppConstant.channelApp) || "edutv-huaian-home".equals(AppConstant.channelApp)) {
            tvtitle.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(AppConstant.hqhy_token) && !TextUtils.isEmpty(AppConstant.hqhy_userName)) {
                if ("edutv-huaian-class".equals(AppConstant.channelApp)) {
                    tvStudent.setVisibility(View.GONE);
                    tvtitle.setText("欢迎来到" + AppConstant.hqhy_userName);
                } else {
                    tvtitle.setText("您好，" + AppConstant.hqhy_userName);
                    tvStudent.setVisibility(View.VISIBLE);
                }
            } else {
                tvtitle.setText("欢迎来到" + getResources().getString(R.string.app_name));
                tvStudent.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setDeviceHotFix(HotFixBean hotFixBean) {
        // A patch counts as new only when its number is above recentlyPatchVersion. Only a new
        // patch marked restart interrupts startup, opening the upgrade screen with type 1 and the
        // patch URL. Example: recent 4 and fix "5" with restart true opens the upgrade screen,
        // while fix "4", or restart false, goes on to the upgrade check.
        int appPatchVersion = Integer.valueOf(hotFixBean.getFix());
        if (appPatchVersion <= AppConstant.recentlyPatchVersion) {
            // 无需补丁，检查升级
            presenter.upgrade(AppConstant.macAddress, AppConstant.comboCode);
        } else if (hotFixBean.isRestart()) {
            // 补包
            Bundle bundle = new Bundle();
            bundle.putString("code", hotFixBean.getUrl());
            bundle.putInt("type", 1);
            doAction("OPEN_UPGRADE", bundle);
            finish();
        } else {
            presenter.upgrade(AppConstant.macAddress, AppConstant.comboCode);
        }
    }

    @Override
    public void setUpgradeSuccess(UpgradeData upgradeData) {
        // An app package newer than the installed version opens the upgrade screen with type 0 and
        // finishes. Otherwise startup continues with auth and init.
        try {
            UpgradeData.ListInfoBean listInfoBean = isStartUpgradeService(upgradeData.getListInfo());
            if (listInfoBean != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);
                bundle.putString("code", listInfoBean.getPackageLocation());
                doAction("OPEN_UPGRADE", bundle);
                finish();
            } else {
                //无需升级 啥都不干 接着请求鉴权
                presenter.goAuthAndInit();
            }
        } catch (Exception e) {
            // Any exception while inspecting the upgrade list, such as a null list or a
            // non-numeric version, is treated as "no upgrade", so startup still reaches auth.
            presenter.goAuthAndInit();
        }
    }

    private void AMSAuth() {
        // Exceptions from the AMS client are printed and swallowed, and both listener outcomes are
        // only logged.
        try {
            AmsClient client = AmsClient.getInstance();
            Log.e(TAG, "AMSAuth: " + client);
            client.initAmsAuth(this, new AmsAuthLisitener() {
                @Override
                public void onSuccess(int rescode, String message) {
                    Log.d(TAG, "CIBNonSuccess: responseCode-" + rescode + " message-" + message);
                }

                @Override
                public void onError(String errorCode) {
                    Log.d(TAG, "CIBNonError: error-" + errorCode);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initSuccess(InitData initData) {
        // Marks init as done and stores its codes globally. userCode and serviceGroupCode are also
        // saved to preferences. The server time is kept in milliseconds, so 1000 seconds becomes
        // 1000000.
        AppConstant.isInitSuccess = true;
        serverTime = initData.getServerTime();
        AppConstant.userCode = initData.getUserCode();
        YkSPUtil.put(this, "userCode", AppConstant.userCode);
        AppConstant.domainCode = initData.getDomainCode();
        AppConstant.agentCode = initData.getAgentCode();
        AppConstant.serverTime = initData.getServerTime() * 1000L;     //记录服务器时间戳
        AppConstant.serverTimeCarousel = initData.getServerTime() * 1000L;
        Log.d(TAG, "initSuccess: " + AppConstant.serverTime);
        List<InitData.ServiceGroupListBean> serviceGroupList = initData.getServiceGroupList();
        // Only the first service group is used; an empty or null list leaves the previous
        // serviceGroupCode in place.
        if (serviceGroupList != null && serviceGroupList.size() > 0) {
            AppConstant.serviceGroupCode = serviceGroupList.get(0).getServiceGroupCode();
            YkSPUtil.put(this, "serviceGroupCode", AppConstant.serviceGroupCode);
        }
        //发送钉钉
        CrashDingUtil.getInstance().sendDing(GuideActivity.this, false);

        //上报版本
        presenter.reportVersion();

        // Channel type "1" logs in with the box next. Other channels continue as a guest straight
        // to the propaganda step when no token is stored, or validate the token first and reach
        // the same step through checkTokenSuccess.
        if (TextUtils.equals("1", AppConstant.channelType)) {
            presenter.goBoxLogin();
        } else {
            //初始化设备数据
            DeviceInfoUtil.setDevicesData(this.getApplication());
            //无盒子登录逻辑
            if (TextUtils.isEmpty(AppConstant.hqhy_token)) {
                presenter.goDetailPropaganda("RETURN_BUTTON");
            } else {
                //校验登录
                presenter.checkToken();
            }
        }
    }

    @Override
    public void boxLoginSuccess(BoxLoginData boxLoginData) {
        AppConstant.isRefresh = true;
        // The returned token replaces the stored one, and memberCode is derived from it, so
        // reporting switches to the member id "M" plus that code.
        AppConstant.hqhy_token = boxLoginData.getToken();
        AppConstant.hqhy_exteranlId = boxLoginData.getExternalId();
        AppConstant.hqhy_way = boxLoginData.getSource();
        AppConstant.hqhy_userName = boxLoginData.getMemberName();
        AppConstant.hqhy_userPic = boxLoginData.getMemberShowPicture();
        AppConstant.memberCode = TokenUtil.dealToken(AppConstant.hqhy_token);
        ReportUtil.getInstance().changeUser("M" + AppConstant.memberCode);
        // Underscore-joined identity string: MAC, combo, agent, user, member, version name and
        // device model. goNextPage rebuilds it because memberCode can change there.
        AppConstant.extraInformation = AppConstant.macAddress + "_" + AppConstant.comboCode + "_" + AppConstant.agentCode + "_" + AppConstant.userCode + "_" + AppConstant.memberCode + "_" + AppConstant.versionName + "_" + Build.MODEL;
        // Other screens are told the login state changed through EventBus before the chain
        // continues.
        EventBus.getDefault().post(new OutLoginEvent(true));

        //初始化设备数据
        DeviceInfoUtil.setDevicesData(this.getApplication());
        // A box login that returns no token stops here with the box-login error pop-up instead of
        // moving on to the propaganda step.
        if (TextUtils.isEmpty(AppConstant.hqhy_token)) {
            showErrorPop(AppConstant.GUIDE_BOX_LOGIN, "99999999");
        } else {
            presenter.goDetailPropaganda("RETURN_BUTTON");
        }
    }

    @Override
    public void setPropagandaData(DetailPropagandaData data) {
        //获取第二跳参数
        Bundle bundle = getIntent().getExtras();
        // Only a launch carrying a non-empty "param" extra is affected. An asset content of "true"
        // sets returnHome to "home", anything else clears it; goNextPage may still override it
        // with the launch's "back" value.
        if (bundle != null && bundle.getString("param") != null && !"".equals(bundle.getString("param"))) {
            if (TextUtils.equals("true", data.getAssetContent())) {
                AppConstant.returnHome = "home";
            } else {
                AppConstant.returnHome = "";
            }
        }
        presenter.goRecommend(boxType);
    }

    @Override
    public void setRecommendSuccess(List<ExitRecommendData> data) {
        // The list is kept for the timer and click handler, which index into it with the pager
        // position.
        recommendList = data;
        startRecommend();
    }

    @Override
    public void checkTokenSuccess(String data) {
        // A valid token follows the same path as a guest: propaganda, then recommendations.
        presenter.goDetailPropaganda("RETURN_BUTTON");
    }

    @Override
    public void setProtocol(List<ProtocolData> data) {

    }

    /**
     * 继续请求鉴权
     */
    private void continueRequestAuth() {
        // Disposing first keeps a single pending retry even if onError fires twice quickly.
        if (continueRequestDis != null) {
            continueRequestDis.dispose();
            continueRequestDis = null;
        }
        // Waits five seconds, then repeats auth and init and counts the attempt. The subscription
        // is bound to the activity lifecycle through bindLifecycle, and timer errors are ignored.
        continueRequestDis = Observable.timer(5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(aLong -> {
                    presenter.goAuthAndInit();
                    requestCount++;
                }, throwable -> {
                });
    }

    @Override
    public void onError(ApiException apiException) {
        // Dispatches by error name. Hot-fix failure goes to the upgrade check, upgrade failure
        // goes to auth, and box-login failure shows a pop-up. Auth failure retries or shows a
        // pop-up. Update-info failure is remembered and the chain continues. Recommendation
        // failure skips the carousel, return-type failure re-requests recommendations, and
        // debug-status failure turns logging off. Names not listed are ignored.
        String errorName = apiException.getErrorName();
        if (TextUtils.equals(AppConstant.GUIDE_REQUEST_HOTFIX, errorName)) {
            presenter.upgrade(AppConstant.macAddress, AppConstant.comboCode);
        } else if (AppConstant.GUIDE_REQUEST_UPGRADE.equals(errorName)) {
            //升级失败啥也不干，继续鉴权初始化
            presenter.goAuthAndInit();
        } else if (AppConstant.GUIDE_BOX_LOGIN.equals(errorName)) {
            showErrorPop(errorName, apiException.getErrorCode());
        } else if (AppConstant.GUIDE_REQUEST_AUTH.equals(errorName)) {
            // Channels other than "edutv-duyuele" jump the counter to 3, so their first auth
            // failure goes straight to the pop-up with no retry.
            if (!"edutv-duyuele".equals(AppConstant.channelApp)) {
                // 非独阅乐版本鉴权失败不重试
                requestCount = 3;
            }
            // 重试3次之后才显示弹窗
            if (requestCount <= 2) {
                continueRequestAuth();
            } else {
                // Before the pop-up, init is marked done and device data is set up, so the app can
                // proceed from the pop-up even though auth failed. The offline flag lets a later
                // network event restart the chain.
                if (!AppConstant.isNetConnect) {
                    isOffLineWindows = true;
                }
                AppConstant.isInitSuccess = true;
                //初始化设备数据
                DeviceInfoUtil.setDevicesData(GuideActivity.this.getApplication());
                showErrorPop(errorName, apiException.getErrorCode());
            }
        } else if (AppConstant.PERSONAL_REQUEST_UPDATE_INFO.equals(errorName)) {
            // The failure code is kept for the member decision, and the chain continues as if the
            // update had succeeded.
            updateInfoError = apiException.getErrorCode();
            presenter.goDetailPropaganda("RETURN_BUTTON");
        } else if (AppConstant.GUIDE_REQUEST_RECOMMEND.equals(errorName)) {
            //出错处理
            goNextPageAfterRecommend(null);
        } else if (AppConstant.GUIDE_REQUEST_RETURN_TYPE.equals(errorName)) {
            //重新请求推荐列表
            presenter.goRecommend(boxType);
        } else if (TextUtils.equals(AppConstant.DEBUG_LOG_STATUS, errorName)) {
            AppConstant.isDebugLog = false;
            AppConstant.isStartLog = false;

        }
    }

    private void goNextPageAfterRecommend(Bundle bundle) {
        // Routes as a member only with a non-empty token and an update-info error other than
        // "E0001001". Example: token present and no update error gives true; token present but
        // that error code gives false.
        if (!TextUtils.isEmpty(AppConstant.hqhy_token) && !TextUtils.equals("E0001001", updateInfoError)) {
            goNextPage(true, bundle);
        } else {
            goNextPage(false, bundle);
        }
    }

    public void goNextPage(boolean isMember, Bundle bundle) {
        // Stops the carousel timer first, so a tick cannot trigger a second navigation while this
        // one runs.
        String installLogin = YkSPUtil.getString(GuideActivity.this.getApplication(), "installLogin");
        disposableTimerDisposable();
        //解析上线带过来的参数
        if (bundle == null) {
            // Without a bundle from a poster click, the target comes from the launch URI's query
            // parameters. If there is no URI, it comes from the intent's "param" extra. In both
            // cases "back" of "0" clears returnHome, "1" sets it to "home", and any other value
            // leaves it unchanged.
            Uri uri = getIntent().getData();
            if (uri != null) {//通过上线打开
                bundle = new Bundle();
                String code = uri.getQueryParameter("code");
                String programCode = uri.getQueryParameter("programCode");
                String action = uri.getQueryParameter("action");
                String back = uri.getQueryParameter("back");
                if ("0".equals(back)) {
                    AppConstant.returnHome = "";
                } else if ("1".equals(back)) {
                    AppConstant.returnHome = "home";
                }
                // String concatenation turns absent query values into the text "null". For
                // example, a URI with only action and back produces code=null and programCode=null
                // in the rebuilt param.
                bundle.putString("param", "action=" + action + "&code=" + code + "&returnType=" + back + "&programCode=" + programCode);
            } else {//是否有自定义参数
                bundle = getIntent().getExtras();
                if (bundle != null) {
                    if (bundle.getString("param") != null && !"".equals(bundle.getString("param"))) {
                        HashMap<String, String> param = Eutils.getExtralParam(bundle.getString("param").trim());
                        String back = param.get("back");
                        if ("0".equals(back)) {
                            AppConstant.returnHome = "";
                        } else if ("1".equals(back)) {
                            AppConstant.returnHome = "home";
                        }
                    }
                }
            }
        }

        Bundle newBundle = new Bundle();
        // Visitor button shown by default; hidden only for actions that require a logged-in
        // member.
        newBundle.putBoolean("isShowBtnVisitor", true);
        if (bundle != null) {
            if (bundle.getString("param") != null && !"".equals(bundle.getString("param"))) {
                String param = bundle.getString("param");
                String name = bundle.getString("name");
                HashMap<String, String> params = Eutils.getExtralParam(param.trim());

                newBundle.putString("code", params.get("code"));
                newBundle.putString("programCode", params.get("programCode"));
                if (!TextUtils.isEmpty(name)) {
                    newBundle.putString("name", name);
                }
                // The oppo channel also forwards a numeric position and episode. A parse failure
                // leaves the values reached so far; for example, position "12" with episode "x"
                // sends 12 and 0.
                if (TextUtils.equals("oppo", AppConstant.channel)) {
                    int position = 0;
                    int episode = 0;

                    try {
                        position = Integer.parseInt(params.get("position"));
                        episode = Integer.parseInt(params.get("episode"));
                    } catch (Exception e) {
                        Log.d(TAG, "转换失败");
                    }
                    newBundle.putInt("position", position);
                    newBundle.putInt("episode", episode);
                }

                String action = params.get("action");
                newBundle.putString("secondAction", action);
                newBundle.putString("returnType", params.get("returnType"));
                if (action != null && !"".equals(action)) {
                    // These actions need a member. A member goes straight to the action, while a
                    // non-member has local login data cleared and is sent to login with type
                    // "guide" and the visitor button hidden.
                    if (TextUtils.equals(action, "OPEN_ORDER_ALL") || TextUtils.equals(action, "OPEN_DREDGE_VIP") || TextUtils.equals(action, "OPEN_ORDER_LIST") || TextUtils.equals(action, "OPEN_CARD_KEY") || TextUtils.equals(action, "OPEN_FAVOR") || TextUtils.equals(action, "OPEN_PLAY_HISTORY") || TextUtils.equals(action, "OPEN_MY_COURSE") || TextUtils.equals(action, "OPEN_MEMBER_CENTER") || TextUtils.equals(action, "OPEN_STUDENT_DATA")) {
                        newBundle.putBoolean("isShowBtnVisitor", false);
                        if (isMember) {
                            AppConstant.memberCode = TokenUtil.dealToken(AppConstant.hqhy_token);
                            doAction(action, newBundle);
                        } else {
                            InitDataUtil.clearData(GuideActivity.this, !TextUtils.isEmpty(AppConstant.hqhy_token));
                            newBundle.putString("type", "guide");
                            doAction("OPEN_LOGIN", newBundle);
                        }
                    } else {
                        // Any other action opens directly; membership only decides whether
                        // memberCode is refreshed from the token first.
                        if (isMember) {
                            AppConstant.memberCode = TokenUtil.dealToken(AppConstant.hqhy_token);
                        }
                        doAction(action, newBundle);
                    }
                    // Any forwarded action marks the start as a second jump for the screens that
                    // follow.
                    AppConstant.isSecondJump = true;
                } else {
                    // With no action, a member opens the main screen. A non-member has data
                    // cleared and opens main if the "installLogin" preference is "1", otherwise
                    // login. The two branches below apply the same rule when there is no param or
                    // no bundle.
                    if (isMember) {
                        AppConstant.memberCode = TokenUtil.dealToken(AppConstant.hqhy_token);
                        doAction("OPEN_MAIN", null);
                    } else {
                        InitDataUtil.clearData(GuideActivity.this, !TextUtils.isEmpty(AppConstant.hqhy_token));
                        newBundle.putString("type", "guide");
                        if ("1".equals(installLogin)) {
                            doAction("OPEN_MAIN", null);
                        } else {
                            doAction("OPEN_LOGIN", newBundle);
                        }
                    }
                }
            } else {
                if (isMember) {
                    AppConstant.memberCode = TokenUtil.dealToken(AppConstant.hqhy_token);
                    doAction("OPEN_MAIN", null);
                } else {
                    InitDataUtil.clearData(GuideActivity.this, !TextUtils.isEmpty(AppConstant.hqhy_token));
                    newBundle.putString("type", "guide");
                    if ("1".equals(installLogin)) {
                        doAction("OPEN_MAIN", null);
                    } else {
                        doAction("OPEN_LOGIN", newBundle);
                    }
                }
            }
        } else {
            if (isMember) {
                AppConstant.memberCode = TokenUtil.dealToken(AppConstant.hqhy_token);
                doAction("OPEN_MAIN", null);
            } else {
                InitDataUtil.clearData(GuideActivity.this, !TextUtils.isEmpty(AppConstant.hqhy_token));
                newBundle.putString("type", "guide");
                if ("1".equals(installLogin)) {
                    doAction("OPEN_MAIN", null);
                } else {
                    doAction("OPEN_LOGIN", newBundle);
                }
            }
        }

        // Rebuilt after routing because memberCode may have been refreshed above.
        AppConstant.extraInformation = AppConstant.macAddress + "_" + AppConstant.comboCode + "_" + AppConstant.agentCode + "_" + AppConstant.userCode + "_" + AppConstant.memberCode + "_" + AppConstant.versionName + "_" + Build.MODEL;
        //启动上报
        ReportUtil.getInstance().PowerOn(AppConstant.macAddress, AppConstant.phoneIP, isMember ? "M" + AppConstant.memberCode : "U" + AppConstant.userCode, AppConstant.externalUserCode, "TV===" + "APK===" + "AndroidOS===" + Build.VERSION.RELEASE, AppConstant.comboCode, AppConstant.agentCode, AppConstant.versionName + "===" + AppConstant.recentlyPatchVersion, "0", AppConstant.REPORT_BASE_URL);
        // The power-on report identifies a member as "M" plus memberCode and a guest as "U" plus
        // userCode. The screen then finishes so it never stays behind the next screen.
        finish();
    }

    /**
     * 查找类型为3且版本高于当前版本的升级包
     */
    public UpgradeData.ListInfoBean isStartUpgradeService(List<UpgradeData.ListInfoBean> listInfo) {
        // Returns the first non-null entry of type 3 whose numeric versionSeq exceeds the
        // installed versionCode, or null if none does. For example, with versionCode 20 and type-3
        // entries "19" then "21", the "21" entry is returned; list order decides between several
        // newer entries.
        for (UpgradeData.ListInfoBean listInfoBean : listInfo) {
            if (listInfoBean != null && listInfoBean.getType() == 3) {
                if (Integer.valueOf(listInfoBean.getVersionSeq()) > AppConstant.versionCode) {
                    return listInfoBean;
                }
            }
        }
        return null;
    }

    private void startRecommend() {
        // Builds one clickable, stretched ImageView per poster with a cross-fade load, shows them
        // in the pager and starts the countdown. An empty list still starts the timer, which
        // leaves after the default three seconds.
        rlRecommend.setVisibility(View.VISIBLE);
        imgList = new ArrayList<>();
        for (int i = 0; i < recommendList.size(); i++) {
            ExitRecommendData data = recommendList.get(i);
            ImageView iv = new ImageView(this);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setClickable(true);
            GlideApp.with(this).load(data.getPosterUrl()).transition(DrawableTransitionOptions.withCrossFade()).into(iv);
            imgList.add(iv);
        }

        //通知数据刷新界面
        GuideRecomAdapter adapter = new GuideRecomAdapter(imgList);
        viewPager.setAdapter(adapter);
        // Keeps up to three pages on each side of the current one alive, so posters are not
        // reloaded when the timer pages forward.
        viewPager.setOffscreenPageLimit(3);
        startTimerDisposable();

        tvTime.requestFocus();

        //跳转方法
        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking opens the poster on screen. A pager position past the list end routes
                // as if the carousel had finished.
                Bundle bundle = new Bundle();
                if (viewPager.getCurrentItem() >= recommendList.size()) {
                    goNextPageAfterRecommend(null);
                    return;
                }
                ExitRecommendData exitRecommendData = recommendList.get(viewPager.getCurrentItem());
                // Ad posters ignore clicks; the timer keeps running and the carousel continues.
                if (TextUtils.equals(exitRecommendData.getAction(), "OPEN_AD")) {
                    return;
                }
                // H5, live-player and TV-player actions pass the open URL as the code; all other
                // actions pass the asset code.
                String value = TextUtils.equals(exitRecommendData.getAction(), "OPEN_H5")||
                        TextUtils.equals(exitRecommendData.getAction(), "OPEN_LIVE_PLAYER")||
                        TextUtils.equals(exitRecommendData.getAction(), "OPEN_TV_PLAYER") ?
                        exitRecommendData.getOpenUrl():exitRecommendData.getAssetCode();
                bundle.putString("name", exitRecommendData.getShowName());
                // Always asks the target screen to return home. goNextPage then parses this bundle
                // instead of the launch URI or extras.
                bundle.putString("param", "action=" + exitRecommendData.getAction() + "&code=" + value + "&returnType=home");
                AppConstant.isSecondJump = true;
                goNextPageAfterRecommend(bundle);
                disposableTimerDisposable();
                finish();
            }
        });
    }

    private void startTimerDisposable() {
        // Cancels any running countdown so two timers never tick at once.
        disposableTimerDisposable();
        if (recommendList != null && recommendList.size() > currentRecommendIndex) {
            // The first poster's skip seconds set the countdown, or MAX_TIME when skip is 0.
            countdown = recommendList.get(currentRecommendIndex).getSkip() == 0 ? MAX_TIME : recommendList.get(currentRecommendIndex).getSkip();
        }
        // Ticks every second, starting one second in. Each tick decrements the countdown and
        // updates the button text while it is above zero. At zero the next poster is shown with
        // its own skip time; after the last poster the timer stops and navigation runs. Example:
        // skip 0 gives 3, so the ticks show 2, then 1, and the third tick advances.
        timerDisposable = Flowable.interval(1, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    countdown--;
                    if (countdown > 0) {
                        tvTime.setText("倒计时：" + countdown);
                        Log.e(TAG, "startTimerDisposable: countdown=" + countdown + "\n" + tvTime.getText());
                    } else {
                        currentRecommendIndex++;
                        if (currentRecommendIndex < imgList.size()) {
                            countdown = recommendList.get(currentRecommendIndex).getSkip() == 0 ? MAX_TIME : recommendList.get(currentRecommendIndex).getSkip();
                            tvTime.setText("倒计时：" + countdown);
                            viewPager.setCurrentItem(currentRecommendIndex);
                            tvTime.requestFocus();
                        } else {
                            disposableTimerDisposable();
                            goNextPageAfterRecommend(null);
                        }
                    }
                }, throwable -> {
                    // A timer error ends the carousel and navigates on, so startup never stalls on
                    // the countdown.
                    disposableTimerDisposable();
                    goNextPageAfterRecommend(null);
                });
    }

    private void disposableTimerDisposable() {
        // Nulling the field makes repeated calls harmless, which matters because navigation and
        // click handling both call this.
        if (timerDisposable != null) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected void initPresenter() {
        // The presenter receives this view and a new model; every server step above goes through
        // it.
        presenter = new GuidePresenter(this, new GuideModel());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the root background and the view reference, clears Glide's memory cache and
        // requests garbage collection, releasing the poster images after the screen closes.
        if (root != null) {
            root.setBackground(null);
            root = null;
        }
        GlideApp.get(this).clearMemory();
        System.gc();
        System.runFinalization();
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so the user cannot leave during startup; all other keys keep
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 拦截返回键
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
