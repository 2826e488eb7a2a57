/*
 * Shows one course series: it loads the series detail through the presenter, fills the text area
 * and the episode, chapter, speed and recommendation lists, and plays episodes in an embedded
 * video view that can grow to full screen. Data arrives as a chain of view callbacks.
 * setDetailData starts the recommendation, like/snapshot count and price requests.
 * setOrderPricesData fixes the order state and trial limits. initUI builds the lists and resolves
 * the resume point before initPlayer runs. Playback state lives in fields that every path shares,
 * chiefly currentPlayPosition, breakTime, orderState, tryPlayNum and tryPlayTime, and
 * playTargetVideo is the only caller of setVideoPath, so it is where the paid-content gate is
 * applied. Remote-control keys are routed by dispatchKeyEvent through focus-index state for the
 * windowed page, the full-screen selection panel and the full-screen order prompt.
 */
package cn.braletor.ott.education.mvp.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.adapter.DetailDramaAdapter;
import cn.braletor.ott.education.adapter.DetailRecommendAdapter;
import cn.braletor.ott.education.adapter.DetailSelectionsAdapter;
import cn.braletor.ott.education.adapter.DetailSpeedAdapter;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.base.FnKeyCallback;
import cn.braletor.ott.education.entity.DetailData;
import cn.braletor.ott.education.entity.DetailPropagandaData;
import cn.braletor.ott.education.entity.DetailRecommendData;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.entity.PlayRecordData;
import cn.braletor.ott.education.entity.PlayerAboutCountData;
import cn.braletor.ott.education.entity.PlayerTypeEnum;
import cn.braletor.ott.education.event.GlobalEvent;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.listener.DetailDramaNotifListener;
import cn.braletor.ott.education.listener.DetailSelectionNotIfListener;
import cn.braletor.ott.education.listener.DetailSpeedNotIfListener;
import cn.braletor.ott.education.listener.MediaPlayStateListener;
import cn.braletor.ott.education.listener.OverAllClickListener;
import cn.braletor.ott.education.listener.VideoLikeClickListener;
import cn.braletor.ott.education.mvp.contract.DetailPlayerContract;
import cn.braletor.ott.education.mvp.interactor.DetailPlayerModel;
import cn.braletor.ott.education.mvp.presenter.DetailPlayerPresenter;
import cn.braletor.ott.education.utils.BitmapUtils;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.LogUtil;
import cn.braletor.ott.education.utils.PlayUrlUtil;
import cn.braletor.ott.education.utils.YkSPUtil;
import cn.braletor.ott.education.utils.report.ReportUtil;
import cn.braletor.ott.education.widget.DetailDesDialog;
import cn.braletor.ott.education.widget.DetailDramaRecyclerView;
import cn.braletor.ott.education.widget.DetailRecommendRecyclerView;
import cn.braletor.ott.education.widget.DetailSelectionsRecyclerView;
import cn.braletor.ott.education.widget.DetailSpeedRecyclerView;
import cn.braletor.ott.education.widget.YkDetaiScrollView;
import cn.braletor.ott.education.widget.YkFocusRelativeLayout;
import cn.braletor.ott.education.widget.YkHFocusRelativeLayout;
import cn.braletor.ott.education.widget.media.MediaController;
import cn.braletor.ott.education.widget.media.ZkVideoView;
import cn.braletor.terminalsdk.bean.PlayerClientBean;
import cn.braletor.terminalsdk.player.PlayerClient;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.hjq.toast.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 课程详情（详情+播放器）
 */
public class DetailPlayerActivity extends BaseActivity<DetailPlayerContract.Presenter> implements DetailPlayerContract.View, View.OnFocusChangeListener, View.OnClickListener, VideoLikeClickListener, OverAllClickListener {

    private String TAG = "DetailPlayerActivity";
    private AppBarLayout appbar;
    private TextView ivAboutUs;
    private View framePlayer;
    private ZkVideoView mVideoView;
    private MediaController mMediaController;
    private TextView movieName;
    private TextView movieCount;
    private TextView movieStaff;
    private TextView movieDes;
    private TextView btnDesMore;
    private LinearLayout btnSelection;
    private TextView btnSelectionTv;
    private ImageView btnSelectionHalf;
    private LinearLayout btnSpeed;
    private TextView btnSpeedTv;
    private ImageView btnSpeedHalf;
    private DetailSelectionsRecyclerView recyclerViewSelections;
    private DetailSelectionsAdapter detailSelectionsAdapter;
    private DetailSpeedRecyclerView recyclerViewSpeed;
    private DetailSpeedAdapter detailSpeedAdapter;
    private DetailDramaRecyclerView recyclerViewDrama;
    private DetailDramaAdapter detailDramaAdapter;
    private YkFocusRelativeLayout btnFullPlay, btnCollect, btnOrder;
    private LinearLayout containerPlayerBtn;
    private YkDetaiScrollView scrollView;

    private ImageView detailRecommendTopArrowIv;
    private FrameLayout zwView;

    private DetailRecommendAdapter recomAdapter;
    private DetailRecommendRecyclerView recyclerViewRecom;

    private ImageView detailMaskTop;
    private ImageView detailMaskBottom;
    private RelativeLayout guideOrder;
    private TextView tvOrderTitle;
    private Button guideOrderBtn;
    private Button guideBackBtn;
    private TextView tvRecommendTitle;

    private YkHFocusRelativeLayout btnPropaganda;//推广排期
    private ImageView ivPropaganda;
    private ImageView ivFram;
    /**
     * Action and asset code of the promotion slot, stored by setPropagandaData and passed to
     * jumpWhere when btnPropaganda is clicked; both stay null when the promotion response has no
     * picture, in which case the button stays hidden.
     */
    private String propagandaAction;
    private String propagandaCode;

    private DetailData mDetailData;
    private OrderPricesData mOrderPricesData;

    /**
     * Local copy of the series episodes, filled by initRecyclerView; every index held in
     * currentPlayPosition refers into this list, and its size bounds the end-of-series checks in
     * playTargetVideo and showOrderOrShade.
     */
    private List<DetailData.ProgramListBean> programList = new ArrayList<>();
    /**
     * productCode starts as the "code" extra, is replaced by programCode when that extra is
     * non-empty, and is replaced again by the code the detail response returns; price, collection,
     * history and order calls all use the latest value.
     */
    private String productCode = "", programCode = "";
    private String seriesCode = "";
    private String movieCountStr = "", movieStaffStr = "", movieDesStr = "";
    private String picUrl = "", name = "";
    /**
     * Set from the price response in setOrderPricesData and forced to 1 by updateOrderState; only
     * the value 0 triggers the trial gate in showOrderOrShade and the order flow in goOrder.
     */
    private int orderState = 2;//订购状态 0 未订购  1 已订购 2无需订购
    private int programCount = 0;

    /**
     * Focus row on the windowed page, read by dispatchKeyEvent: -2 about-us button, -1
     * description, 0 top button row, 1 episode selections, 2 chapter (drama) list, 3
     * recommendation grid. DPAD_DOWN walks the values upward and DPAD_UP walks them back.
     */
    private int focusIndex = 0;
    /**
     * Row index inside the full-screen selection panel: 1 means the list row (episodes or speeds)
     * holds focus and 2 means the tab buttons below it do; resetPlayerBtn restores 1.
     */
    private int focusFullScreenIndex = 1;
    /**
     * Index into programList of the episode being played; -1 marks that the last episode finished,
     * which goFullScreen, goToDiagnose and onBackPresse turn back into the last index.
     */
    private int currentPlayPosition = 0;// 0,1,2-play position -1 - finish
    /**
     * Number of leading episodes that may be watched without an order when the series is counted
     * by episode; for example 2 lets indexes 0 and 1 play and gates index 2 onward. It is 0 when
     * no free count applies.
     */
    private int tryPlayNum = 0;
    /**
     * Trial length in milliseconds for series counted by time, parsed from seconds in
     * setOrderPricesData; -1 until a value arrives.
     */
    private int tryPlayTime = -1;//试看播放总时间
    private String PROGRAM_PLAY_TYPE_FREE_TIME = "free_time";
    private String PROGRAM_PLAY_TYPE_FREE_COUNT = "free_count";
    /**
     * Holds the raw category from the detail response only briefly: setDetailData rewrites it to
     * one of the two trial-type constants above, which showOrderOrShade and playTargetVideo
     * compare against.
     */
    private String programType;
    /**
     * True while the full-screen selection/speed panel is open; changeSelectionLayout sets it as
     * its last step, and playTargetVideo and the media error callback close the panel when it is
     * set.
     */
    private boolean isShowBigSelection = false;
    /**
     * Which tab of the full-screen panel was last focused: true for episode selections, false for
     * speed. DPAD_DOWN and DPAD_UP in the panel use it to return to the same tab.
     */
    private boolean isFocuseSelection = true;

    private boolean collectState = false;
    /**
     * Set whenever the login page is opened from here; onResume and setOrderPricesData use it to
     * refetch counts and prices and then restart playback once the user returns logged in.
     */
    private boolean isToLogin = false;//是否从登录回来
    /**
     * True between a stream reaching onPrepared and the next stop; it guards the PlayEnd report so
     * each started play is reported as ended once, and it enables the trial-time check.
     */
    private boolean isStartPlay = false;
    /**
     * Resume point in milliseconds; it is saved before leaving the page or stopping, and the next
     * onPrepared seeks to it and then clears it so that later episodes start from zero.
     */
    private int breakTime = 0;

    private String pictureUrl = "";
    /**
     * Handle of the running screenshot save; setBitmap disposes it before starting another so only
     * the latest capture reaches the presenter.
     */
    private Disposable setBitmapDisposable;

    private DetailDesDialog desDialog;
    /**
     * Per-episode counters from the play-count response, indexed by episode position; each list is
     * only used when its size exceeds currentPlayPosition.
     */
    private List<PlayerAboutCountData.AboutVideoLikesData> videoLikesList = new ArrayList<>();
    private List<PlayerAboutCountData.AboutVideoPlayPointsData> videoPlayPointsList = new ArrayList<>();
    private List<PlayerAboutCountData.AboutvideoSnapShotsData> videoSnapShotsList = new ArrayList<>();

    /**
     * Records programCode plus playback second for each captured snapshot; an existing key is only
     * logged again, so repeated captures at the same second leave one entry.
     */
    private HashMap<String, String> screenshotHashMap = new HashMap<>();
    /**
     * When the launching intent carries "isSgin", initUI skips the history request and resumes at
     * the given position (ms) and episode index; currentStr is handed to the media controller once
     * and then cleared.
     */
    private boolean isSgin = false;
    private int position = 0;
    private int episode = 0;
    private String currentStr = "";

    /**
     * True while a screenshot or mark upload is in flight; dispatchKeyEvent swallows every key
     * until setScreenshot, setSign or onError clears it.
     */
    private boolean isUpBitmap = false;

    /**
     * Resume position and episode read from the intent when AppConstant.channel matches the
     * channel string checked in initData; initUI uses them as play history only when no token and
     * no programCode are present.
     */
    private int oppoPosition = 0;
    private int oppoEpisode = 0;

    /**
     * Layout inflated by BaseActivity for this screen.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail_player_new;
    }

    /**
     * Presenter and model are created here; BaseActivity owns the presenter field that every
     * request in this class goes through.
     */
    @Override
    protected void initPresenter() {
        presenter = new DetailPlayerPresenter(this, new DetailPlayerModel());
    }

    @Override
    protected void initView() {

        // Native player libraries must be loaded before any ZkVideoView in the layout starts
        // playback; the profiling session begun here is ended in onDestroy.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayerhqhyedu.so");// 使用时替换库的名称

        root = (RelativeLayout) findViewById(R.id.root);
        appbar = (AppBarLayout) findViewById(R.id.appbar);
        ivAboutUs = (TextView) findViewById(R.id.iv_about_us);
        framePlayer = (View) findViewById(R.id.frame_player);
        mVideoView = (ZkVideoView) findViewById(R.id.videoView);
        mMediaController = (MediaController) findViewById(R.id.mediacontroller);
        movieName = (TextView) findViewById(R.id.movie_name);
        movieCount = (TextView) findViewById(R.id.movie_count);
        movieStaff = (TextView) findViewById(R.id.movie_staff);
        movieDes = (TextView) findViewById(R.id.movie_des);
        btnDesMore = (TextView) findViewById(R.id.btn_des_more);
        btnFullPlay = (YkFocusRelativeLayout) findViewById(R.id.btn_full_play);
        btnCollect = (YkFocusRelativeLayout) findViewById(R.id.btn_collect);
        btnOrder = (YkFocusRelativeLayout) findViewById(R.id.btn_order);
        containerPlayerBtn = (LinearLayout) findViewById(R.id.container_player_btn);
        btnSelection = (LinearLayout) findViewById(R.id.btn_selection);
        btnSelectionTv = (TextView) findViewById(R.id.btn_selection_tv);
        btnSelectionHalf = (ImageView) findViewById(R.id.btn_selection_half);
        btnSpeed = (LinearLayout) findViewById(R.id.btn_speed);
        btnSpeedTv = (TextView) findViewById(R.id.btn_speed_tv);
        btnSpeedHalf = (ImageView) findViewById(R.id.btn_speed_half);

        recyclerViewSelections = (DetailSelectionsRecyclerView) findViewById(R.id.recyclerView_selections);
        recyclerViewSpeed = (DetailSpeedRecyclerView) findViewById(R.id.recyclerView_speed);
        recyclerViewDrama = (DetailDramaRecyclerView) findViewById(R.id.recyclerView_drama);
        scrollView = (YkDetaiScrollView) findViewById(R.id.scrollView);
        recyclerViewRecom = (DetailRecommendRecyclerView) findViewById(R.id.detail_recommend_recy);
        recyclerViewRecom.setNestedScrollingEnabled(false);

        detailRecommendTopArrowIv = (ImageView) findViewById(R.id.detail_recommend_top_arrow_iv);

        zwView = (FrameLayout) findViewById(R.id.zwView);
        detailMaskTop = (ImageView) findViewById(R.id.detail_mask_top);
        detailMaskBottom = (ImageView) findViewById(R.id.detail_mask_bottom);

        guideOrderBtn = (Button) findViewById(R.id.order_btn);
        guideBackBtn = (Button) findViewById(R.id.back_btn);
        guideOrder = (RelativeLayout) findViewById(R.id.guide_order);
        tvOrderTitle = (TextView) findViewById(R.id.tv_order_title);
        // For business line "11" the order prompt text asks the viewer to contact staff instead of
        // ordering, matching the toast in onClick and the shade text in showOrderShadeView.
        if ("11".equals(AppConstant.businessLine)) {
            tvOrderTitle.setText("此节目为付费节目，请联系工作人员开通。");
        }

        btnPropaganda = (YkHFocusRelativeLayout) findViewById(R.id.btn_propaganda);
        ivPropaganda = (ImageView) findViewById(R.id.iv_propaganda);
        ivFram = (ImageView) findViewById(R.id.iv_fram);
    }

    @Override
    protected void initListener() {
        // Every focus and click listener points back to this activity, so onFocusChange and
        // onClick tell the sources apart by view id.
        ivAboutUs.setOnFocusChangeListener(this);
        movieDes.setOnFocusChangeListener(this);
        btnDesMore.setOnFocusChangeListener(this);
        btnFullPlay.setOnFocusChangeListener(this);
        btnCollect.setOnFocusChangeListener(this);
        btnOrder.setOnFocusChangeListener(this);
        mVideoView.setOnFocusChangeListener(this);
        btnPropaganda.setOnFocusChangeListener(this);
        btnSelection.setOnFocusChangeListener(this);
        btnSpeed.setOnFocusChangeListener(this);

        btnFullPlay.setOnClickListener(this);
        btnCollect.setOnClickListener(this);
        btnOrder.setOnClickListener(this);
        mVideoView.setOnClickListener(this);
        movieDes.setOnClickListener(this);
        btnDesMore.setOnClickListener(this);
        guideBackBtn.setOnClickListener(this);
        guideOrderBtn.setOnClickListener(this);
        btnPropaganda.setOnClickListener(this);
        mMediaController.setVideoLikeClickListener(this);//controller 点赞
        ivAboutUs.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Initial focus goes to the full-play button; its focus change later lets onFocusChange
        // schedule the automatic switch to full screen once playback starts.
        btnFullPlay.requestFocus();
        ReportUtil.getInstance().Open("DET", "");
        AppConstant.isOrderFlagTwo = false;

        // Reads the launch extras; any missing string extra falls back to "", and a missing int
        // extra falls back to 0.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            lastPage = b.getString("lastPage", "");
            productCode = b.getString("code", "");
            programCode = b.getString("programCode", "");
            name = b.getString("name", "");
            picUrl = b.getString("picUrl", "");
            // The position and episode extras are also read by the isSgin branch below, so on this
            // channel both sets of fields can hold the same values.
            if (TextUtils.equals("oppo", AppConstant.channel)){
                oppoPosition = b.getInt("position");
                oppoEpisode = b.getInt("episode");
                Log.d(TAG, "initData: oppoPosition=" + oppoPosition + "oppoEpisode=" + oppoEpisode);
            }
            if (b.containsKey("isSgin")) {
                isSgin = b.getBoolean("isSgin");
                position = b.getInt("position");
                episode = b.getInt("episode");
                currentStr = b.getString("currentStr", "");
            }
        }

        // A specific program code takes priority over the series code for the detail request.
        if (!TextUtils.isEmpty(programCode)) {
            productCode = programCode;
        }

        // With no code at all the error popup is shown with code "0000" and no request is made, so
        // the loading state is never entered.
        if (TextUtils.isEmpty(productCode)) {
            showErrorPop(AppConstant.DETAIL_REQUEST_DATA, "0000");
        } else {
            showLoading();
            presenter.getDetailData(productCode);
            // The per-minute report is only started when cibnAuth is "1"; each tick arrives at
            // CIBNReportPlayPerMin.
            if ("1".equals(AppConstant.cibnAuth)){
                presenter.CIBNReportPlayPerMin();
            }

        }
    }

    /**
     * First step of the data chain: it stores the detail, starts the recommendation request and
     * fills the text fields, then requests prices directly when logged out, or the play-count data
     * first when a token exists (setPlayerAboutCount then requests prices).
     */
    @Override
    public void setDetailData(DetailData data) {
        mDetailData = data;
        productCode = mDetailData.getProductCode();
        presenter.getRecommendData(productCode);
        seriesCode = mDetailData.getSeriesCode();
        mVideoView.setFocusable(true);

        name = mDetailData.getSeriesName();
        programType = mDetailData.getProgramType();
        // A film is gated by trial time and every other category by trial episode count; after
        // this line programType only holds one of the two constants.
        if ("电影".equals(programType)) {
            programType = PROGRAM_PLAY_TYPE_FREE_TIME;// 试看-按照时长
        } else {
            programType = PROGRAM_PLAY_TYPE_FREE_COUNT;//试看-按集数
        }
        movieName.setText(name);
        programCount = mDetailData.getProgramCount();
        // For example a volume count of 20 with current number 12 shows "共 20 集  (更新至12集)".
        movieCountStr = "共 " + mDetailData.getVolumnCount() + " 集  (更新至" + mDetailData.getCurrentNum() + "集)";
        movieCount.setText(movieCountStr);
        // Actors and writers come as "|"-separated lists; each name is appended with a trailing
        // space, so "A|B" and "C" give "A B C " before the label prefix is added.
        if (!TextUtils.isEmpty(mDetailData.getActorDisplay())) {
            String[] actors = mDetailData.getActorDisplay().split("\\|");
            for (int i = 0; i < actors.length; i++) {
                movieStaffStr += actors[i] + " ";
            }
        }

        if (!TextUtils.isEmpty(mDetailData.getWriterDisplay())) {
            String[] writer = mDetailData.getWriterDisplay().split("\\|");
            for (int j = 0; j < writer.length; j++) {
                movieStaffStr += writer[j] + " ";
            }
        }

        if (!TextUtils.isEmpty(movieStaffStr)) {
            movieStaffStr = "导演/演员   " + movieStaffStr;
            movieStaff.setText(movieStaffStr);
            movieStaff.setVisibility(View.VISIBLE);
        } else {
            movieStaff.setVisibility(View.GONE);
        }

        // The full description is kept in movieDesStr for the detail dialog, while the on-page
        // copy has every whitespace character removed by replaceAllBlank.
        movieDesStr = mDetailData.getDescription();
        movieDes.setText(replaceAllBlank(movieDesStr));
        movieDes.setVisibility(View.VISIBLE);

        pictureUrl = mDetailData.getPictureurl1();

        // Analytics event through the Umeng agent, carrying the series name and the current user
        // and member codes.
        HashMap<String, Object> map = new HashMap<>();
        map.put("miveName", name);
        map.put("userCode", AppConstant.userCode);
        map.put("memberCode", AppConstant.memberCode);
        MobclickAgent.onEventObject(this, "open_detail", map);

        if (TextUtils.isEmpty(AppConstant.hqhy_token)) {
            presenter.getOrderPriceList(productCode, AppConstant.userCode, AppConstant.memberCode);
        } else {
            presenter.goAllCount(99, 1, seriesCode, "", productCode, "");
        }
    }

    /**
     * Second step of the chain: it turns the price response into the order state, the trial limits
     * and the package list that goOrder reads, and resumes playback when returning from login.
     */
    @Override
    public void setOrderPricesData(OrderPricesData data) {
        mOrderPricesData = data;
        // When the product has its own price policy, a single-purchase package is built from it
        // and put first in the package list, so goOrder sees at least one package and, if it is
        // the only one, uses the single-order page.
        if (mOrderPricesData.getProductPriceInfo() != null && mOrderPricesData.getProductPriceInfo().getPolicyName() != null) {
            OrderPricesData.ProductPriceInfoBean priceInfo = mOrderPricesData.getProductPriceInfo();
            OrderPricesData.PackagePriceListBean packagePriceListBean = new OrderPricesData.PackagePriceListBean();
            packagePriceListBean.setPackageCode(productCode);
            packagePriceListBean.setPackageName("单点课程");
            packagePriceListBean.setBackgroundImage("");
            packagePriceListBean.setProspectImage("");
            packagePriceListBean.setAssetDescription(priceInfo.getAssetDescription());
            OrderPricesData.PackagePriceListBean.PricingListBean pricingListBean = new OrderPricesData.PackagePriceListBean.PricingListBean();
            pricingListBean.setDiscountPrice(priceInfo.getDiscountPrice());
            pricingListBean.setPolicyCode(TextUtils.isEmpty(priceInfo.getPolicyCode()) ? "" : priceInfo.getPolicyCode());
            pricingListBean.setPolicyName(!TextUtils.isEmpty(priceInfo.getPolicyName()) ? priceInfo.getPolicyName() : "");
            pricingListBean.setChargeType2(priceInfo.getChargeType2());
            pricingListBean.setDuration(priceInfo.getDuration());
            pricingListBean.setPolicyType(priceInfo.getPolicyType());
            pricingListBean.setPrice(priceInfo.getPrice());
            pricingListBean.setDescription(priceInfo.getDescription());
            pricingListBean.setIsDiscount(priceInfo.getIsDiscount());

            List<OrderPricesData.PackagePriceListBean.PricingListBean> pricingList = new ArrayList<>();
            pricingList.add(pricingListBean);
            packagePriceListBean.setPricingList(pricingList);
            packagePriceListBean.setSingle(true);

            if (mOrderPricesData.getPackagePriceList() == null) {
                mOrderPricesData.setPackagePriceList(new ArrayList<OrderPricesData.PackagePriceListBean>());
            }
            // Inserting at index 0 keeps the synthetic single package ahead of any server
            // packages.
            mOrderPricesData.getPackagePriceList().add(0, packagePriceListBean);
        }

        // Only state 0 (not ordered) shows the order button and parses trial limits; state 1 shows
        // the ordered style; state 2 leaves the button as the layout defines it.
        orderState = data.getIsOrder();
        if (orderState == 0) {//0 未订购   1 已订购   2 无需订购，不显示订购按钮
            btnOrder.setVisibility(View.VISIBLE);
            List<OrderPricesData.ExtraAttributeListBean> extraAttr = data.getExtraAttributeList();
            if (extraAttr != null) {
                // A malformed trial value throws inside the loop; the catch keeps any limits
                // parsed before the failure and leaves the rest at their earlier values.
                try {
                    for (int i = 0; i < extraAttr.size(); i++) {
                        OrderPricesData.ExtraAttributeListBean extraAttributeListBean = extraAttr.get(i);
                        if ("free_program_number".equals(extraAttributeListBean.getExtraKey())) {//free_program_number  试看集数
                            if (programType.equals(PROGRAM_PLAY_TYPE_FREE_COUNT)){
                                // Values come as decimal strings and are truncated, so "2.0" gives
                                // 2; series gated by time always get 0 here.
                                tryPlayNum = (int) Double.parseDouble(extraAttributeListBean.getExtraValue());
                            } else {
                                tryPlayNum = 0;
                            }

                        } else if (TextUtils.equals("free_playtime", extraAttr.get(i).getExtraKey())) {
                            // The value is in seconds; "300" becomes 300000 ms, which
                            // checkTryPlayTime compares against the player position.
                            tryPlayTime = (int) (Double.parseDouble(extraAttr.get(i).getExtraValue()) * 1000);
                        }

                    }
                    Log.e(TAG, "tryPlayNum : " + tryPlayNum + " --  tryPlayTime : " + tryPlayTime);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (orderState == 1) {
            btnOrder.setBackgroundResource(R.drawable.selector_detail_top_ordered_btn_focus);//已订购
            btnOrder.setVisibility(View.VISIBLE);
        }

        // After a login round trip this is the last callback of the refetch chain started in
        // onResume, so playback restarts here with the new order state.
        if (isToLogin) {
            isToLogin = false;
            hideLoading();
            playTargetVideo();
        }
    }

    private boolean isInitUi = false;

    /**
     * Builds the lists and chooses where playback starts; isInitUi lets a recommendation response
     * that arrived earlier be shown now and later ones be shown on arrival.
     */
    @Override
    public void initUI() {
        isInitUi = true;

        ReportUtil.getInstance().Click("DET", seriesCode, "", -1, -1);

        setRecomData();

        initRecyclerView(mDetailData);

        // With a token the collect button stays disabled until setIsCollection or onError
        // re-enables it, which stops a toggle before the current state is known.
        if (!TextUtils.isEmpty(AppConstant.hqhy_token)) {
            //判断是否收藏
            btnCollect.setEnabled(false);
            presenter.getIsCollection(productCode);
        } else {
            btnCollect.setEnabled(true);
        }

        // Resume source in priority order: launch extras with isSgin, server history when logged
        // in, local history for a program code, the channel's launch extras, and finally episode 0
        // from the start.
        if (isSgin) {
            PlayRecordData.PlayHitstorysBean playHitstorysBean = new PlayRecordData.PlayHitstorysBean();
            playHitstorysBean.setPlayPoint(position + "");
            playHitstorysBean.setCoursePoint(episode);
            setPlayHistory(playHitstorysBean);
        } else if (!TextUtils.isEmpty(AppConstant.hqhy_token)) {
            presenter.getPlayHistory(3, seriesCode, 1, 100);
        } else {
            hideLoading();
            if (!TextUtils.isEmpty(programCode)) {
                presenter.getPlayHistoryData(null, mDetailData, programCode);
            } else if (TextUtils.equals("oppo", AppConstant.channel)){
                PlayRecordData.PlayHitstorysBean playHitstorysBean = new PlayRecordData.PlayHitstorysBean();
                playHitstorysBean.setPlayPoint("" + oppoPosition);
                playHitstorysBean.setCoursePoint(oppoEpisode);
                setPlayHistory(playHitstorysBean);
            } else {
                initPlayer();
            }

        }

        // Promotion slot request; setPropagandaData shows the button only when a picture is
        // returned.
        presenter.getDetailPropaganda("SERIES_DETAIL_POPULARIZE");

    }

    @Override
    public void setPropagandaData(DetailPropagandaData data) {
        // An empty picture URL leaves the promotion button hidden and the action fields unset.
        if (!TextUtils.isEmpty(data.getPictureUrl())) {
            propagandaAction = data.getAction();
            propagandaCode = data.getAssetContent();
            btnPropaganda.setVisibility(View.VISIBLE);
            GlideApp.with(DetailPlayerActivity.this).load(data.getPictureUrl()).placeholder(R.drawable.bg_detail_tuiguang).error(R.drawable.bg_detail_tuiguang).transition(DrawableTransitionOptions.withCrossFade()).into(ivPropaganda);
        }
    }


    /**
     * Server history is passed back to the presenter together with the detail and program code,
     * and the presenter's answer arrives at setPlayHistory.
     */
    @Override
    public void setPlayHistoryData(PlayRecordData.PlayHitstorysBean data) {
        presenter.getPlayHistoryData(data, mDetailData, programCode);
    }

    /**
     * Applies a history record: the play point string is parsed as milliseconds into breakTime and
     * the course point becomes the episode index; a null record starts from episode 0 at zero.
     */
    @Override
    public void setPlayHistory(PlayRecordData.PlayHitstorysBean data) {
        hideLoading();
        if (data != null) {
            breakTime = Integer.parseInt(data.getPlayPoint());
            currentPlayPosition = data.getCoursePoint();
            // An episode index outside programList, for example 7 for a 5-episode list, resets
            // both the index and the resume point to zero.
            if (currentPlayPosition < 0 || currentPlayPosition >= programList.size()) {
                currentPlayPosition = 0;
                breakTime = 0;
            }
        }

        initPlayer();
    }

    private List<DetailRecommendData.ListInfoBean> recommendList = new ArrayList<>();

    /**
     * Responses are appended, so recommendList grows with every call; the grid is built only after
     * initUI has run.
     */
    @Override
    public void setRecommendData(List<DetailRecommendData.ListInfoBean> data) {
        recommendList.addAll(data);
        if (isInitUi) {
            setRecomData();
        }
    }

    /**
     * Builds the recommendation grid once: it does nothing for an empty list or when the adapter
     * already exists, so later appends do not rebuild it.
     */
    public void setRecomData() {
        if (recommendList.size() <= 0) {
            return;
        }
        if (recomAdapter != null) {
            return;
        }
        // 派生改变了GridLayoutManage的方法canScrollVertically() 达到控制外部滑动隔离的目的
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(this, 6, GridLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // Six columns per row; adapter position 0 spans all six and every other item takes one
        // column, so items fill rows of six beneath a full-width first row.
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0) {
                    return 6;
                }
                return 1;
            }
        });
        recyclerViewRecom.setLayoutManager(mGridLayoutManager);
        recyclerViewRecom.setVisibility(View.VISIBLE);
        recomAdapter = new DetailRecommendAdapter(this, recommendList);
        recomAdapter.setmOverAllClickListener(this);
        recyclerViewRecom.setAdapter(recomAdapter);
        // isHaveRecm is what letRecommendFocus checks before moving focus into the grid.
        isHaveRecm = true;
    }

    private boolean isHaveRecm = false;

    /**
     * Moving down into recommendations pauses playback and focuses adapter position 1, the first
     * item after the full-width first row, then scrolls the page to the grid.
     */
    private void letRecommendFocus() {
        if (isHaveRecm) {
            mVideoView.pause();
            focusIndex = 3;

            View mView = recyclerViewRecom.getLayoutManager().findViewByPosition(1);
            if (mView != null) {
                mView.requestFocus();
            }
            scrollToRecommendFirstLine();
        }
    }

    /**
     * Scrolls the outer view so the grid's top edge is at the top, shows the up arrow and hides
     * the video view; fromRecomToOtherFocused restores the view.
     */
    private void scrollToRecommendFirstLine() {
        int recomViewTop = recyclerViewRecom.getTop();
        scrollView.scrollTo(0, recomViewTop);
        detailRecommendTopArrowIv.setVisibility(View.VISIBLE);
        mVideoView.setVisibility(View.GONE);
    }

    private long preTime = 0;

    /**
     * @param type 1-down , 2-up
     * @return join or not , for dispatchKeyEvent return.
     */
    private boolean scrollRecommendView(int type) {
        // Key repeats closer than 280 ms apart are consumed without moving focus, which keeps the
        // smooth scroll from being outrun.
        long curTime = System.currentTimeMillis();
        if (preTime == 0 || curTime - preTime >= 280) {
            preTime = curTime;
        } else {
            return true;
        }

        // With no focused view the key is consumed and nothing moves.
        View mFocusView = getCurrentFocus();
        if (mFocusView == null) {
            return true;
        }
        View mView = null;
        if (type == 1) {
            mView = mFocusView.focusSearch(View.FOCUS_DOWN);
        } else {
            // Grid items carry integer tags; tag 1 marks the top row. Pressing up on it leaves the
            // grid, and reaching it from below hides the masks and snaps the page back to the grid
            // top.
            if (Integer.parseInt(mFocusView.getTag().toString()) == 1) {
                return fromRecomToOtherFocused();
            } else {
                mView = mFocusView.focusSearch(View.FOCUS_UP);
            }

            if (mView != null) {
                if (Integer.parseInt(mView.getTag().toString()) == 1) {
                    detailMaskTop.setVisibility(View.GONE);
                    detailMaskBottom.setVisibility(View.GONE);
                    mView.requestFocus();
                    scrollToRecommendFirstLine();
                    return true;
                }
            }
        }
        if (mView == null) {
            return true;
        }

        // Moving into an item tagged 2 shows the top and bottom masks and hides the up arrow.
        if (Integer.parseInt(mView.getTag().toString()) == 2) {
            detailMaskTop.setVisibility(View.VISIBLE);
            detailMaskBottom.setVisibility(View.VISIBLE);
            detailRecommendTopArrowIv.setVisibility(View.GONE);
        }

        int xy[] = new int[2];
        mView.getLocationOnScreen(xy);
        int currentY = xy[1];

        // Target line halfway down the screen minus half the item height, so an item at that y is
        // centered; if the dimension is 1080 and the item is 200 high the line is at 440, and an
        // item at y 700 moving down scrolls by 260.
        int mUnitHeight = (int) getResources().getDimension(R.dimen.px1080) / 2 - mView.getHeight() / 2;

        mView.requestFocus();

        // Down scrolls only when the item sits below the line and up only when it sits above it,
        // so items already on the correct side stay where they are.
        if (type == 1) {
            if (currentY > mUnitHeight) {
                scrollView.smoothScrollBy(0, currentY - mUnitHeight);
            }
        } else {
            if (currentY < mUnitHeight) {
                scrollView.smoothScrollBy(0, currentY - mUnitHeight);
            }
        }

        return true;
    }

    /**
     * Leaving the grid scrolls back by a fixed 2000 px, shows and restarts the video and hands
     * focus to the chapter list; it always returns true so the key is consumed.
     */
    private boolean fromRecomToOtherFocused() {
        scrollView.scrollBy(0, -2000);
        detailRecommendTopArrowIv.setVisibility(View.GONE);
        mVideoView.setVisibility(View.VISIBLE);
        mVideoView.start();

        letSectionFocus();

        return true;

    }

    /**
     * Resizes the zwView container: full screen uses the display size with no margins or padding,
     * while windowed mode hides the controller and uses the px924 by px520 box at the px90/px80
     * margins. zwView then takes focus in both cases.
     */
    public void changeVideoSize(boolean isFull) {
        RelativeLayout.LayoutParams zwViewParams = null;
        if (isFull) {
            zwViewParams = (RelativeLayout.LayoutParams) zwView.getLayoutParams();
            zwViewParams.height = AppConstant.displayHeight;
            zwViewParams.width = AppConstant.displayWidth;
            zwViewParams.setMargins(0, 0, 0, 0);
            zwView.setPadding(0, 0, 0, 0);
        } else {
            mMediaController.hide(true);

            zwViewParams = (RelativeLayout.LayoutParams) zwView.getLayoutParams();
            zwViewParams.height = (int) getResources().getDimension(R.dimen.px520);
            zwViewParams.width = (int) getResources().getDimension(R.dimen.px924);
            zwViewParams.setMargins((int) getResources().getDimension(R.dimen.px90), (int) getResources().getDimension(R.dimen.px80), 0, 0);
        }

        zwView.setLayoutParams(zwViewParams);
        zwView.requestFocus();
    }


    /**
     * Returns focus to the chapter row (index 2) and expands the video area through
     * letPageScrollToTop.
     */
    private void letSectionFocus() {
        focusIndex = 2;
        letPageScrollToTop();
    }

    /**
     * Result of the collection query: a collected series gets the liked background, and the button
     * is re-enabled that was disabled in initUI.
     */
    @Override
    public void setIsCollection(boolean data) {
        //是否收藏
        collectState = data;
        if (collectState) {
            btnCollect.setBackgroundResource(R.drawable.selector_detail_top_liked_btn_focus);
        }
        btnCollect.setEnabled(true);
    }

    /**
     * Prices are requested first so the chain continues even when data is null; the three count
     * lists are appended in episode order for later lookup by currentPlayPosition.
     */
    @Override
    public void setPlayerAboutCount(PlayerAboutCountData data) {
        presenter.getOrderPriceList(productCode, AppConstant.userCode, AppConstant.memberCode);
        if (data != null) {
            videoLikesList.addAll(data.getVideoLikes());
            videoPlayPointsList.addAll(data.getVideoPlayPoints());
            videoSnapShotsList.addAll(data.getVideoSnapShots());
        }
    }

    @Override
    public void setCollectionOrCancle(boolean data) {//收藏、取消收藏  显示状态转化（收藏的修改）
        // The local state is flipped rather than read from the response, because this callback
        // only arrives after the toggle request succeeded.
        collectState = !collectState;
        if (collectState) {//true表示修改后的默认状态为已收藏，则按钮变成已收藏的按钮
            btnCollect.setBackgroundResource(R.drawable.selector_detail_top_liked_btn_focus);
        } else {
            btnCollect.setBackgroundResource(R.drawable.selector_detail_top_like_btn_focus);
        }
        btnCollect.setEnabled(true);
        // The global favourite flag mirrors the new state as 1 or 0 for other screens.
        AppConstant.isCurrentFavorite = collectState ? 1 : 0;// 收藏
    }

    @Override
    public void hideShade() {
        mVideoView.hideShade();
    }

    /**
     * Marks the series as ordered: with orderState 1 the trial gate in showOrderOrShade no longer
     * triggers, and tryPlayNum 0 makes onResume replay any episode.
     */
    @Override
    public void updateOrderState() {
        orderState = 1;
        tryPlayNum = 0;
        btnOrder.setBackgroundResource(R.drawable.selector_detail_top_ordered_btn_focus);//已订购
    }

    /**
     * Toggles the mask images and the recommendation title together, as opposite pairs.
     */
    @Override
    public void showMaskLayout(boolean isShow) {
        if (isShow) {
            tvRecommendTitle.setVisibility(View.GONE);
            detailMaskTop.setVisibility(View.VISIBLE);
            detailMaskBottom.setVisibility(View.VISIBLE);
        } else {
            tvRecommendTitle.setVisibility(View.VISIBLE);
            detailMaskTop.setVisibility(View.GONE);
            detailMaskBottom.setVisibility(View.GONE);
        }
    }

    /**
     * Delayed auto full screen: it acts only if the stream is still playing in the window, and
     * opens the selection panel as well unless a shade message covers the video.
     */
    @Override
    public void changeFullScreenPlayingAndShowSelection() {
        if (mVideoView.isPlaying() && !mVideoView.isFullPlay()) {
            ToastUtils.show("自动进入全屏播放");
            goFullScreen();
            if (!mVideoView.isShowShade()) {
                changeSelectionLayout(true);
            }
        }
    }

    /**
     * Per-minute tick: the player position is passed to PlayerClient only while the video view is
     * in a playback state.
     */
    @Override
    public void CIBNReportPlayPerMin() {
        if (mVideoView.isInPlaybackState()){
            PlayerClient.getInstance().setTimeTick(mVideoView.getCurrentPosition());
        }
    }

    /**
     * Closes this page first and then opens the recommended item stored by clickItem, if any.
     */
    @Override
    public void setFinish() {
        finish();
        openNewAct();
    }

    /**
     * Snapshot upload finished: it clears the in-flight flag so keys work again and removes the
     * loading view.
     */
    @Override
    public void setScreenshot(int code1) {
        isUpBitmap = false;
        ToastUtils.show("截屏成功，请到“我的-视频快照”中查看保存的快照截屏");
        hideLoading();

    }

    @Override
    public void setSign(int code1) {
        isUpBitmap = false;
        ToastUtils.show("标记成功，请到“我的-视频标记”中查看标记的视频");
        hideLoading();
    }

    private int checkTryPlayCurrentTime;

    /**
     * Polled while a timed trial runs: the current position is cached for showOrderOrShade, and
     * once it reaches tryPlayTime playback stops, the order shade shows and the poll is switched
     * off.
     */
    @Override
    public void checkTryPlayTime() {
        if (isStartPlay) {
            checkTryPlayCurrentTime = (int) mVideoView.getCurrentPosition();
            if (mVideoView.getCurrentPosition() >= tryPlayTime) {//到达试看时长
                mVideoView.stopPlayback();
                showOrderShadeView();
                presenter.startCheckTryPlayTimeRn(false);
            }
        }
    }


    /**
     * Routes failures by request name: detail and order failures show the error popup; collection
     * failures re-enable the button; a history failure falls back to local history; snapshot and
     * mark failures clear the in-flight flag; a count failure still requests prices so the chain
     * goes on.
     */
    @Override
    public void onError(ApiException e) {
        String methodName = e.getErrorName();
        if (AppConstant.DETAIL_REQUEST_DATA.equals(methodName)) {
            hideLoading();
            showErrorPop(methodName, e.getErrorCode());
        } else if (AppConstant.ORDER_REQUEST_PRODUCT.equals(methodName)) {
            hideLoading();
            isToLogin = false;
            showErrorPop(methodName, e.getErrorCode());
        } else if (AppConstant.DETAIL_REQUEST_IS_FAVORITE.equals(methodName)) {
            btnCollect.setEnabled(true);
        } else if (AppConstant.DETAIL_REQUEST_COLLECT.equals(methodName)) {
            btnCollect.setEnabled(true);
        } else if (AppConstant.DETAIL_REQUEST_GET_HISTORY.equals(methodName)) {
            presenter.getPlayHistoryData(null, mDetailData, programCode);
        } else if (AppConstant.DETAIL_VIDEO_SCREENSHOT.equals(methodName)) {
            ToastUtils.show("快照失败：" + e.getErrorCode());
            hideLoading();
            isUpBitmap = false;
        } else if (AppConstant.DETAIL_VIDEO_PLAY_POINT.equals(methodName)) {
            ToastUtils.show("标记失败：" + e.getErrorCode());
            hideLoading();
            isUpBitmap = false;
        } else if (AppConstant.REQUEST_ALL_COUNT.equals(methodName)) {
            presenter.getOrderPriceList(productCode, AppConstant.userCode, AppConstant.memberCode);
        }
    }

    /**
     * Event-bus callback on the main thread; event type 2 with no connection stops playback and
     * shows error -10000 on the video view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeNet(GlobalEvent onChangeNet) {
        if (onChangeNet.getEventType() == 2) {
            if (!AppConstant.isNetConnect) {
                if (mVideoView != null) {
                    mVideoView.stopPlayback();
                    mVideoView.showErrorTv(-10000);
                }
            }
        }
    }

    /**
     * Expands the video area without animation and moves focus to the current chapter item,
     * setting focusIndex to 2 to match.
     */
    @Override
    public void letPageScrollToTop() {
        mVideoView.setExpanded(true, false);
        focusIndex = 2;
        recyclerViewDrama.letTargetItemFocused(detailDramaAdapter.getCurrentDramaIndex());
    }

    /**
     * Bridges the episode list to the other rows: a focus change half-highlights and scrolls the
     * chapter list to the same index, and a click switches to full screen and plays that episode.
     */
    private DetailSelectionNotIfListener selectionNotIfListener = new DetailSelectionNotIfListener() {
        @Override
        public void selectionNotif(int itemPos) {
            detailDramaAdapter.notifyItemHalfed(itemPos);
            recyclerViewDrama.scrollToPosition(itemPos, false);
        }

        @Override
        public void clickItem(int pos) {
            currentPlayPosition = pos;
            mVideoView.changeVideoSize(true);
            changeVideoSize(true);
            ivAboutUs.setVisibility(View.GONE);
            framePlayer.setSelected(false);
            recyclerViewDrama.setVisibility(View.INVISIBLE);
            recyclerViewRecom.setVisibility(View.GONE);
            playTargetVideo();
        }
    };
    /**
     * A chapter focus change moves the episode list's focused item and scroll position to the same
     * index.
     */
    private DetailDramaNotifListener dramaNotifListener = new DetailDramaNotifListener() {
        @Override
        public void dramaNotif(int itemPos) {
            detailSelectionsAdapter.setCurrentFocused(itemPos);
            recyclerViewSelections.scrollToPosition(itemPos, false);
        }
    };
    /**
     * Speed changes are applied and reported only while the player is in a playback state;
     * otherwise the click has no effect.
     */
    private DetailSpeedNotIfListener speedNotIfListener = new DetailSpeedNotIfListener() {
        @Override
        public void clickItem(float speed) {
            if (mVideoView.isInPlaybackState()) {
                mVideoView.setSpeed(speed);
                ReportUtil.getInstance().Click("VIDEO_SPEED",
                        programList.get(currentPlayPosition).getProgramCode(),
                        speed + "",
                        (int) mVideoView.getDuration()/1000,
                        (int) mVideoView.getCurrentPosition()/1000);
            }
        }
    };
    /**
     * Player callbacks that drive episode advance, resume seeking, reporting, player fallback,
     * snapshots and marks.
     */
    private MediaPlayStateListener mediaPlayStateListener = new MediaPlayStateListener() {
        @Override
        public void onComplet() {
            // Advances to the next episode; past the last one playTargetVideo sets the index to
            // -1, so the list refresh below is skipped.
            currentPlayPosition++;
            playTargetVideo();
            if (currentPlayPosition > -1 && currentPlayPosition < programList.size()) {
                recyclerViewSelections.refreshTargetItemState(currentPlayPosition);
                recyclerViewDrama.refreshTargetItemState(currentPlayPosition);
            }
        }

        @Override
        public void onPrepared() {
            // The resume point is applied once per prepare and then cleared, so the next episode
            // starts from zero.
            if (breakTime > 0) {
                mVideoView.seekTo(breakTime);
                breakTime = 0;
            }
            isStartPlay = true;
            ReportUtil.getInstance().PlayStart(programList.get(currentPlayPosition).getProgramCode(),
                    seriesCode, getReport(), (int) mVideoView.getDuration(),
                    mVideoView.isFullPlay());
            presenter.preparedPlayer(500);
            // If the viewer is still on the full-play button or the video, full screen is
            // scheduled after playback starts.
            if (btnFullPlay.isFocused() || mVideoView.isFocused()) {
                presenter.delayChangeFullScreenPlaying(true);
            }
        }

        @Override
        public void onInfo() {

        }

        @Override
        public void onError(int what, int extra) {
            if (isShowBigSelection) {
                changeSelectionLayout(false);
            }
        }

        // On a player error the decoder choice flips between codes 3 and 2 (soft and hard player
        // types), is saved to preferences with the automatic-switch flag set to 2, and the same
        // episode is started again.
        @Override
        public void onPlayerError() {
            // 播放出错时切换软解/硬解并保存
            if (AppConstant.playerCode == 3) {
                AppConstant.playerCode = 2;
                YkSPUtil.putInt(DetailPlayerActivity.this, "PLAYER_CODE", 2);
                YkSPUtil.put(getApplicationContext(), "PLAYER_TYPE", PlayerTypeEnum.IJK_HARD.toString());
            } else {
                AppConstant.playerCode = 3;
                YkSPUtil.putInt(DetailPlayerActivity.this, "PLAYER_CODE", 3);
                YkSPUtil.put(getApplicationContext(), "PLAYER_TYPE", PlayerTypeEnum.IJK_SOFT.toString());
            }

            AppConstant.isAutomaticSwitching = 2;
            YkSPUtil.putInt(DetailPlayerActivity.this, "AUTOMATIC_SWITCHING", 2);
            playTargetVideo();
        }

        @Override
        public void onResume(boolean isFull, boolean isPlaying) {
            ReportUtil.getInstance().Resume(isFull, (int) mVideoView.getCurrentPosition(), isPlaying);
        }

        @Override
        public void onPause() {
            ReportUtil.getInstance().Pause(mVideoView.isFullPlay(),
                    (int) mVideoView.getCurrentPosition());
        }

        @Override
        public void onTssErrReport(String tssErrCode, String tttids) {
            presenter.tssErrorReport(tssErrCode, tttids);
        }

        // A snapshot needs a token (otherwise login opens), a loaded snapshot list and a remaining
        // count above zero for this episode; the count is reduced locally before the upload
        // starts.
        @Override
        public void getScreenshot() {
            if (TextUtils.isEmpty(AppConstant.hqhy_token)) {
                Bundle b = new Bundle();
                b.putString("formWay", "detail");
                doAction("OPEN_LOGIN", b);
                isToLogin = true;
                return;
            }

            if (videoSnapShotsList.size() == 0){
                ToastUtils.show("数据异常，请稍后重试~");
                return;
            }

            if (videoSnapShotsList.size() > currentPlayPosition){
                PlayerAboutCountData.AboutvideoSnapShotsData data = videoSnapShotsList.get(currentPlayPosition);
                if (data.getRemainCount() <= 0) {
                    ToastUtils.show("当前节目已快照10次，请前往“视频快照”查看管理");
                    return;
                }

                data.setRemainCount(data.getRemainCount() - 1);
                videoSnapShotsList.set(currentPlayPosition, data);

                setBitmap(0, "");

                ReportUtil.getInstance().Click("SMART_PHOTO",
                        programList.get(currentPlayPosition).getProgramCode(),
                        "",
                        (int) mVideoView.getDuration()/1000,
                        (int) mVideoView.getCurrentPosition()/1000);
            }
        }

        // A sign of "-1" from the controller means no login, so the login page opens; any other
        // value is uploaded with a screenshot as a mark.
        @Override
        public void getSign(String sign) {//标记
            if ("-1".equals(sign)){
                Bundle b = new Bundle();
                b.putString("formWay", "detail");
                doAction("OPEN_LOGIN", b);
                isToLogin = true;
                return;
            }
            setBitmap(1, sign);
            ReportUtil.getInstance().Click("SMART_LIKEVIDEO",
                    programList.get(currentPlayPosition).getProgramCode(),
                    "",
                    (int) mVideoView.getDuration()/1000,
                    (int) mVideoView.getCurrentPosition()/1000);
        }
    };

    /**
     * Opens the given action with its code and closes this page straight away.
     */
    private OverAllClickListener overAllClickListener = (overAllEnum, code, pos) -> {
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        doAction(overAllEnum, bundle);
        finish();
    };

    /**
     * Copies the episodes into programList and attaches the three horizontal lists; the episode
     * adapter receives the trial count and order state as they stand at this call. Item animations
     * are off so refreshes do not animate.
     */
    private void initRecyclerView(DetailData data) {
        programList.clear();
        programList.addAll(data.getProgramList());

        LinearLayoutManager mLayoutManager_Sel = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        detailSelectionsAdapter = new DetailSelectionsAdapter(this, data.getProgramList(), tryPlayNum, orderState);
        recyclerViewSelections.setLayoutManager(mLayoutManager_Sel);
        recyclerViewSelections.setItemAnimator(null);
        detailSelectionsAdapter.setListener(selectionNotIfListener);
        recyclerViewSelections.setAdapter(detailSelectionsAdapter);

        LinearLayoutManager mLayoutManager_Dra = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        detailDramaAdapter = new DetailDramaAdapter(this);
        // The chapter list is sized from programCount, the total from the detail response, not
        // from programList.
        detailDramaAdapter.setTotalCount(programCount);
        detailDramaAdapter.setListener(dramaNotifListener);
        recyclerViewDrama.setLayoutManager(mLayoutManager_Dra);
        recyclerViewDrama.setItemAnimator(null);
        recyclerViewDrama.setAdapter(detailDramaAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        detailSpeedAdapter = new DetailSpeedAdapter(this);
        recyclerViewSpeed.setLayoutManager(linearLayoutManager);
        recyclerViewSpeed.setItemAnimator(null);
        detailSpeedAdapter.setListener(speedNotIfListener);
        recyclerViewSpeed.setAdapter(detailSpeedAdapter);
    }

    /**
     * Attaches the controller and the state listener before the first play, then scrolls both
     * lists to the starting episode when it is within the list.
     */
    private void initPlayer() {
        mVideoView.setMediaController(mMediaController);
        mVideoView.setMediaPlayStateListener(mediaPlayStateListener);

        playTargetVideo();

        if (currentPlayPosition < programList.size()) {
            recyclerViewSelections.scrollToPosition(currentPlayPosition, true);
            recyclerViewDrama.scrollToPosition(currentPlayPosition, true);
        }
    }

    private String playUrl;

    /**
     * Stops the current stream, reports the end of the previous play, then either shows the order
     * gate, starts the episode at currentPlayPosition, or shows the finished state when the index
     * is past the end.
     */
    private void playTargetVideo() {
        mVideoView.stopPlayback();
        if (isShowBigSelection) {
            changeSelectionLayout(false);//如果打开了选集则关闭掉
            mMediaController.hide(false);//如果有打开的显示也隐藏掉
        }

        if (isStartPlay) {
            isStartPlay = false;
            ReportUtil.getInstance().PlayEnd();
        }

        // When the trial gate applies, showOrderOrShade has already shown the prompt, so nothing
        // is played.
        if (showOrderOrShade()) {//显示试看点播
        } else {
            if (currentPlayPosition < programList.size()) {

                // The trial timer runs only for the first episode of a timed-trial series with a
                // positive trial length; every other play turns it off.
                if (programType == PROGRAM_PLAY_TYPE_FREE_TIME && tryPlayTime > 0 && currentPlayPosition == 0) {//按时长试看，仅第一集计时
                    presenter.startCheckTryPlayTimeRn(true);
                } else {
                    presenter.startCheckTryPlayTimeRn(false);
                }

                playUrl = "";
                DetailData.ProgramListBean data = programList.get(currentPlayPosition);
                mVideoView.showShade("即将播放 : " + data.getProgramName());

                if (detailSpeedAdapter != null) {
                    detailSpeedAdapter.refreshItemState();
                }

                if ("1".equals(AppConstant.cibnAuth)) {
                    CIBNReport(data);
                }
                // Only the first movie entry of the episode is played, with its URL passed through
                // PlayUrlUtil.
                String movieUrl = data.getMovieList().get(0).getMovieUrl();
                String url = PlayUrlUtil.getPlayUrl(movieUrl);
                playUrl = url;

                // Like display defaults to 500 not liked when the counts list has no entry for
                // this episode; an empty list gives -10, which clickLike treats as data not
                // available.
                int likeNum = 500;
                boolean isLiked = false;

                if (currentPlayPosition < videoLikesList.size()) {
                    likeNum = videoLikesList.get(currentPlayPosition).getLikeNum();
                    int isLikeIn = videoLikesList.get(currentPlayPosition).getIsLiked();
                    if (isLikeIn == 1) {
                        isLiked = true;
                    } else {
                        isLiked = false;
                    }
                }

                if (videoLikesList.size() == 0){
                    likeNum = -10;
                }

                // currentStr reaches the controller only on the first play and is cleared
                // afterwards.
                mMediaController.initUI(likeNum, isLiked, currentStr);
                currentStr = "";

                mVideoView.setPlayerCode(AppConstant.playerCode);
                mVideoView.setVideoPath(url, data.getProgramName(), data.getProgramCode());
            } else {
                mVideoView.showShade("播放完成");
                mVideoView.changeVideoSize(false);
                changeVideoSize(false);
                ivAboutUs.setVisibility(View.VISIBLE);
                framePlayer.setSelected(true);
                recyclerViewDrama.setVisibility(View.VISIBLE);
                currentPlayPosition = -1;
                detailSelectionsAdapter.restState();
            }
        }
    }

    /**
     * Builds the per-play descriptor: the category maps to 10 to 14, anything else to -1;
     * exceptions while building or sending it are ignored so playback goes on.
     */
    public void CIBNReport(DetailData.ProgramListBean data) {
        try {
            int fromWhere = -1;
            if ("电影".equals(programType)) {
                fromWhere = 10;
            } else if ("电视剧".equals(programType)) {
                fromWhere = 11;
            } else if ("少儿".equals(programType)) {
                fromWhere = 12;
            } else if ("综艺".equals(programType)) {
                fromWhere = 13;
            } else if ("教育".equals(programType)) {
                fromWhere = 14;
            }
            PlayerClientBean playerClientBean = new PlayerClientBean(productCode, data.getProgramSequence(), name, 1, programType, fromWhere);
            PlayerClient.getInstance().setVideoDisc(playerClientBean);
        } catch (Exception e) {
        }
    }


    /**
     * @param type 0 截圖 1 标记
     */
    private void setBitmap(int type, final String sign) {//截图（需要token）  标记（需要sign）
        // type 0 uploads a snapshot and type 1 a mark. Loading is shown and keys are blocked from
        // this point until a result or error callback clears isUpBitmap.
        showLoading();
        isUpBitmap = true;
        if (setBitmapDisposable != null) {
            setBitmapDisposable.dispose();
            setBitmapDisposable = null;
        }
        //获取当前播放界面的位图
        Bitmap screenshot = mVideoView.getScreenshot();
        // For snapshots the controller's snapshot button shows the captured frame and the frame is
        // recorded under programCode plus the current second.
        if (screenshot != null && type == 0) {
            mMediaController.setBtnScreenshotBackground(screenshot);
            String key = mDetailData.getProgramList().get(currentPlayPosition).getProgramCode() + mVideoView.getCurrentPosition() / 1000;
            Log.d(TAG, "setBitmap: " + key);
            if (screenshotHashMap.containsKey(key)) {
                Log.d(TAG, "setBitmap: 1");
            } else {
                Log.d(TAG, "setBitmap: 2");
                screenshotHashMap.put(key, key);
            }

        }

        // The bitmap is written to sc.png under the app's sdcard path on an IO thread and the path
        // comes back on the main thread; a null capture takes the error branch instead.
        setBitmapDisposable = Observable.create((ObservableOnSubscribe<String>) emitter -> {
            if (screenshot != null) {
                String path = AppConstant.sdcardPath + "sc.png";
                emitter.onNext(BitmapUtils.bitmap2Path(screenshot, path));
            } else {
                emitter.onError(new Throwable());
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(path -> {
                    // An empty path still goes on to the upload call after the toast.
                    showLoading();
                    if (TextUtils.isEmpty(path)) {
                        ToastUtils.show("图片获取失败");
                    }
                    if (type == 0) {
                        presenter.getScreenshot(path, mDetailData.getSeriesCode()
                                , mDetailData.getSeriesName()
                                , mDetailData.getProgramList().get(currentPlayPosition).getProgramCode()
                                , mDetailData.getProgramList().get(currentPlayPosition).getProgramName()
                                , (currentPlayPosition + 1) + "");
                    } else if (type == 1) {
                        // Marks send the player position in milliseconds as a string and the
                        // one-based episode number.
                        AppConstant.isLikeVideo = true;
                        presenter.getSign(mVideoView.getCurrentPosition() + "", mDetailData.getSeriesCode()
                                , mDetailData.getSeriesName()
                                , mDetailData.getProgramList().get(currentPlayPosition).getProgramCode()
                                , mDetailData.getProgramList().get(currentPlayPosition).getProgramName()
                                , (currentPlayPosition + 1) + ""
                                , path);
                    }
                }, e -> {
                    // Failed save: keys are unblocked, loading is hidden and the error is logged.
                    isUpBitmap = false;
                    hideLoading();
                    ToastUtils.show("图片获取失败");
                    LogUtil.e(TAG, ": " + e.toString());
                });
    }

    /**
     * Keeps focusIndex in step with focus on the top area: description focus sets -1, the about-us
     * button ends at -2 (set after the general 0), and any other gained focus sets 0.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        int vId = view.getId();
        if (hasFocus) {
            if (vId == R.id.movie_des) {
                focusIndex = -1;
            } else {
                focusIndex = 0;
            }
        }

        // The windowed video frame shows its selected border only while not in full screen.
        if (vId == R.id.videoView) {
            if (!mVideoView.isFullPlay()) {//非全屏
                framePlayer.setSelected(hasFocus);
            }
        } else if (vId == R.id.btn_propaganda) {
            ivFram.setSelected(hasFocus);
        } else if (vId == R.id.btn_selection) {
            if (hasFocus) {
                isFocuseSelection = true;
                btnSelectionHalf.setVisibility(View.GONE);
                btnSelectionTv.setTextColor(getResources().getColor(R.color.color99));
                recyclerViewSelections.setVisibility(View.VISIBLE);
                recyclerViewSpeed.setVisibility(View.GONE);
            } else {
                if (btnSelectionHalf.getVisibility() == View.VISIBLE) {
                } else {
                    btnSelectionTv.setTextColor(getResources().getColor(R.color.color99_70));
                }
            }
            btnSelectionTv.setSelected(hasFocus);
        } else if (vId == R.id.btn_speed) {
            if (hasFocus) {
                isFocuseSelection = false;
                btnSpeedHalf.setVisibility(View.GONE);
                btnSpeedTv.setTextColor(getResources().getColor(R.color.color99));
                recyclerViewSpeed.setVisibility(View.VISIBLE);
                recyclerViewSelections.setVisibility(View.GONE);
            } else {
                if (btnSpeedHalf.getVisibility() == View.VISIBLE) {
                } else {
                    btnSpeedTv.setTextColor(getResources().getColor(R.color.color99_70));
                }
            }
            btnSpeedTv.setSelected(hasFocus);
        }

        if (vId == R.id.iv_about_us) {
            focusIndex = -2;
        }

        // Gaining focus on the full-play button or the video schedules full screen while playing
        // in the window, and losing it cancels, since the flag is passed through.
        if (vId == R.id.btn_full_play || vId == R.id.videoView) {
            if (mVideoView.isPlaying() && !mVideoView.isFullPlay()) {
                presenter.delayChangeFullScreenPlaying(hasFocus);
            }
        }
    }

    /**
     * Order flow for state 0: it saves the position, clears the video, and opens login when there
     * is no token; otherwise it opens an order page chosen by the package list.
     */
    private void goOrder(View view) {
        if (orderState == 0) {//0 未订购   1 已订购  2 不需要订购
            breakTime = (int) mVideoView.getCurrentPosition();
            mVideoView.clearVideoView();

            if (TextUtils.isEmpty(AppConstant.hqhy_token)) {//如果未登录
                Bundle b = new Bundle();
                b.putString("formWay", "detail");
                doAction("OPEN_LOGIN", b);
                isToLogin = true;
            } else {
                // Without loaded prices or packages nothing opens, but the delayed prompt close
                // below still runs for the order button.
                if (mOrderPricesData != null && mOrderPricesData.getPackagePriceList() != null) {
                    //記錄從詳頁進入的
                    AppConstant.orderWay = "SERIES_DET";
                    ReportUtil.getInstance().Click("ORDER", productCode, "", -1, -1);

                    Bundle bundle = new Bundle();
                    List<OrderPricesData.PackagePriceListBean> pList = mOrderPricesData.getPackagePriceList();
                    bundle.putString("seriesCode",seriesCode);
                    // Several packages open the package chooser; exactly one single-purchase
                    // package opens the single order page with encoded names and prices; one
                    // regular package opens the duration chooser with its background image.
                    if (pList.size() > 1) {
                        String showName = name;
                        try {
                            showName = URLEncoder.encode(showName.replaceAll(" ", ""), "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        Log.e(TAG, "showName:" + showName);
                        Bundle b = new Bundle();
                        b.putString("code", AppConstant.H5_ORDER_URL + "selectPackage.html?productCode=" + productCode +
                                "&name=" + showName + "&source=1&from=eduTv&recommendAction=SERIES_DET");
                        b.putString("postUrl", "");
                        doAction("OPEN_PAY_H5", b);

                    } else if (pList.size() == 1) {
                        OrderPricesData.PackagePriceListBean packageBean = pList.get(0);
                        if (pList.get(0).isSingle()) {
                            Bundle b = new Bundle();
                            try {
                                b.putString("code", AppConstant.H5_ORDER_URL + "createOrderSingle.html?code=" + productCode +
                                        "&name=" + URLEncoder.encode(packageBean.getPricingList().get(0).getPolicyName()
                                        .replaceAll(" ", ""), "utf-8") +
                                        "&productName=" + URLEncoder.encode(packageBean.getPackageName()
                                        .replaceAll(" ", ""), "utf-8") + "&desc=" +
                                        URLEncoder.encode(packageBean.getPricingList().get(0).getDescription().
                                                replaceAll(" ", ""), "utf-8") + "&price=" +
                                        packageBean.getPricingList().get(0).getPrice() + "&discountPrice=" +
                                        packageBean.getPricingList().get(0).getDiscountPrice() + "&policyCode=" +
                                        packageBean.getPricingList().get(0).getPolicyCode() + "&policyType=" +
                                        packageBean.getPricingList().get(0).getPolicyType() + "&source=3&from=eduTv&recommendAction=SERIES_DET");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                            b.putString("postUrl", "");
                            doAction("OPEN_PAY_H5", b);
                        } else {
                            String showName = name;
                            try {
                                showName = URLEncoder.encode(showName.replaceAll(" ", ""), "utf-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            Bundle b = new Bundle();
                            b.putString("code", AppConstant.H5_ORDER_URL + "selectDuration.html?productCode=" + productCode +
                                    "&name=" + showName + "&source=2&from=eduTv&recommendAction=SERIES_DET");
                            b.putString("postUrl", packageBean.getBackgroundImage());
                            doAction("OPEN_PAY_H5", b);
                        }
                    }
                }
            }
        }
        // Clicks on the full-screen prompt's order button also schedule the prompt to close.
        if (view.getId() == R.id.order_btn) {
            presenter.delayCloseGuideOrder();
        }
    }

    /**
     * Handles clicks for the views registered in initListener; full-play and the video both enter
     * full screen.
     */
    @Override
    public void onClick(View view) {
        int vId = view.getId();
        switch (vId) {
            case R.id.btn_full_play:
            case R.id.videoView:
                goFullScreen();
                break;
            case R.id.iv_about_us:
                // The video view is cleared before the position is read, and that value is what
                // the next prepare seeks to after returning from help.
                mVideoView.clearVideoView();
                breakTime = (int) mVideoView.getCurrentPosition();
                goToDiagnose();
                break;
            case R.id.btn_collect:// 收藏或取消收藏
                if (TextUtils.isEmpty(AppConstant.hqhy_token)) {//如果未登录
                    Bundle b = new Bundle();
                    b.putString("formWay", "detail");
                    doAction("OPEN_LOGIN", b);
                    isToLogin = true;
                } else {
                    // favoriteType is 1 to add and 0 to remove; the button stays disabled until
                    // setCollectionOrCancle or onError re-enables it.
                    int favoriteType = collectState ? 0 : 1;//收藏
                    btnCollect.setEnabled(false);
                    presenter.getCollectionOrCancle(AppConstant.memberCode, AppConstant.comboCode, productCode,
                            mDetailData.getSeriesCode(), mDetailData.getProgramType(), 0, favoriteType,
                            AppConstant.serviceGroupCode, mDetailData.getPictureurl1(), mDetailData.getPictureurl3(), mDetailData.getSeriesName(), 1);
                    ReportUtil.getInstance().Click(collectState ? "DETAIL_FAV_CANCEL" : "DETAIL_FAV_ADD",
                            seriesCode, "", -1, -1);
                }
                break;
            case R.id.btn_order:
            case R.id.order_btn:
                // Business line "11" never enters the order flow from either order button.
                if ("11".equals(AppConstant.businessLine)){
                    ToastUtils.show("暂未开放");
                } else {
                    goOrder(view);
                }
                break;
            case R.id.movie_des:// 显示 影片介绍详情 dialog
                showDesDialog();
                break;
            case R.id.back_btn:
                backChangeVideoSize(true);
                break;
            case R.id.btn_propaganda:
                // The position is saved before the video is cleared so the next prepare can resume
                // after returning from the promotion target.
                breakTime = (int) mVideoView.getCurrentPosition();
                mVideoView.clearVideoView();
                jumpWhere(propagandaAction, propagandaCode);
                break;
            default:
                break;
        }
    }

    /**
     * Opens help/feedback with the stream URL only when it is an index.m3u8 playlist; a finished
     * state (-1) reports the last episode.
     */
    public void goToDiagnose() {
        Bundle mBundle = new Bundle();

        if (fileIsM3u8(playUrl)) {
            mBundle.putString("playUrl", playUrl);
        } else {
            mBundle.putString("playUrl", "");
        }
        mBundle.putString("seriesName", name);
        mBundle.putString("seriesCode", seriesCode);
        int position = currentPlayPosition < 0 ? programList.size() - 1 : currentPlayPosition;
        if (programList != null && programList.size() > 0) {
            mBundle.putString("programName", programList.get(position).getProgramName());
            mBundle.putString("programCode", programList.get(position).getProgramCode());
        }
        mBundle.putInt("currentPlayDuration", (int) mVideoView.getCurrentPosition());
        mBundle.putInt("currentPlayPosition", position);
        mBundle.putString("fromWhere", "detail");

        doAction("OPEN_HELP_FEEDBACK", mBundle);
    }

    /**
     * @return true if the url points to an index.m3u8
     */
    private boolean fileIsM3u8(String url) {
        // Only the part before the first "?" is checked, so "a/index.m3u8?t=1" matches and
        // "a/index.m3u8.bak" does not.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String[] strs = url.split("\\?");
        if (strs == null) {
            return false;
        }
        if (strs.length > 0) {
            return strs[0].endsWith("index.m3u8");
        } else {
            return false;
        }
    }

    /**
     * Enters full screen: it hides the recommendations and chapter row, restarts the last episode
     * if the series had finished, and otherwise re-applies the order gate without restarting the
     * stream.
     */
    void goFullScreen() {
        recyclerViewRecom.setVisibility(View.GONE);

        mVideoView.changeVideoSize(true);
        changeVideoSize(true);
        framePlayer.setSelected(false);
        ivAboutUs.setVisibility(View.GONE);
        recyclerViewDrama.setVisibility(View.INVISIBLE);

        if (currentPlayPosition == -1) {//播放完成后点全屏
            currentPlayPosition = programList.size() - 1;
            playTargetVideo();
            recyclerViewSelections.scrollToPosition(currentPlayPosition, true);
            recyclerViewDrama.scrollToPosition(currentPlayPosition, true);
        } else {
            showOrderOrShade();
        }

        if (currentPlayPosition >= 0 && currentPlayPosition < programList.size()) {
            ReportUtil.getInstance().Click("DETAIL_FULL_SCREEN",
                    programList.get(currentPlayPosition).getProgramCode(),
                    "",
                    (int) mVideoView.getCurrentPosition()/1000,
                    (int) mVideoView.getDuration()/1000);
        }

        // A running play is reported as resumed in the windowed state when the switch happens.
        if (isStartPlay) {
            ReportUtil.getInstance().Resume(false, (int) mVideoView.getCurrentPosition(), true);
        }
    }


    /**
     * Opens a promotion action; actions in the account-related group below need a token, and
     * without one login opens with the action and code passed along.
     */
    public void jumpWhere(String action, String code) {
        // Each test is true when action equals the listed name or is a trailing part of it.
        if ("OPEN_ORDER_ALL".endsWith(action) || "OPEN_ORDER_VIP".endsWith(action) || "OPEN_ORDER_LIST".endsWith(action)
                || "OPEN_ORDER_DETAIL".endsWith(action) || "OPEN_MEMBER_CENTER".endsWith(action)
                || "OPEN_MY_COURSE".endsWith(action) || "OPEN_DREDGE_VIP".endsWith(action) || "OPEN_CARD_KEY".endsWith(action)
                || "OPEN_FAVOR".endsWith(action) || "OPEN_COUPON".endsWith(action) || "OPEN_MESSAGE".endsWith(action)
                || "OPEN_PLAY_HISTORY".endsWith(action) || "OPEN_STUDENT_DATA".endsWith(action)) {
            if (TextUtils.isEmpty(AppConstant.hqhy_token)) {
                Bundle bundle = new Bundle();
                bundle.putString("formWay", "detailTg");
                bundle.putString("code", code);
                bundle.putString("jumpAction", action);
                doAction("OPEN_LOGIN", bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("lastPage", "DET");
                bundle.putString("code", code);
                doAction(action, bundle);
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("lastPage", "DET");
            bundle.putString("code", code);
            doAction(action, bundle);
        }
    }

    /**
     * Returns true when the current episode is blocked for an unordered series: by index for count
     * trials (index at or past tryPlayNum) or by elapsed time for time trials (last checked
     * position at or past tryPlayTime).
     */
    public boolean showOrderOrShade() {
        boolean orderVisible = ((programType.equals(PROGRAM_PLAY_TYPE_FREE_COUNT)
                                    &&(orderState == 0 && currentPlayPosition >= tryPlayNum))
                    || (programType.equals(PROGRAM_PLAY_TYPE_FREE_TIME) && (orderState == 0 && tryPlayTime <= checkTryPlayCurrentTime)));

        Log.e(TAG, "showOrderFlag -- " + orderVisible);
        if (orderVisible) {
            // A blocked index past the end shows the finished state instead of the order prompt.
            if (currentPlayPosition >= programList.size()) {
                mVideoView.showShade("播放完成");
                ivAboutUs.setVisibility(View.VISIBLE);
                mVideoView.changeVideoSize(false);
                changeVideoSize(false);
                framePlayer.setSelected(true);
                recyclerViewDrama.setVisibility(View.VISIBLE);
                currentPlayPosition = -1;
                detailSelectionsAdapter.restState();
            } else {
                showOrderShadeView();
            }
            return true;
        }
        return false;
    }

    /**
     * Clears playUrl so help reports no stream, then shows the full-screen order prompt with focus
     * on its order button, or a paid-content shade in the window.
     */
    private void showOrderShadeView() {
        playUrl = "";
        if (mVideoView.isFullPlay()) {
            guideOrder.setVisibility(View.VISIBLE);
            mVideoView.hideShade();
            guideOrderBtn.requestFocus();
        } else {
            if ("11".equals(AppConstant.businessLine)) {
                mVideoView.showShade("此节目为付费节目，请联系工作人员开通。");
            } else {
                mVideoView.showShade("此节目为付费节目，请订购后观看。");
            }
        }
    }

    /**
     * Returns to windowed mode, hides the order prompt and closes the selection panel unless a
     * shade is shown; isShowShade true also puts the paid-content text on the shade.
     */
    public void backChangeVideoSize(boolean isShowShade) {
        changeVideoSize(false);
        recyclerViewRecom.setVisibility(View.VISIBLE);
        guideOrder.setVisibility(View.GONE);

        if (!mVideoView.isShowShade()) {
            changeSelectionLayout(false);
        }

        mMediaController.hide(false);//如果有打开的显示也隐藏掉
        mVideoView.changeVideoSize(false);
        ivAboutUs.setVisibility(View.VISIBLE);
        framePlayer.setSelected(true);
        recyclerViewDrama.setVisibility(View.VISIBLE);
        if (isShowShade){
            if ("11".equals(AppConstant.businessLine)){
                mVideoView.showShade("此节目为付费节目，请联系工作人员开通。");
            } else {
                mVideoView.showShade("此节目为付费节目，请订购后观看。");
            }
        }
    }

    private void showDesDialog() {
        if (desDialog == null) {
            desDialog = new DetailDesDialog(this, R.style.Dialog_Fullscreen,
                    name, movieCountStr, movieStaffStr, movieDesStr);
            desDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mVideoView.setExpanded(true, false);
                }
            });
        }
        mVideoView.setExpanded(false, false);
        desDialog.show();
    }

    /**
     * 最右侧可见按钮、简介或关于按钮是否已获得焦点
     */
    public boolean isBtnRightFocused() {
        // Checks the rightmost visible top button (promotion, else order, else collect) together
        // with the description and about-us, so DPAD_RIGHT stops at the row's end.
        if (btnPropaganda.getVisibility() == View.VISIBLE) {
            if (btnPropaganda.isFocused() || movieDes.isFocused() || ivAboutUs.isFocused()) {
                return true;
            }
        } else if (btnOrder.getVisibility() == View.VISIBLE) {
            if (btnOrder.isFocused() || movieDes.isFocused() || ivAboutUs.isFocused()) {
                return true;
            }
        } else {
            if (btnCollect.isFocused() || movieDes.isFocused() || ivAboutUs.isFocused()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Focuses that same rightmost visible top button.
     */
    public void setBtnRightFocused() {
        if (btnPropaganda.getVisibility() == View.VISIBLE) {
            btnPropaganda.requestFocus();
        } else if (btnOrder.getVisibility() == View.VISIBLE) {
            btnOrder.requestFocus();
        } else {
            btnCollect.requestFocus();
        }
    }

    // 显示选集、速度模块
    @Override
    public void changeSelectionLayout(boolean isClearHistory) {
        // Opens (true) or closes the full-screen selection panel: open pins the lists to the
        // bottom at px270 high and starts the auto-hide timer; close restores them below the video
        // at px200, stops the timer and refocuses the video.
        RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams)
                recyclerViewSelections.getLayoutParams();
        if (isClearHistory) {//显示设置选集 控制器
            recyclerViewRecom.setVisibility(View.GONE);
            mMediaController.hideBtmController();
            containerPlayerBtn.setVisibility(View.VISIBLE);
            rParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, zwView.getId());
            rParams.removeRule(RelativeLayout.BELOW);
            rParams.height = (int) getResources().getDimension(R.dimen.px270);
            recyclerViewSelections.setLayoutParams(rParams);
            recyclerViewSelections.letTargetItemFocused(detailSelectionsAdapter.getCurrentFocused());
            recyclerViewSpeed.setLayoutParams(rParams);
            presenter.timerSelectionLayout(true);
        } else {
            resetPlayerBtn();
            presenter.timerSelectionLayout(false);
            containerPlayerBtn.setVisibility(View.GONE);
            rParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rParams.addRule(RelativeLayout.BELOW, zwView.getId());
            rParams.height = (int) getResources().getDimension(R.dimen.px200);
            recyclerViewSelections.setLayoutParams(rParams);
            recyclerViewSpeed.setVisibility(View.GONE);
            mVideoView.requestFocus();
        }
        isShowBigSelection = isClearHistory;
    }

    /**
     * Returns the panel to its default: the episode tab active with its half marker, the speed tab
     * dimmed, and the list row focused.
     */
    private void resetPlayerBtn() {
        recyclerViewSelections.setVisibility(View.VISIBLE);
        btnSelectionHalf.setVisibility(View.VISIBLE);
        btnSpeedHalf.setVisibility(View.GONE);
        btnSelectionTv.setTextColor(getResources().getColor(R.color.color108_detail_text));
        btnSpeedTv.setTextColor(getResources().getColor(R.color.color99_70));
        focusFullScreenIndex = 1;
        isFocuseSelection = true;
    }

    /**
     * The first episode cannot go back, so a toast shows instead.
     */
    @Override
    public void lastEpisodePlay() {
        if (currentPlayPosition == 0) {
            ToastUtils.show("已是第一集");
        } else {
            switchDrama(-1);
        }
    }

    /**
     * false opens the selection panel unless a shade is showing; true advances one episode unless
     * the current one is the last.
     */
    @Override
    public void nextSetPlay(boolean autoSelect) {
        if (!autoSelect) {
            if (!mVideoView.isShowShade()) {//避免在提示时选集
                changeSelectionLayout(true);
            }
        } else {
            if (currentPlayPosition == programList.size() - 1) {
                ToastUtils.show("已是最后一集");
            } else {
                switchDrama(1);
            }
        }

    }

    /**
     * Closing the order prompt returns to windowed mode with the paid-content shade.
     */
    @Override
    public void closeGuideOrder() {
        backChangeVideoSize(true);
    }

    /**
     * Moves by offset episodes and plays; playTargetVideo handles an index past the end, and both
     * lists follow the new index.
     */
    public void switchDrama(int offset) {
        currentPlayPosition += offset;
        playTargetVideo();
        recyclerViewSelections.scrollToPosition(currentPlayPosition, true);
        recyclerViewDrama.scrollToPosition(currentPlayPosition, true);
    }

    /**
     * Key routing on ACTION_DOWN only; keys that reach the final break fall through to normal
     * handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                int keyCode = event.getKeyCode();
                // HOME stops playback and closes the app instead of going to the default handler.
                if (keyCode == KeyEvent.KEYCODE_HOME) {
                    if (mVideoView != null) {
                        mVideoView.stopPlayback();
                    }
                    finishApp();
                    return true;
                }
                // While loading, or before the lists exist, every key except BACK is consumed.
                if ((isLoading() || detailSelectionsAdapter == null)) {// not back ,return join.
                    if (keyCode != KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                }
                if (isUpBitmap) {
                    return true;
                }

                // With the QR overlay open, BACK closes it and navigation keys are consumed.
                if (mMediaController != null && mMediaController.isShowQr()) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        mMediaController.hideQr();
                        return true;
                    } else if ((keyCode == KeyEvent.KEYCODE_ENTER)
                            || (keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
                            || (keyCode == KeyEvent.KEYCODE_DPAD_UP)
                            || (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
                            || (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
                            || (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
                        return true;
                    }
                }
                if (mVideoView.isFullPlay()) {// 全屏
                    // In the full-screen order prompt, BACK returns to the window, up/down are
                    // consumed, and left/right are blocked at the edge button so focus stays
                    // between the two buttons.
                    if (guideOrder.getVisibility() == View.VISIBLE) {// 全屏订购提示
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            backChangeVideoSize(true);
                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                                || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {//order
                            if (guideBackBtn.isFocused()) {
                                return true;
                            }
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {//back
                            if (guideOrderBtn.isFocused()) {
                                return true;
                            }
                        }
                    } else if (isShowBigSelection) {
                        // Panel navigation: DOWN moves from the list row to the active tab, UP
                        // returns to that tab's list row, and left/right restart the auto-hide
                        // timer.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            changeSelectionLayout(false);
                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {//选集
                            if (focusFullScreenIndex == 1) {
                                focusFullScreenIndex = 2;
                                if (isFocuseSelection) {
                                    btnSelection.requestFocus();
                                } else {
                                    btnSpeed.requestFocus();
                                }
                            }
                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {//选集列表
                            if (focusFullScreenIndex == 2) {
                                focusFullScreenIndex = 1;
                                if (isFocuseSelection) {
                                    btnSelectionTv.setTextColor(getResources().getColor(R.color.color108_detail_text));
                                    btnSelectionHalf.setVisibility(View.VISIBLE);
                                    recyclerViewSelections.letTargetItemFocused(detailSelectionsAdapter.getCurrentFocused());
                                } else {
                                    btnSpeedTv.setTextColor(getResources().getColor(R.color.color108_detail_text));
                                    btnSpeedHalf.setVisibility(View.VISIBLE);
                                    recyclerViewSpeed.letTargetItemFocused(detailSpeedAdapter.getCurrentFocused());
                                }
                            }
                            return true;
                        } else if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
                                || (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {//选集 倍速
                            presenter.timerSelectionLayout(true);
                            if (btnSelection.isFocused() && btnSpeed.getVisibility() != View.VISIBLE) {
                                return true;
                            }
                        }
                    } else {
                        // Plain full screen: BACK returns to the window (scheduling automatic full
                        // screen again when playing) or resumes a stopped stream; DOWN opens the
                        // panel; UP plays the previous episode.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            if (mVideoView.isPlaying()) {
                                backChangeVideoSize(false);
                                presenter.delayChangeFullScreenPlaying(true);
                            } else if (mVideoView.isShowShade()) {
                                backChangeVideoSize(false);
                            } else {// 停止状态下继续播放
                                mVideoView.restorePlay(true);
                            }
                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            if (!mVideoView.isShowShade()) {
                                changeSelectionLayout(true);
                            }
                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                            presenter.lastEpisodePlay();//上一集
                        }
                    }
                } else {// 非全屏
                    // Windowed: LEFT from the video is consumed, and from the full-play or
                    // about-us button it moves to the video.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        if (mVideoView.isFocused()) {
                            return true;
                        }
                        if (btnFullPlay.isFocused() || ivAboutUs.isFocused()) {
                            focusIndex = 0;
                            mVideoView.requestFocus();
                            return true;
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        if (isBtnRightFocused()) {
                            return true;
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // DOWN walks focusIndex from about-us (-2) through description, the top
                        // buttons, episodes and chapters into the recommendations (3), where it
                        // scrolls the grid.
                        if (focusIndex == -2) {
                            focusIndex = -1;
                            movieDes.requestFocus();
                            return true;
                        }
                        if (focusIndex == -1) {
                            focusIndex = 0;
                            setBtnRightFocused();
                            return true;
                        } else if (focusIndex == 0) {
                            focusIndex = 1;
                            recyclerViewSelections.letTargetItemFocused(detailSelectionsAdapter.getCurrentFocused());
                            return true;
                        } else if (focusIndex == 1) {
                            focusIndex = 2;
                            recyclerViewDrama.letTargetItemFocused(detailDramaAdapter.getCurrentDramaIndex());
                            return true;
                        } else if (focusIndex == 2) {
                            if (recomAdapter != null) {// 推荐专辑
                                letRecommendFocus();
                                focusIndex = 3;
                            }
                            return true;
                        } else if (focusIndex == 3) {
                            return scrollRecommendView(1);
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        // UP from chapters goes to the episode row; from the top buttons and
                        // episodes it only updates the index and lets the system move focus; in
                        // the grid it scrolls up.
                        if (focusIndex == 0) {
                        } else if (focusIndex == 1) {
                            focusIndex = 0;
                        } else if (focusIndex == 2) {
                            focusIndex = 1;
                            detailDramaAdapter.notifyItemHalfed();
                            recyclerViewSelections.letTargetItemFocused(detailSelectionsAdapter.getCurrentFocused());
                            return true;
                        } else if (focusIndex == 3) {// 推荐模块
                            return scrollRecommendView(2);
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // BACK in the window runs the history save before the normal back
                        // handling.
                        onBackPresse();
                    }
                }
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    private String lastPage;

    /**
     * Saves progress before leaving: when the channel check passes it broadcasts launcher history,
     * and with a token it uploads server history; otherwise the presenter opens the next page
     * after a delay.
     */
    public void onBackPresse() {
        if (TextUtils.equals("oppo", AppConstant.channel) && mDetailData != null && currentPlayPosition >= 0){
            addHistory((int) mVideoView.getCurrentPosition());
            Log.d(TAG, "onBackPresse: oppo");
        }
        if (!TextUtils.isEmpty(AppConstant.hqhy_token) && mDetailData != null) {
            //记录（当前节目playcode、当前播放位置、节目总数、当前播放集数、播放进度）
            long playTime = mVideoView.getCurrentPosition();
            // A finished series is recorded as the last episode at position zero.
            if (currentPlayPosition == -1) {//如果当前为-1则播放完毕，记录最后一集
                currentPlayPosition = programList.size() - 1;
                playTime = 0;
            }
            // Progress is the one-based episode over the total; episode index 2 of 10 gives 0.3.
            float playProgress = (currentPlayPosition + 1) / (float) programCount;
            if (programList == null || currentPlayPosition < 0 || currentPlayPosition >= programList.size()) {
                presenter.delayOpenNewAct();
            } else {
                presenter.uploadHistory(mDetailData.getPictureurl1(), mDetailData.getPictureurl3(), name,
                        seriesCode,
                        programList.get(currentPlayPosition).getProgramCode(),
                        programList.get(currentPlayPosition).getProgramName(),
                        productCode, playTime + "", programCount + "",
                        currentPlayPosition, playProgress);
            }
        } else {
            presenter.delayOpenNewAct();
        }
    }

    private boolean isOpen = false;
    private String newCode;
    private String mActionName;
    private String newName;

    /**
     * Acts only after clickItem set isOpen; it opens the chosen recommendation with fromWhere 7.
     */
    public void openNewAct() {
        if (isOpen) {
            Bundle mBundle = new Bundle();
            mBundle.putInt("fromWhere", 7);
            mBundle.putString("code", newCode);
            mBundle.putString("name", newName);
            doAction(mActionName, mBundle);
        }
    }

    /**
     * Broadcasts a history entry to the launcher package with the episode, series, duration and
     * break point; the position is in milliseconds and the episode extra is one-based.
     */
    private void addHistory(int breakPoint) {

        long duration = mVideoView.getDuration();
        Intent intent = new Intent();
        intent.setPackage("com.heytap.tv.launcher");
        intent.setAction("com.heytap.tv.launcher.action.USER_DATA_INTERACTION");
        intent.putExtra("launch_mode", 1);
        intent.putExtra("package_name", "cn.braletor.dalnotra.edu");
        intent.putExtra("sub_action", "add_history");
        intent.putExtra("class_name", "cn.braletor.ott.education.mvp.view.GuideActivity");  //启动
        //启动参数
        Bundle mHtmlParam = new Bundle();
        // The param string holds the action, the product code, the break point and the zero-based
        // episode index.
        mHtmlParam.putString("param", "action=OPEN_DETAIL&code=" + productCode + "&position="+ breakPoint +"&episode=" +currentPlayPosition);
        Bundle mHtmlParam1 = new Bundle();
        mHtmlParam1.putBundle("params", mHtmlParam);
        intent.putExtras(mHtmlParam1);//启动参数
        intent.putExtra("cp", "YOUR_CP_ID");
        intent.putExtra("video_id", mDetailData.getProgramList().get(currentPlayPosition).getProgramCode()); //视频id
        intent.putExtra("video_title", mDetailData.getProgramList().get(currentPlayPosition).getProgramName()); //视频名字
        intent.putExtra("album_id", mDetailData.getSeriesCode());  //视频专辑id
        intent.putExtra("album_title", mDetailData.getSeriesName());  //视频专辑name
        intent.putExtra("duration", duration);  //视频时长
        intent.putExtra("position", breakPoint);  //播放进度
        intent.putExtra("category", "education");  //视频类型
        intent.putExtra("episode", currentPlayPosition + 1);  //集数

        intent.putExtra("poster", mDetailData.getPictureurl3());
        sendBroadcast(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Function-key events are not consumed on this page.
        setFnKeyCallback(new FnKeyCallback(this) {
            @Override
            public boolean dispatchFnKeyEvent(KeyEvent event) {
                return false;
            }
        });
    }

    private RelativeLayout root;
    /**
     * Player type in use before the settings may change; onResume refreshes the player helper with
     * it and then stores the current type.
     */
    private PlayerTypeEnum currentPlayerType = AppConstant.playerType;

    /**
     * On return it refreshes the player and speed tab, then replays: after login it refetches
     * counts and prices, after a successful order it unlocks and plays, and otherwise it plays
     * when the index is within the trial or no trial count applies. Nothing happens in the
     * finished (-1) state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView != null) {
            mVideoView.refreshPlayerHelper(currentPlayerType);
        }
        currentPlayerType = AppConstant.playerType;
        refreshSpeedView();
        if (currentPlayPosition > -1) {
            if (isToLogin && !TextUtils.isEmpty(AppConstant.hqhy_token)) {// 从登录页返回
                showLoading();
                presenter.goAllCount(99, 1, seriesCode, "", productCode, "");
            } else {
                if (AppConstant.isOrderFlagTwo && orderState == 0) { //订购成功返回的 orderFlag :2
                    updateOrderState();
                    if (programList != null) {
                        playTargetVideo();//试看播放
                    }
                } else {
                    if (currentPlayPosition < tryPlayNum || tryPlayNum == 0) {
                        if (programList != null && programList.size() > 0) {
                            playTargetVideo();
                        }
                    }
                }
            }
        }
    }

    /**
     * The system player has no speed control, so the speed tab is hidden and the episode tab is
     * forced active.
     */
    public void refreshSpeedView() {
        if (AppConstant.playerType == PlayerTypeEnum.SYSTEM) {
            btnSpeed.setVisibility(View.GONE);
            isFocuseSelection = true;
        } else {
            btnSpeed.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The position is kept so the next prepare resumes from it.
        breakTime = (int) mVideoView.getCurrentPosition();
        if ("1".equals(AppConstant.cibnAuth)){
            PlayerClient.getInstance().onPlayerDestroy((int)mVideoView.getCurrentPosition());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e(TAG, "onStop");
        // The system player is stopped after a 100 ms delay, while the other player types stop at
        // once.
        if (currentPlayerType == PlayerTypeEnum.SYSTEM){
            new Handler().postDelayed(() -> {
                if (mVideoView != null) {
                    mVideoView.stopPlayback();
                }
            }, 100);
        } else {
            if (mVideoView != null) {
                mVideoView.stopPlayback();
            }
        }
        // Ends the reported play so the next start is not nested.
        if (isStartPlay) {
            isStartPlay = false;
            ReportUtil.getInstance().PlayEnd();
        }
    }

    /**
     * Order state label sent with the play-start report; an unknown state gives an empty string.
     */
    public String getReport() {
        switch (orderState) {
            case 0:
                return "未订购";
            case 1:
                return "已订购";
            case 2:
                return "无需订购";
            default:
                return "";
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the description dialog, ends the native profiling begun in initView, reports
        // the return to the previous page, drops the root background and clears Glide's memory
        // cache.
        super.onDestroy();

        if (desDialog != null) {
            desDialog.dismiss();
            desDialog = null;
        }

        // 播放器反初始化
        IjkMediaPlayer.native_profileEnd();

        if (!TextUtils.isEmpty(lastPage)) {
            ReportUtil.getInstance().Click("BACK", lastPage, "", -1, -1);
        }

        // 背景图置空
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
    public void clickLike(int likeNum) {
        if (-1 == likeNum) {
            Bundle b = new Bundle();
            b.putString("formWay", "detail");
            doAction("OPEN_LOGIN", b);
            isToLogin = true;
        } else if (-10 == likeNum) {
            ToastUtils.show("数据异常，请稍后重试~");
        } else {
            if (videoLikesList.size() > currentPlayPosition) {
                ReportUtil.getInstance().Click("THUMBS_UP",
                        programList.get(currentPlayPosition).getProgramCode(),
                        "",
                        (int) mVideoView.getDuration()/1000,
                        (int) mVideoView.getCurrentPosition()/1000);
                PlayerAboutCountData.AboutVideoLikesData data = videoLikesList.get(currentPlayPosition);
                data.setIsLiked(1);
                data.setLikeNum(data.getLikeNum() + 1);
                videoLikesList.set(currentPlayPosition, data);
                presenter.goVideoLikeOrCanle(1, seriesCode
                        , mDetailData.getSeriesName()
                        , mDetailData.getProgramList().get(currentPlayPosition).getProgramCode()
                        , mDetailData.getProgramList().get(currentPlayPosition).getProgramName()
                        , ""
                        , ""
                        , ""
                        , ""
                        , 0
                        , currentPlayPosition + 1, "");

            }
        }
    }

    @Override
    public void Likeed() {
        ToastUtils.show("点赞成功，无需重复操作");
    }

    /**
     * Recommendation click: it stores the target and runs the back flow, so history is saved
     * before setFinish opens the item.
     */
    @Override
    public void clickItem(String action, String code, int pos) {
        newCode = code;
        mActionName = action;
        // pos - 1 indexes recommendList, matching the grid whose position 0 is the full-width
        // first row.
        newName = recommendList.get(pos - 1).getProductName();
        isOpen = true;
        onBackPresse();
    }

    /**
     * Removes all whitespace; "a b\nc" becomes "abc", and null gives "".
     */
    public String replaceAllBlank(String str) {
        String result = "";
        if (str != null) {
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            result = m.replaceAll("");
        }
        return result;
    }

    @Override
    public void setTssReportResult(String result) {

    }
}
