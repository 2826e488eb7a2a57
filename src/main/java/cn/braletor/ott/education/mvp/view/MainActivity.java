/*
 * Builds the app's home screen, driven by the remote's D-pad. It has a top toolbar (search, the
 * member button, about, network icon and clock), a horizontal navigation row, and two pagers: one
 * for content and one for the background, both following the selected nav item. initData starts
 * the presenter requests, and the results come back through the MainContract.View callbacks.
 * EventBus subscribers handle focus, clock and network, coupon, message and download events posted
 * from elsewhere. currentNav and isRecomFocused are written by those events and read by
 * dispatchKeyEvent, which moves focus between the toolbar, nav row and content. Coupon popups are
 * counted in a preference record and repeated by a presenter polling loop that setCouponDialog
 * starts and clearLooperCoupon stops.
 */
package cn.braletor.ott.education.mvp.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.adapter.MainBgAdapter;
import cn.braletor.ott.education.adapter.MainNavAdapter;
import cn.braletor.ott.education.adapter.MainRecomListAdapter;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.ExitRecommendData;
import cn.braletor.ott.education.entity.HomeNavigationData;
import cn.braletor.ott.education.entity.MainCouponData;
import cn.braletor.ott.education.entity.MyVipData;
import cn.braletor.ott.education.event.DownLoadEvent;
import cn.braletor.ott.education.event.GlobalEvent;
import cn.braletor.ott.education.event.HomeTopAndBtmBgEvent;
import cn.braletor.ott.education.event.ItemClickEvent;
import cn.braletor.ott.education.event.LetNavFocusEvent;
import cn.braletor.ott.education.event.MianCouponEvent;
import cn.braletor.ott.education.event.MyMessageRedEvent;
import cn.braletor.ott.education.event.MyRedEvent;
import cn.braletor.ott.education.event.RowToToolEvent;
import cn.braletor.ott.education.event.UpdateWallEvent;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.listener.LogOutClickListener;
import cn.braletor.ott.education.listener.MainMessageViewClickListener;
import cn.braletor.ott.education.listener.OverAllClickListener;
import cn.braletor.ott.education.listener.PagerChangeListener;
import cn.braletor.ott.education.mvp.contract.MainContract;
import cn.braletor.ott.education.mvp.interactor.MainModel;
import cn.braletor.ott.education.mvp.presenter.MainPresenter;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.ImgUtils;
import cn.braletor.ott.education.utils.LogcatHelper;
import cn.braletor.ott.education.utils.OpenSettingUtil;
import cn.braletor.ott.education.utils.UITypeEnum;
import cn.braletor.ott.education.utils.YkSPUtil;
import cn.braletor.ott.education.utils.dao.DaoManager;
import cn.braletor.ott.education.utils.dao.DataBean;
import cn.braletor.ott.education.utils.dao.MessageInfo;
import cn.braletor.ott.education.utils.report.ReportUtil;
import cn.braletor.ott.education.widget.MainCouponDialog;
import cn.braletor.ott.education.widget.MainMessageView;
import cn.braletor.ott.education.widget.MainNavRecyclerView;
import cn.braletor.ott.education.widget.NoPreloadViewPager;
import cn.braletor.ott.education.widget.YkLogOutDialog;

import com.hjq.toast.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity<MainContract.Presenter> implements View.OnClickListener, View.OnFocusChangeListener, MainContract.View, MainMessageViewClickListener {

    private String TAG = "MainActivity";
    private RelativeLayout btn_search;
    private RelativeLayout btnSetting;
    private MainNavRecyclerView recyclerNav;
    private NoPreloadViewPager viewPager;
    private List<HomeNavigationData.NavigationItemBean> mNavList;
    private MainNavAdapter navAdapter;
    private int currentNav = 0;
    private ImageView ktvipImg, ivSearch, ivRedDot;
    private ImageView ktvipImgFocus, logo, logoRight;
    private List<ExitRecommendData> exitRnList;
    private TextView tvTime;
    private ImageView ivAboutUs, ivNetState;
    private TextView tvSearch;
    /**
     * Read only in dispatchKeyEvent: while this is true and the loading view is up, every key-down
     * is swallowed.
     */
    public boolean isRequestPrice = false; //是否正在请求价格，拦截事件，不允许点击其他按钮
    private RelativeLayout containerTool;
    private ConstraintLayout containerMask;
    private YkLogOutDialog logOutDialog;
    private ConstraintLayout homeBg;//背景图
    private NoPreloadViewPager bgViewPager;//背景切换
    private MainMessageView mainMessageView;
    /**
     * Set true in onResume and false in onStop; no code in this class reads it.
     */
    private boolean isOnResume = false;
    /**
     * True while focus is inside the recommendation content (HomeTopAndBtmBgEvent flag 2). While
     * true, Back falls through to the default handling instead of the nav-row logic in
     * dispatchKeyEvent.
     */
    private boolean isRecomFocused = false;
    private RelativeLayout rlDownloadTips;//下载提示
    private TextView appName;
    private Button btnCloseTips;
    /**
     * Package recorded by showDownLoadTips. A DownLoadEvent hides the tips only when its package
     * equals this value.
     */
    private String mPackageName = "";
    /**
     * Send code of the popup currently shown, reused when polling restarts and when the coupon is
     * claimed in receiveCoupon.
     */
    private String sendCode = "";
    /**
     * Set when a coupon claim had to open the login page first. onResume then re-requests the
     * coupon once a token exists.
     */
    private boolean couponIsOpenLogin = false;

    @Override
    protected int getLayoutId() {
        // Both layouts must define every id looked up in initView; a missing one leaves a null
        // field and later calls on it fail.
        return AppConstant.uiType == UITypeEnum.BIG ? R.layout.activity_main : R.layout.activity_main_dfjy;
    }

    @Override
    protected void initView() {
        homeBg = findViewById(R.id.home_bg);
        bgViewPager = findViewById(R.id.bg_view_pager);
        homeBg.setKeepScreenOn(true);
        logo = findViewById(R.id.logo);
        logoRight = findViewById(R.id.logo_right);
        containerTool = findViewById(R.id.container_tool);
        ivSearch = findViewById(R.id.iv_search);
        btn_search = findViewById(R.id.btn_search);
        btnSetting = findViewById(R.id.btn_setting);
        ktvipImg = findViewById(R.id.ktvip_img);
        ktvipImgFocus = findViewById(R.id.ktvip_img_focus);
        tvSearch = findViewById(R.id.tv_search);
        tvTime = findViewById(R.id.tv_time);
        ivNetState = findViewById(R.id.iv_net_state);
        // The network icon takes focus only for this channel. This matches dispatchKeyEvent, where
        // the rightmost stop for D-pad RIGHT is the network icon for this channel and the about
        // icon otherwise.
        if (TextUtils.equals("duyuele", AppConstant.channel)) {
            ivNetState.setFocusable(true);
            ivNetState.setFocusableInTouchMode(true);
        } else {
            ivNetState.setFocusable(false);
            ivNetState.setFocusableInTouchMode(false);
        }
        ivAboutUs = findViewById(R.id.iv_about_us);
        recyclerNav = findViewById(R.id.recycler_nav);
        viewPager = findViewById(R.id.viewPager);
        containerMask = findViewById(R.id.container_mask);
        ivRedDot = findViewById(R.id.iv_red_dot);
        mainMessageView = findViewById(R.id.mmv_message);
        rlDownloadTips = findViewById(R.id.rl_download_tips);
        appName = findViewById(R.id.app_name);
        btnCloseTips = findViewById(R.id.btn_close_tips);

        // Hiding the member button removes it from focus traversal as well, so D-pad navigation
        // skips it.
        if (!AppConstant.VISIBILITY_KTVIP) {
            btnSetting.setVisibility(View.GONE);
        }
        // Logo sizes are set before the images are loaded, so Glide draws into the final bounds.
        setLogoWidth();
        setLogoImg();

    }


    @Override
    protected void initListener() {
        btnSetting.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        ivAboutUs.setOnClickListener(this);
        btnCloseTips.setOnClickListener(this);
        ivNetState.setOnClickListener(this);
        btnSetting.setOnFocusChangeListener(this);
        btn_search.setOnFocusChangeListener(this);
        mainMessageView.setListener(this);
    }

    @Override
    protected void initData() {
        // Order matters: the loading view is shown before the navigation request, and onError
        // hides it if that request fails. Both exit-recommend items requested here (count 4) are
        // kept for the exit dialog.
        AppConstant.isOpenHome = false;
        showLoading();
        setOperatingWall();
        AppConstant.isVisitorLog = true;
        presenter.getNavData();
        presenter.getExitRecommend(4);
        setTime();
        setNetWorkState();
    }

    /**
     * 获取导航数据
     */
    @Override
    public void setNavData(List<HomeNavigationData.NavigationItemBean> mNavList) {
        // The nav, content and background pagers all share this list, so currentNav indexes all
        // three. An empty list leaves dredgeVipCardCode unchanged; the local "my" tab has no code.
        this.mNavList = mNavList;
        if (mNavList.size() > 0) {
            AppConstant.dredgeVipCardCode = mNavList.get(AppConstant.VISIBILITY_MY ? 1 : 0).getCode();
        }

        // All three views are rebuilt from scratch on every call, so a repeated delivery replaces
        // the adapters instead of appending to them.
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        navAdapter = new MainNavAdapter(this, mNavList);
        // The adapter picks its initial highlighted item itself; the view pagers start at item 0
        // until selectPage moves them.
        navAdapter.setCurrentNavNum();
        navAdapter.setPagerChangeListener(pagerChangeListener);
        navAdapter.setOverAllClickListener(overAllClickListener);
        recyclerNav.setLayoutManager(manager);
        recyclerNav.setItemAnimator(null);
        recyclerNav.setAdapter(navAdapter);

        MainRecomListAdapter adapter = new MainRecomListAdapter(getSupportFragmentManager(), mNavList);
        viewPager.setAdapter(adapter);

        MainBgAdapter mainBgAdapter = new MainBgAdapter(this, mNavList);
        bgViewPager.setAdapter(mainBgAdapter);


        // The coupon identity depends on login state: with no token the request carries the user
        // code, with a token the member code. The remaining arguments stay empty on this first
        // fetch.
        if (TextUtils.isEmpty(AppConstant.hqhy_token)) {
            presenter.getMainCoupon(1, "", AppConstant.userCode, "");
        } else {
            presenter.getMainCoupon(1, AppConstant.memberCode, "", "");
        }
    }

    @Override
    public void setExitRecommendData(List<ExitRecommendData> exitRnList) {
        this.exitRnList = exitRnList;
    }

    @Override
    public void setPlatformMemberPicture(String hqhy_userPic) {
        AppConstant.hqhy_userPic = hqhy_userPic;
        // Kept both in the shared constant and in preferences, so the picture is available before
        // the next fetch completes.
        YkSPUtil.put(getApplicationContext(), "hqhy_userPic", hqhy_userPic);
    }

    @Override
    public void setDeviceReport(String deviceCode) {
        // An empty code is ignored, so a previously stored device code is never overwritten with
        // an empty one.
        if (!TextUtils.isEmpty(deviceCode)) {
            AppConstant.deviceCode = deviceCode;
            YkSPUtil.put(getApplicationContext(), "deviceCode", deviceCode);
        }
    }

    /**
     * 优惠券弹窗
     */
    @Override
    public void setMainCoupon(MainCouponData t) {

        // Only the first popup in the list is considered. The preference record has the form
        // sendCode_count, keyed by member code and user code.
        if (t != null && t.getPopupList() != null && t.getPopupList().size() > 0) {
            String s = YkSPUtil.getString(this, AppConstant.memberCode + "COUPON_SENDCODE" + AppConstant.userCode);
            MainCouponData.PopupListDaata popupListDaata = t.getPopupList().get(0);
            // A popup marked as not receivable stops the polling loop and shows nothing.
            if (popupListDaata.getIsReceive() == 0) {//是否允许显示
                presenter.clearLooperCoupon();
                return;
            }
            sendCode = popupListDaata.getSendCode();
            if (!TextUtils.isEmpty(s)) {
                String[] split = s.split("_");
                String sendcode = split[0];
                // Example: stored "A1_2" with popupCount 3. The codes match and 2 < 3, so the
                // dialog shows and the record becomes "A1_3". On the next poll 3 < 3 fails and
                // polling stops.
                int num = Integer.parseInt(split[1]);
                if (sendcode.equals(popupListDaata.getSendCode())) {//是同一个发送活动
                    if (num < popupListDaata.getPopupCount()) {//未超过最大弹出次数
                        setCouponDialog(true, popupListDaata, num);
                    } else {
                        // 停掉所有轮训
                        presenter.clearLooperCoupon();
                    }
                } else {//不是同一个发送活动
                    // A new send code restarts the count. setCouponDialog ignores num here and
                    // writes count 1.
                    setCouponDialog(false, popupListDaata, num);
                }
            } else {//没有记录
                setCouponDialog(false, popupListDaata, 0);
            }

        }
    }

    /**
     * Writes the updated count before showing the dialog, so a crash or a quick re-poll still sees
     * this display counted. It then (re)starts polling at the popup's interval, with the member
     * code when logged in and the user code otherwise.
     */
    public void setCouponDialog(boolean isSame, MainCouponData.PopupListDaata popupListDaata, int num) {
        if (isSame) {
            YkSPUtil.put(this, AppConstant.memberCode + "COUPON_SENDCODE" + AppConstant.userCode, popupListDaata.getSendCode() + "_" + (num + 1));//记录
        } else {
            YkSPUtil.put(this, AppConstant.memberCode + "COUPON_SENDCODE" + AppConstant.userCode, popupListDaata.getSendCode() + "_" + 1);//记录
        }
        if (TextUtils.isEmpty(AppConstant.hqhy_token)) {
            presenter.startLooperCoupon(popupListDaata.getPopupInterval(), "", AppConstant.userCode, sendCode);
        } else {
            presenter.startLooperCoupon(popupListDaata.getPopupInterval(), AppConstant.memberCode, "", sendCode);
        }
        showCouponDialog(popupListDaata.getCouponList());
    }

    @Override
    public void setMainCouponLQ() {
        ToastUtils.show("恭喜领取成功");
        // After a successful claim the coupon page opens immediately, with no extra arguments.
        doAction("OPEN_COUPON", null);
    }

    /**
     * Amounts are summed as denomination × count and divided by 100 with integer division. For
     * example, 500×2 + 1000×1 = 2000 shows "20", and a total of 1050 shows "10". A null or empty
     * list shows nothing.
     */
    public void showCouponDialog(List<MainCouponData.CouponListData> couponList) {
        if (couponList != null) {
            if (couponList.size() > 1) {//有多张优惠券
                int canUseMoney = 0;
                for (int i = 0; i < couponList.size(); i++) {
                    canUseMoney = canUseMoney + (couponList.get(i).getDenomination() * couponList.get(i).getCount());
                }
                MainCouponDialog mainCouponDialog = new MainCouponDialog();
                mainCouponDialog.setData("您有" + (canUseMoney / 100) + "元优惠券未领取", "", "", "", "1");
                mainCouponDialog.show(getSupportFragmentManager(), "point");
            } else if (couponList.size() == 1) {//只有一张优惠券
                // A single entry with count above 1 uses the multi-coupon summary text; only a
                // lone single coupon shows its own name, amount, scope and spending limit.
                if (couponList.get(0).getCount() > 1) {//同批次的优惠券分发，使用跟多张优惠券同样的文案
                    int canUseMoney = couponList.get(0).getDenomination() * couponList.get(0).getCount();
                    MainCouponDialog mainCouponDialog = new MainCouponDialog();
                    mainCouponDialog.setData("您有" + (canUseMoney / 100) + "元优惠券未领取", "", "", "", "1");
                    mainCouponDialog.show(getSupportFragmentManager(), "point");
                } else {
                    MainCouponData.CouponListData couponListData = couponList.get(0);
                    MainCouponDialog mainCouponDialog = new MainCouponDialog();
                    mainCouponDialog.setData(couponListData.getShowName(), "" + (couponListData.getDenomination() / 100), "" + couponListData.getScope(), "" + (couponListData.getMonetaryLimits() / 100), "0");
                    mainCouponDialog.show(getSupportFragmentManager(), "point");
                }
            }
        }
    }

    /**
     * 领取优惠券
     *
     * @param couponEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveCoupon(MianCouponEvent couponEvent) {
        // A guest is sent to login tagged with the home origin, and the flag lets onResume
        // re-fetch the coupon after login. A logged-in user claims directly with type 2 and the
        // current sendCode.
        if (TextUtils.isEmpty(AppConstant.hqhy_token)) {
            Bundle bundle = new Bundle();
            bundle.putString("formWay", "home");
            doAction("OPEN_LOGIN", bundle);
            couponIsOpenLogin = true;
        } else {
            presenter.getMainCouponLQ(2, AppConstant.memberCode, AppConstant.userCode, sendCode);
        }
    }

    @Override
    public void setMyVip(MyVipData myVipData) {
        if (myVipData != null) {
            // isOrderFlag becomes true only when the server reports isVip as "0"; a null response
            // leaves the previous value.
            AppConstant.isOrderFlag = "0".equals(myVipData.getIsVip());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void set(DataBean dataBean) {
        // The view is checked for null because EventBus can deliver before initView has run if the
        // subscription is registered earlier.
        if (mainMessageView != null) {
            mainMessageView.setData(dataBean);
        }
    }

    @Override
    public void onError(ApiException exception) {
        // Only two request names are handled. Other failures are dropped silently here, and a
        // navigation failure is the only one that also ends the loading state.
        String errorName = exception.getErrorName();
        if (AppConstant.MAIN_REQUEST_NAV.equals(errorName)) {
            hideLoading();
            showErrorPop(errorName, exception.getErrorCode());
        } else if (AppConstant.MAIN_REQUEST_ACT_COUPON.equals(errorName)) {
            String errorCode = exception.getErrorCode();
            // This error code is reported as an existing claim and gets its own message; any other
            // code is shown appended to a generic failure text.
            if ("BCOU0001".equals(errorCode)) {
                ToastUtils.show("已有领取记录");
                return;
            }
            ToastUtils.show("领取失败，" + errorCode);
        }
    }

    /**
     * Called by the nav adapter when the highlighted item changes. currentNav is updated first, so
     * the focus and Back logic that reads it sees the new tab. Both pagers are moved to the same
     * index, which relies on them sharing mNavList.
     */
    private PagerChangeListener pagerChangeListener = new PagerChangeListener() {
        @Override
        public void selectPage(int position) {
            showLoading();
            currentNav = position;
            viewPager.setCurrentItem(currentNav);
            bgViewPager.setCurrentItem(currentNav);
            // Position 0 is reported as a profile page open rather than a nav click, and has no
            // nav code to send.
            if (position == 0) {
                ReportUtil.getInstance().Open("EDU_USER_PROFILE", "");
            } else {
                ReportUtil.getInstance().Click("NAV", mNavList.get(position).getCode(), "", -1, -1);
            }
        }
    };

    /**
     * Forwards an "all" click from a nav item to the action router. The page number given by the
     * adapter is not used.
     */
    private OverAllClickListener overAllClickListener = (actionName, code, pageNum) -> {
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        bundle.putString("lastPage", "NAV");
        doAction(actionName, bundle);
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeTopAndBtmBg(HomeTopAndBtmBgEvent event) {
        // Flags other than 2 and 3 are ignored. Flag 3 brings back the toolbar and returns focus
        // to the current nav item.
        switch (event.getFlag()) {
            case 2:
                isRecomFocused = true;
                break;
            case 3:
                containerMask.setVisibility(View.GONE);
                containerTool.setVisibility(View.VISIBLE);
                View view = recyclerNav.getLayoutManager().findViewByPosition(currentNav);
                // The nav item may not be laid out (scrolled away). In that case nothing gets
                // focus and isRecomFocused stays true.
                if (view != null) {
                    isRecomFocused = false;
                    view.requestFocus();
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getClickEvent(ItemClickEvent event) {
        // Only type 0 item clicks are routed from here; other types are left to whoever else
        // subscribes.
        if (event.getType() == 0) {
            Bundle bundle = new Bundle();
            bundle.putString("code", event.getCode());
            bundle.putString("name", event.getName());
            bundle.putString("lastPage", "NAV");
            doAction(event.getActionName(), bundle);
            ReportUtil.getInstance().Click("TAL", "", "", -1, -1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getTimeAndNetEvent(GlobalEvent event) {
        switch (event.getEventType()) {
            case 1:
                setTime();
                // falls through: the network state is refreshed as well
            case 2:
                setNetWorkState();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRowToTool(RowToToolEvent rowToToolEvent) {
        // The toolbar and the mask are kept mutually exclusive: exactly one of them is visible
        // after either branch.
        if (rowToToolEvent.isShow()) {
            containerTool.setVisibility(View.VISIBLE);
            containerMask.setVisibility(View.GONE);
        } else {
            containerTool.setVisibility(View.GONE);
            containerMask.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void letNavFocused(LetNavFocusEvent event) {
        // Clears the content-focus flag before moving focus, so a following Back press is handled
        // by the nav-row branch.
        isRecomFocused = false;
        recyclerNav.letNavFocused(currentNav);
    }

    public void setTime() {
        long sysTime = System.currentTimeMillis();
        Date date = new Date(sysTime);
        // 24-hour HH:mm in the device's default time zone. The view is made visible on the first
        // update, so the clock stays hidden until a time has been set.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        tvTime.setText(simpleDateFormat.format(date));
        if (tvTime.getVisibility() != View.VISIBLE) {
            tvTime.setVisibility(View.VISIBLE);
        }
    }

    public void setNetWorkState() {
        // Each known netType value maps to one selector drawable; an unlisted value leaves the
        // current icon unchanged.
        switch (AppConstant.netType) {
            case 3:
            case 4:
                ivNetState.setImageResource(R.drawable.network_state_wifi0_selector);
                break;
            case 5:
                ivNetState.setImageResource(R.drawable.network_state_wifi1_selector);
                break;
            case 6:
                ivNetState.setImageResource(R.drawable.network_state_wifi2_selector);
                break;
            case 7:
                ivNetState.setImageResource(R.drawable.network_state_wifi3_selector);
                break;
            case 1:
                ivNetState.setImageResource(R.drawable.network_state_eth_selector);
                break;
            case 2:
                ivNetState.setImageResource(R.drawable.network_state_no_eth_selector);
                break;
            case 10:
                ivNetState.setImageResource(R.drawable.network_state_no_wifi_selector);
                break;
            case 0:
                ivNetState.setImageResource(R.drawable.network_state_no_selector);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search:
                Bundle bundle = new Bundle();
                bundle.putString("lastPage", "NAV");
                doAction("OPEN_SEARCH", bundle);
                ReportUtil.getInstance().Click("BUT_SEA", "", "", -1, -1);

                break;
            case R.id.btn_setting://开通会员
                // Opening the member page also clears the coupon red dot. The stored coupon
                // message is marked read so the dot does not come back from the database.
                if (ivRedDot.getVisibility() == View.VISIBLE) {
                    MessageInfo messageInfo = DaoManager.getInstance().querySpecialMessageInfoList("coupon");
                    if (messageInfo != null) {
                        messageInfo.setIsRead(true);
                        DaoManager.getInstance().insertTypeMessageInfo(messageInfo);
                    }
                    ivRedDot.setVisibility(View.GONE);
                }
                // For businessLine "11" the member page is not offered at all. Otherwise a guest
                // is sent to login with isRefresh cleared, and a logged-in user opens the member
                // page with orderWay set to KTVIP.
                if ("11".equals(AppConstant.businessLine)) {
                    ToastUtils.show("暂未开放");
                } else {
                    if (TextUtils.isEmpty(AppConstant.hqhy_token)) {
                        AppConstant.isRefresh = false;
                        doAction("OPEN_LOGIN", null);
                    } else {
                        AppConstant.orderWay = "KTVIP";
                        ReportUtil.getInstance().Click("EDU_LOGO_KTVIP", "", "", -1, -1);
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("lastPage", "NAV");
                        doAction("OPEN_DREDGE_VIP", bundle1);
                    }
                }

                break;
            case R.id.iv_about_us:
                doAction("OPEN_ABOUT_US", null);
                break;
            case R.id.btn_close_tips:
                hideDownLoadTips();
                break;
            case R.id.iv_net_state://网络状态，进入设置界面
                OpenSettingUtil.getInstance().openSetting(this, false);
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.btn_setting:
                // The button swaps between two separately loaded images instead of using a
                // selector, because setLogoImg may replace each image from a URL.
                if (hasFocus) {
                    ktvipImgFocus.setVisibility(View.VISIBLE);
                    ktvipImg.setVisibility(View.GONE);
                } else {
                    ktvipImgFocus.setVisibility(View.GONE);
                    ktvipImg.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_search:
                tvSearch.setSelected(hasFocus);
                ivSearch.setSelected(hasFocus);
                break;
        }
    }


    @Override
    protected void initPresenter() {
        presenter = new MainPresenter(this, new MainModel());
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Only ACTION_DOWN is intercepted; key-ups always reach the default handler. The
            // branches are checked in order, so the price-request lock and the overlay guard win
            // over every navigation rule below them.
            if (isRequestPrice && isLoading()) {
                return true;
            } else if ((rlDownloadTips.getVisibility() == View.VISIBLE || mainMessageView.getVisibility() == View.VISIBLE) && keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_DPAD_CENTER) {
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                // DOWN from any toolbar item is redirected to the nav row at currentNav instead of
                // relying on default focus search.
                if (btnSetting.isFocused() || ivAboutUs.isFocused() || ivNetState.isFocused() || btn_search.isFocused()) {
                    isRecomFocused = false;
                    recyclerNav.letNavFocused(currentNav);
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                // Search is the leftmost toolbar item, so LEFT is consumed to keep focus from
                // leaving the toolbar.
                if (btn_search.isFocused()) {
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (TextUtils.equals("duyuele", AppConstant.channel)) {
                    if (ivNetState.isFocused()) {
                        return true;
                    }
                } else {
                    if (ivAboutUs.isFocused()) {
                        return true;
                    }
                }

            } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Back first closes an overlay, then moves focus from the toolbar to the nav row,
                // and only then acts on the nav row itself.
                if (mainMessageView.getVisibility() == View.VISIBLE) {
                    mainMessageView.dismissAnim();
                    return true;
                } else if (rlDownloadTips.getVisibility() == View.VISIBLE) {
                    hideDownLoadTips();
                    return true;
                } else if (btnSetting.isFocused() || ivAboutUs.isFocused() || ivNetState.isFocused() || btn_search.isFocused()) {
                    isRecomFocused = false;
                    recyclerNav.letNavFocused(currentNav);
                    return true;
                } else if (!isRecomFocused) {
                    if (AppConstant.VISIBILITY_MY) {
                        if (currentNav == 1) {
                            // For businessLine "11" Back on the home tab is consumed and does
                            // nothing.
                            if ("11".equals(AppConstant.businessLine)) {
                                return true;
                            }
                            if (!TextUtils.equals("edutv-pptv", AppConstant.channelApp)) {
                                showLogoutPop(exitRnList);
                            } else {
                                finish();
                                finishApp();
                            }
                        } else {
                            isRecomFocused = false;
                            // Only the nav highlight and scroll position are changed here; the
                            // pagers follow when the adapter reports the page change through
                            // selectPage.
                            recyclerNav.letNavUnFocusedTwo();
                            navAdapter.notifyTargetItemChanged(1);
                            recyclerNav.scrollToPosition(1);
                        }
                    } else {
                        if (currentNav == 0) {
                            if ("11".equals(AppConstant.businessLine)) {
                                return true;
                            }
                            if (!TextUtils.equals("edutv-pptv", AppConstant.channelApp)) {
                                showLogoutPop(exitRnList);
                            } else {
                                finish();
                                finishApp();
                            }
                        } else {
                            isRecomFocused = false;
                            recyclerNav.letNavUnFocusedTwo();
                            navAdapter.notifyTargetItemChanged(0);
                            recyclerNav.scrollToPosition(0);
                        }
                    }
                    return true;
                }
            } else if (mainMessageView.getVisibility() == View.VISIBLE && keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                mainMessageView.onClickView();
                return true;
            } else if (rlDownloadTips.getVisibility() == View.VISIBLE && keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                hideDownLoadTips();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 退出页面弹窗
     *
     * @param exitRnList
     */
    protected void showLogoutPop(List<ExitRecommendData> exitRnList) {
        // Guards against stacking a second exit dialog when Back is pressed repeatedly.
        if (logOutDialog != null && logOutDialog.isShowing()) {
            return;
        }
        logOutDialog = new YkLogOutDialog(R.style.Dialog_Fullscreen, this);
        logOutDialog.setData(exitRnList);
        logOutDialog.setListener(new LogOutClickListener() {
            @Override
            public void logOut() {
                // Saves the logging flag and closes the log writer before the activity and the app
                // are finished.
                YkSPUtil.putBoolean(MainActivity.this, "isStartLog", AppConstant.isStartLog);
                LogcatHelper.getInstance().destroyLog();
                finish();
                finishApp();
            }
        });
        logOutDialog.show();
        // Clears any loading view so it does not stay behind the full-screen dialog.
        hideLoading();
    }

    @Override
    protected void onStop() {
        super.onStop();
        isOnResume = false;
        // The message view may not show while stopped, and its current content is dropped;
        // onResume allows showing again.
        mainMessageView.setIsCanShow(false);
        mainMessageView.clearView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isOnResume = true;
        mainMessageView.setIsCanShow(true);
        // An exit dialog left open when the screen was covered is dismissed on return.
        if (logOutDialog != null && logOutDialog.isShowing()) {
            logOutDialog.dismiss();
        }
        // The member picture is refreshed only for login ways "2" and "3", and the member data
        // only when a member code exists.
        if (!TextUtils.isEmpty(AppConstant.hqhy_token)
                && ("2".equals(AppConstant.hqhy_way)
                || "3".equals(AppConstant.hqhy_way))) {
            presenter.getPlatformMemberPicture();
        }
        if (!TextUtils.isEmpty(AppConstant.memberCode)) {
            presenter.goMyVip();
        }

        // Completes the guest coupon flow from receiveCoupon: after login the coupon is fetched
        // again, with both the member and user codes this time.
        if (!TextUtils.isEmpty(AppConstant.hqhy_token) && couponIsOpenLogin) {
            couponIsOpenLogin = false;
            presenter.getMainCoupon(1, AppConstant.memberCode, AppConstant.userCode, "");
        }

        // The flag is consumed even when no member code exists, so the re-fetch happens at most
        // once per login click.
        if (AppConstant.isClickLogin) {
            AppConstant.isClickLogin = false;
            if (!TextUtils.isEmpty(AppConstant.memberCode)) {
                presenter.getMainCoupon(1, AppConstant.memberCode, "", "");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateWallEvent(UpdateWallEvent event) {
        if (event.isUpdateWall()) {
            setOperatingWall();
        }
    }

    public void setOperatingWall() {
        try {
            // The background file is <sdcardPath>/<bgName>.jpg. An empty name, a missing file or
            // any decode exception falls back to the bundled background.
            if (AppConstant.bgName != null && !"".equals(AppConstant.bgName)) {
                try {
                    File file = new File(AppConstant.sdcardPath, AppConstant.bgName + ".jpg");
                    if (file.exists()) {
                        Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(file));
                        BitmapDrawable bd = new BitmapDrawable(bitmap);
                        homeBg.setBackground(bd);
                    } else {
                        homeBg.setBackgroundResource(R.drawable.app_bg);
                    }
                } catch (Exception e) {
                    homeBg.setBackgroundResource(R.drawable.app_bg);
                    e.printStackTrace();
                }
            } else {
                homeBg.setBackgroundResource(R.drawable.app_bg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void messageClick(DataBean dataBean) {
        if (dataBean != null) {
            // The action runs first; the counters below only affect the red-dot state.
            jumpWhere(dataBean.getActionType(), dataBean.getAction());

            // MESSAGE_OTHER counts unread messages. At 1 or below, both counters are reset, and
            // the red dots are cleared unless the member's coupon-open flag is set. Above 1 it is
            // decremented, for example 3 becomes 2, except for coupon messages, which leave it
            // unchanged.
            int num = YkSPUtil.getInt(this, "MESSAGE_OTHER");
            if (num <= 1) {
                if (!YkSPUtil.getBoolean(this, AppConstant.memberCode + "_COUPON_OPEN")) {
                    EventBus.getDefault().post(new MyMessageRedEvent(0));
                    EventBus.getDefault().post(new MyRedEvent(0));
                }
                YkSPUtil.putInt(this, "MESSAGE_COUPON", 0);
                YkSPUtil.putInt(this, "MESSAGE_OTHER", 0);
            } else if (num > 1 && !"OPEN_COUPON".equals(dataBean.getActionType())) {
                YkSPUtil.putInt(this, "MESSAGE_OTHER", num - 1);
            }
        }
    }

    public void jumpWhere(String actionType, String code) {
        // Each listed name is tested with endsWith(actionType), so an actionType matches when it
        // equals one of these names or is a trailing part of one. Matching actions need login: a
        // guest is routed to login with the code and the original action kept for after login.
        if ("OPEN_ORDER_ALL".endsWith(actionType) || "OPEN_ORDER_VIP".endsWith(actionType) || "OPEN_ORDER_LIST".endsWith(actionType)
                || "OPEN_ORDER_DETAIL".endsWith(actionType) || "OPEN_MEMBER_CENTER".endsWith(actionType) || "OPEN_MY_COURSE".endsWith(actionType)
                || "OPEN_DREDGE_VIP".endsWith(actionType) || "OPEN_CARD_KEY".endsWith(actionType) || "OPEN_FAVOR".endsWith(actionType)
                || "OPEN_COUPON".endsWith(actionType) || "OPEN_MESSAGE".endsWith(actionType) || "OPEN_PLAY_HISTORY".endsWith(actionType)
                || "OPEN_STUDENT_DATA".endsWith(actionType)) {
            if (TextUtils.isEmpty(AppConstant.hqhy_token)) {
                Bundle bundle = new Bundle();
                bundle.putString("formWay", "h5");
                bundle.putString("code", code);
                bundle.putString("jumpAction", actionType);
                doAction("OPEN_LOGIN", bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("code", code);
                doAction(actionType, bundle);
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("code", code);
            doAction(actionType, bundle);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so the dialog window does not outlive the activity it belongs to.
        if (logOutDialog != null && logOutDialog.isShowing()) {
            logOutDialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageRed(MyRedEvent myRedEvent) {
        // Without the "my" tab there is no red dot to update.
        if (!AppConstant.VISIBILITY_MY) {
            return;
        }
        // Only nav position 0 carries the dot, and only when its holder is currently bound as a
        // TextViewHolder. If the item is off screen the event has no effect.
        RecyclerView.ViewHolder viewHolder = recyclerNav.findViewHolderForAdapterPosition(0);
        if (viewHolder != null && viewHolder instanceof MainNavAdapter.TextViewHolder) {
            MainNavAdapter.TextViewHolder textViewHolder = (MainNavAdapter.TextViewHolder) viewHolder;
            // A zero count hides the dot for guests. For members it is hidden only when their
            // coupon-open flag is unset, so a pending coupon keeps it visible.
            if (myRedEvent.getCount() == 0) {
                if (TextUtils.isEmpty(AppConstant.hqhy_token)) {
                    textViewHolder.ivDian.setVisibility(View.GONE);
                } else if (!YkSPUtil.getBoolean(this, AppConstant.memberCode + "_COUPON_OPEN")) {
                    textViewHolder.ivDian.setVisibility(View.GONE);
                }
            } else {
                textViewHolder.ivDian.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openSystemInstall(DownLoadEvent event) {
        // Only an event for the package whose tips are showing hides them, so events for other
        // downloads leave the tips in place.
        if (mPackageName.equals(event.getPackageName())) {
            hideDownLoadTips();
        }
    }

    public void showDownLoadTips(String name, String pageName) {
        mPackageName = pageName;
        rlDownloadTips.setVisibility(View.VISIBLE);
        appName.setText(name);
    }

    public void hideDownLoadTips() {
        rlDownloadTips.setVisibility(View.GONE);
    }

    public void setLogoWidth() {
        // Each listed businessLine gets fixed logo and right-logo sizes, and some hide the right
        // logo. An unlisted value keeps the sizes from the layout.
        switch (AppConstant.businessLine) {
            case "0":
                if ("edutv-boll".equals(AppConstant.channelApp)) {
                    setLogoWidthHeight(logo, (int) getResources().getDimension(R.dimen.px250), (int) getResources().getDimension(R.dimen.px36));
                } else {
                    setLogoWidthHeight(logo, (int) getResources().getDimension(R.dimen.px172), (int) getResources().getDimension(R.dimen.px44));
                }
                setLogoWidthHeight(logoRight, (int) getResources().getDimension(R.dimen.px109), (int) getResources().getDimension(R.dimen.px34));
                break;
            case "3":
                setLogoWidthHeight(logo, (int) getResources().getDimension(R.dimen.px143), (int) getResources().getDimension(R.dimen.px56));
                setLogoWidthHeight(logoRight, (int) getResources().getDimension(R.dimen.px109), (int) getResources().getDimension(R.dimen.px34));
                break;
            case "5":
            case "13":
            case "4100450016848250240750001":
                setLogoWidthHeight(logo, (int) getResources().getDimension(R.dimen.px252), (int) getResources().getDimension(R.dimen.px68));
                setLogoWidthHeight(logoRight, (int) getResources().getDimension(R.dimen.px122), (int) getResources().getDimension(R.dimen.px38));
                break;
            case "4100450016818240778070020":
                setLogoWidthHeight(logo, (int) getResources().getDimension(R.dimen.px252), (int) getResources().getDimension(R.dimen.px68));
                logoRight.setVisibility(View.INVISIBLE);
                break;
            case "6":
            case "7":
                setLogoWidthHeight(logo, (int) getResources().getDimension(R.dimen.px334), (int) getResources().getDimension(R.dimen.px68));
                setLogoWidthHeight(logoRight, (int) getResources().getDimension(R.dimen.px0), (int) getResources().getDimension(R.dimen.px68));
                break;
            case "8":
                setLogoWidthHeight(logo, (int) getResources().getDimension(R.dimen.px380), (int) getResources().getDimension(R.dimen.px68));
                setLogoWidthHeight(logoRight, (int) getResources().getDimension(R.dimen.px122), (int) getResources().getDimension(R.dimen.px38));
                break;
            case "11":
                setLogoWidthHeight(logo, (int) getResources().getDimension(R.dimen.px196), (int) getResources().getDimension(R.dimen.px51));
                setLogoWidthHeight(logoRight, (int) getResources().getDimension(R.dimen.px109), (int) getResources().getDimension(R.dimen.px34));
                logoRight.setVisibility(View.INVISIBLE);
                break;
            case "12":
                setLogoWidthHeight(logo, (int) getResources().getDimension(R.dimen.px185), (int) getResources().getDimension(R.dimen.px52));
                setLogoWidthHeight(logoRight, (int) getResources().getDimension(R.dimen.px109), (int) getResources().getDimension(R.dimen.px34));
                break;
        }

    }

    public void setLogoWidthHeight(ImageView image, int width, int height) {
        ViewGroup.LayoutParams layoutParams1 = image.getLayoutParams();
        // The cast requires the image's parent to be a RelativeLayout; any other parent makes it
        // throw ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutParams1;
        layoutParams.height = height;
        layoutParams.width = width;
        image.setLayoutParams(layoutParams);
    }

    private void setLogoImg() {
        // Each image is replaced only when a URL is configured; otherwise the layout's default
        // drawable stays. If a load fails, the bundled drawable for that slot is shown instead.
        if (!TextUtils.isEmpty(AppConstant.appLogo)) {
            GlideApp.with(this).load(ImgUtils.getAsImgUrl(AppConstant.appLogo, 0))
                    .error(R.drawable.logo)
                    .into(logo);
        }
        if (!TextUtils.isEmpty(AppConstant.licenseeLogo)) {
            GlideApp.with(this).load(ImgUtils.getAsImgUrl(AppConstant.licenseeLogo, 0))
                    .error(R.drawable.logo_right)
                    .into(logoRight);
        }
        if (!TextUtils.isEmpty(AppConstant.ktvipLogo)) {
            GlideApp.with(this).load(ImgUtils.getAsImgUrl(AppConstant.ktvipLogo, 0))
                    .error(R.drawable.bg_homevip_select_btn)
                    .into(ktvipImg);
        }
        if (!TextUtils.isEmpty(AppConstant.ktvipFocusLogo)) {
            GlideApp.with(this).load(ImgUtils.getAsImgUrl(AppConstant.ktvipFocusLogo, 0))
                    .error(R.drawable.bg_homevip_selected_btn)
                    .into(ktvipImgFocus);
        }
    }


}
