/*
 * Plays a list of songs in an activity that drives a bound player service and a presenter. Binding
 * the service starts a chain: the song at the current position is looked up, its detail and order
 * prices are fetched through the presenter, and then the song either plays through the binder or
 * an order panel is shown. The service reports preparation, play state, audio source, completion
 * and errors back as events, and these update the buttons, timer and seek bar. Remote keys show
 * and hide the controller, move through the song in growing jumps, and commit the seek when the
 * key is released. The list index, duration, dragging flag and order state are shared across all
 * these paths.
 */
package cn.braletor.ott.education.mvp.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.DetailData;
import cn.braletor.ott.education.entity.ListData;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.entity.PlayHistorySongData;
import cn.braletor.ott.education.entity.SearchListInfo;
import cn.braletor.ott.education.entity.SearchMultiRecommendData;
import cn.braletor.ott.education.entity.SongCollectionData;
import cn.braletor.ott.education.entity.SpecialData;
import cn.braletor.ott.education.event.SongPlayerEvent;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.mvp.contract.SongPlayerContract;
import cn.braletor.ott.education.mvp.interactor.SongPlayerModel;
import cn.braletor.ott.education.mvp.presenter.SongPlayerPresenter;
import cn.braletor.ott.education.service.SongPlayerService;
import cn.braletor.ott.education.service.binder.ISongBinder;
import cn.braletor.ott.education.utils.AnimUtils;
import cn.braletor.ott.education.utils.LogUtil;
import cn.braletor.ott.education.utils.PlayUrlUtil;
import cn.braletor.ott.education.utils.YkDateUtils;
import cn.braletor.ott.education.utils.report.ReportUtil;
import cn.braletor.ott.education.widget.YkAutoTextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SongPlayerActivity extends BaseActivity<SongPlayerContract.Presenter> implements SongPlayerContract.View,View.OnClickListener{
    private String TAG = "SongPlayerActivity";
    /**
     * Source of the launch. Values 1 to 6 pick which list extra is read; any other value plays the
     * single song named by the code and name extras.
     */
    private int fromWhere = -1;
    /**
     * Index into the selected list. It is read from the position extra with a default of 0, so the
     * -1 start value only holds before initData. onResume requires it to be above -1 before
     * reloading.
     */
    private int currentPosition = -1;
    /**
     * Size of the selected list, or 1 for a single song. Next, previous and auto-advance all
     * compare currentPosition against totalCount-1.
     */
    private int totalCount = 0;
    private String currentName = "";
    /**
     * Code of the song on screen. setPlayHistory and the order URLs both receive it, so it must
     * still hold the old song when history is saved for it.
     */
    private String currentCode = "";
    private String currentWriterDisplay = "";
    private String seriesCode = "";
    private DetailData mDetailData;
    /**
     * Price data for the current song. setOrderPricesData may add a single-purchase entry at index
     * 0, and goOrderPage picks the order page from the package count.
     */
    private OrderPricesData mOrderPricesData;
    /**
     * Player interface from the bound service. It is null until onServiceConnected, so most
     * callers check it first.
     */
    private ISongBinder iSongBinder;
    /**
     * Created in initListener and set to null in finishPage. Callers check it for null, so nothing
     * new is scheduled once the page is closing.
     */
    private Handler mHandler;

    private Button btnExit;
    private Button btnOrder;
    private RelativeLayout containerOrder;

    private RelativeLayout containerLoading;
    private ImageView ivInitLoading;
    private TextView tvHint;
    private SurfaceView mSurfaceView;
    /**
     * Current surface, or null before surfaceCreated and after surfaceDestroyed. It is handed to
     * the binder when the service connects.
     */
    private SurfaceHolder mHolder;
    private ImageView iconPausePlay;
    private TextView tvError;
    //top
    private RelativeLayout mTopContainer;
    private YkAutoTextView tvName;
    //left
    private LinearLayout mLeftContainer;
    private TextView tvBack;
    private TextView tvNo;
    private ImageView btnSinger;
    private ImageView btnPlay;
    private ImageView btnPreview;
    private ImageView btnNext;
    private TextView tvNext;
    //bottom
    private LinearLayout mBottomContainer;
    private SeekBar seekBar;
    private TextView tvTimer;
    private ImageView ivExit;

    /**
     * True while left/right keys are held to pick a seek target. It keeps autoUpdateProgress from
     * overwriting the bar and keeps handUpdateProgress from auto-advancing on a previewed
     * position.
     */
    private boolean mDragging;
    private final int sDefaultTimeout = 5000;
    /**
     * Count of repeated seek key presses, capped at 7. handSeekTo resets it to 0.
     */
    private int speedMultiple = 0;
    /**
     * Seconds added or removed per key press, derived from speedMultiple.
     */
    private int fastSpeed = 0;
    /**
     * Song length in milliseconds from the binder, 0 until onPrepared. It is also set as the seek
     * bar maximum.
     */
    private int duration =0;
    private String durtionTimeStr ="00:00:00";
    /**
     * Starts true, so the first showController call only schedules the fade-out instead of
     * replaying the show animation.
     */
    private boolean isShowController = true;//是否显示
    //orderFlag : 0 未点播 1 已点播 2 无需点播
    private int orderState = 2;//是否需要点播
    /**
     * Set when the order button opens the login page. onResume reloads the song if a token exists
     * on return, and setOrderPricesData clears it.
     */
    private boolean isToLogin = false;
    /**
     * Guards unbindService so finishPage unbinds at most once, even if a repeated back key calls
     * it again.
     */
    private boolean isUnbinder = false;

    /**
     * Ties the surface lifecycle to the service: the binder only has a display while a surface
     * exists, and playback is paused while none does.
     */
    private SurfaceHolder.Callback mSHCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            LogUtil.e(TAG,"surfaceCreated");
            mHolder = holder;
            // Clearing the hand-pause flag and restarting lets a song that surfaceDestroyed paused
            // go on when the surface returns. If the binder is not connected yet,
            // onServiceConnected passes mHolder to it later instead.
            if (iSongBinder!=null){
                iSongBinder.setHandPause(false);
                iSongBinder.setDisplay(holder);
                if (iSongBinder.isInPlaybackState()) {
                    LogUtil.e(TAG,"surfaceCreated --- ");
                    iSongBinder.start();
                }
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
           LogUtil.e(TAG,"surfaceDestroyed");
            if (iSongBinder!=null){
                LogUtil.e(TAG,"surfaceDestroyed --- ");
                // Sets the hand-pause flag, pauses and detaches the holder that is going away.
                // surfaceCreated clears the flag and restarts when a new surface arrives.
                iSongBinder.setHandPause(true);
                iSongBinder.pause();
                iSongBinder.removeDisplay(holder);
            }
            // Cleared so a destroyed holder is not handed to the binder later.
            mHolder = null;
        }
    };
    //延时切换音源
    private Runnable changeAudioRn = new Runnable() {
        @Override
        public void run() {
            // Posted 400 ms after each onPrepared and removed by getDetailData, so the switch only
            // reaches the song that just prepared.
            if (iSongBinder!=null)
                 iSongBinder.changeAudio(false);
        }
    };

    /**
     * Hides the controller. showController reposts it with every timeout, so the controller hides
     * 5 seconds after the last key press.
     */
    private final Runnable mFadeOut = () -> hideController();
    /**
     * Hides the back-key hint five seconds after the first back press.
     */
    private final Runnable hideBackToastRn = () -> tvBack.setVisibility(View.GONE);
    /**
     * Hides the no-next/no-previous hint. onClick removes it before reposting, so repeated presses
     * restart the 5 second delay.
     */
    private final Runnable hideTvNoRn = new Runnable() {
        @Override
        public void run() {
            tvNo.setVisibility(View.GONE);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_song;
    }

    @Override
    protected void initView() {
        containerLoading = findViewById(R.id.container_loading);
        ivInitLoading = findViewById(R.id.iv_loading);
        tvHint = findViewById(R.id.tv_hint);
        mSurfaceView = findViewById(R.id.surface_view);
        iconPausePlay = findViewById(R.id.icon_pause_play);
        tvError = findViewById(R.id.tv_error);

        tvName = findViewById(R.id.tv_name);

        mTopContainer = findViewById(R.id.top_container);

        mLeftContainer = findViewById(R.id.left_container);
        mBottomContainer = findViewById(R.id.bottom_container);
        seekBar = findViewById(R.id.seekbar);
        tvTimer = findViewById(R.id.tv_timer);
        tvBack = findViewById(R.id.tv_back);
        tvNext = findViewById(R.id.tv_next);
        tvNo = findViewById(R.id.tv_no);
        ivExit = findViewById(R.id.iv_exit);

        btnSinger = findViewById(R.id.iv_singer);
        btnPlay = findViewById(R.id.iv_play);
        btnPreview = findViewById(R.id.iv_preview);
        btnNext = findViewById(R.id.iv_next);

        mSurfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Registers mSHCallback so the binder is attached and detached as the surface comes and
        // goes.
        mSurfaceView.getHolder().addCallback(mSHCallback);

        containerOrder = findViewById(R.id.container_order);
        btnOrder = findViewById(R.id.btn_order);
        btnExit = findViewById(R.id.btn_exit);
    }

    @Override
    protected void initListener() {
        // The handler must exist before showController(5000) at the end of this method, which
        // posts the fade-out on it.
        mHandler = new Handler();
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The bar value is multiplied by 1000 before formatting. A value of 0 shows zero
                // time, and a value beyond duration shows the full duration string, so the text
                // never shows more than the song length.
                int progress = i*1000;
                String curTimer;
                if (progress==0){
                    curTimer = "00:00:00";
                }else if (duration<progress){
                    curTimer = durtionTimeStr;
                }else{
                    curTimer = YkDateUtils.millisToString(progress);
                }
                tvTimer.setText(curTimer+"/"+durtionTimeStr);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        ivExit.setOnClickListener(this);
        btnSinger.setOnClickListener(this);
        btnPlay.setOnClickListener(this);
        btnPreview.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnExit.setOnClickListener(this);
        btnOrder.setOnClickListener(this);
        // Focus starts on the audio-source button, and all control buttons are made focusable for
        // D-pad navigation.
        btnSinger.setFocusable(true);
        btnSinger.setFocusableInTouchMode(true);
        btnSinger.requestFocus();
        ivExit.setFocusable(true);
        ivExit.setFocusableInTouchMode(true);
        btnPlay.setFocusable(true);
        btnPlay.setFocusableInTouchMode(true);
        btnPreview.setFocusable(true);
        btnPreview.setFocusableInTouchMode(true);
        btnNext.setFocusable(true);
        btnNext.setFocusableInTouchMode(true);

        //下面控制器显示5秒
        showController(5000);
    }

    @Override
    protected void initData() {
        ReportUtil.getInstance().Open("SONG_DET","");
        // Reset so that only a value set while this page is open makes onResume reload the song.
        AppConstant.isOrderFlagTwo = false;
        fromWhere = getIntent().getIntExtra("fromWhere",-1);
        // Position defaults to 0, so the single-song path plays index 0 of a one-item list.
        currentPosition = getIntent().getIntExtra("position",0);
        presenter.startSeekBarTimer();
        // The list and totalCount must be read before binding, because onServiceConnected
        // immediately calls getDetailData, which indexes into the list.
        intPlayerData();
        initPlayer();
    }

    @Override
    protected void initPresenter() {
        this.presenter = new SongPlayerPresenter(this,new SongPlayerModel());
    }
    @Override
    public void setDetailData(DetailData detailData) {
        // Presenter callback for the detail request. It replaces the code and name with the
        // server's values, then requests order prices; the answer arrives in setOrderPricesData,
        // which decides between playing and showing the order panel.
        mDetailData = detailData;
        currentCode = mDetailData.getProductCode();
        currentName = mDetailData.getProductName();
        currentWriterDisplay = mDetailData.getWriterDisplay();
        seriesCode = detailData.getSeriesCode();
        tvHint.setText("正在为您加载 "+currentName);
        tvName.setText(currentName+" - "+currentWriterDisplay);
        presenter.getOrderPriceList(currentCode,AppConstant.userCode,AppConstant.memberCode);
        ReportUtil.getInstance().Click("SONG_DET",seriesCode,"",-1,-1);
    }
    @Override
    public void setOrderPricesData(OrderPricesData orderPricesData) {
        this.mOrderPricesData = orderPricesData;
        // When the product has its own price policy, a one-price single-purchase package built
        // from it is inserted at index 0, and the list is created first if absent. Example: a
        // response with two packages plus a priced product ends with three entries, so goOrderPage
        // takes the multi-package path. With no packages the list ends with one single entry.
        if (mOrderPricesData.getProductPriceInfo()!=null && mOrderPricesData.getProductPriceInfo().getPolicyName()!=null){
            OrderPricesData.ProductPriceInfoBean priceInfo = mOrderPricesData.getProductPriceInfo();
            OrderPricesData.PackagePriceListBean packagePriceListBean = new OrderPricesData.PackagePriceListBean();
            packagePriceListBean.setPackageCode(currentCode);
            packagePriceListBean.setPackageName("单点课程");
            packagePriceListBean.setBackgroundImage("");
            packagePriceListBean.setProspectImage("");
            packagePriceListBean.setAssetDescription(priceInfo.getAssetDescription());
            OrderPricesData.PackagePriceListBean.PricingListBean pricingListBean = new OrderPricesData.PackagePriceListBean.PricingListBean();
            pricingListBean.setDiscountPrice(priceInfo.getDiscountPrice());
            // Null or empty policy code and name are stored as empty strings.
            pricingListBean.setPolicyCode(TextUtils.isEmpty(priceInfo.getPolicyCode())?"":priceInfo.getPolicyCode());
            pricingListBean.setPolicyName(!TextUtils.isEmpty(priceInfo.getPolicyName())?priceInfo.getPolicyName():"");
            pricingListBean.setChargeType2(priceInfo.getChargeType2());
            pricingListBean.setDuration(priceInfo.getDuration());
            pricingListBean.setPolicyType(priceInfo.getPolicyType());
            pricingListBean.setPrice(priceInfo.getPrice());
            pricingListBean.setDescription(priceInfo.getDescription());
            pricingListBean.setIsDiscount(priceInfo.getIsDiscount());
            List<OrderPricesData.PackagePriceListBean.PricingListBean> pricingListBeans = new ArrayList<>();
            pricingListBeans.add(pricingListBean);
            packagePriceListBean.setPricingList(pricingListBeans);
            packagePriceListBean.setSingle(true);
            if (mOrderPricesData.getPackagePriceList() == null)
                mOrderPricesData.setPackagePriceList(new ArrayList<>());
            mOrderPricesData.getPackagePriceList().add(0,packagePriceListBean);
        }
        // Only state 0 blocks playback; states 1 and 2 both play at once. For state 0 the order
        // panel shows, the controller hides, and the order button takes focus, so dispatchKeyEvent
        // uses its order-panel branch.
        orderState = orderPricesData.getIsOrder();
        isToLogin = false;
        if (orderState==0){
            containerLoading.setVisibility(View.GONE);
            containerOrder.setVisibility(View.VISIBLE);
            hideController();
            btnOrder.requestFocus();
        }else{
            goPlay();
        }
    }
    @Override
    public void onError(ApiException e) {
        // Only failures of the detail and order-price requests hide the loading view and show an
        // error popup. Any other error name is ignored here.
        String errorName = e.getErrorName();
        if (AppConstant.DETAIL_REQUEST_DATA.equals(errorName)){
            hideLoading();
            showErrorPop(errorName,e.getErrorCode());
        }else if (AppConstant.ORDER_REQUEST_PRODUCT.equals(errorName)){
            hideLoading();
            showErrorPop(errorName,e.getErrorCode());
        }
    }
    //获取播放所需核心数据
    private void intPlayerData(){
        // Reads the list that the launching page put in the data extra. The cast type must match
        // fromWhere, and only one list field is filled.
        switch (fromWhere){
            case 1: //首页推荐位跳转过来
                listInfoBeans = (ArrayList<ListData.ListInfoBean>) this.getIntent().getSerializableExtra("data");
                totalCount = listInfoBeans.size();
                break;
            case 2://专题推荐位跳过过来
                specialInfoBeans = (ArrayList<SpecialData.ListInfoBean>)this.getIntent().getSerializableExtra("data");
                totalCount = specialInfoBeans.size();
                break;
            case 3://我的播放历史
                historyInfoBeans = (ArrayList<PlayHistorySongData.PlayHistoryListData>)this.getIntent().getSerializableExtra("data");
                totalCount = historyInfoBeans.size();
                break;
            case 4://我的收藏
                collectionInfoBeans = (ArrayList<SongCollectionData.FavouriteList>)this.getIntent().getSerializableExtra("data");
                totalCount = collectionInfoBeans.size();
                break;
            case 5://播放页-歌曲页推荐
                searchRecommendInfoBeans = (ArrayList<SearchMultiRecommendData.MusicBean>)this.getIntent().getSerializableExtra("data");
                totalCount = searchRecommendInfoBeans.size();
                break;
            case 6://搜索跳转
                searchInfoBeans = (ArrayList<SearchListInfo>)this.getIntent().getSerializableExtra("data");
                totalCount = searchInfoBeans.size();
                break;
            default://默认跳转--即外部跳入
                // For an external launch the code and name come straight from the extras, and
                // getCurrentData leaves them unchanged.
                currentCode = this.getIntent().getStringExtra("code");
                currentName = this.getIntent().getStringExtra("name");
                totalCount = 1;
                break;
        }
    }
    //获取当前点击位置的数据
    private void getCurrentData(){
        // Copies the name, code and performer of the item at currentPosition from the list that
        // fromWhere selected. Each list type has its own getters: recommendations use show name
        // and asset code, and search results use credits as the performer. For the default source
        // nothing changes.
        switch (fromWhere){
            case 1: //首页推荐位跳转过来
                currentName = listInfoBeans.get(currentPosition).getProductName();
                currentCode = listInfoBeans.get(currentPosition).getItemCode();
                currentWriterDisplay = listInfoBeans.get(currentPosition).getWriterDisplay();
                break;
            case 2://专题推荐位跳过过来
                currentName = specialInfoBeans.get(currentPosition).getProductName();
                currentCode = specialInfoBeans.get(currentPosition).getItemCode();
                currentWriterDisplay = specialInfoBeans.get(currentPosition).getWriterDisplay();
                break;
            case 3://我的播放历史
                currentName = historyInfoBeans.get(currentPosition).getProductName();
                currentCode = historyInfoBeans.get(currentPosition).getProductCode();
                currentWriterDisplay = historyInfoBeans.get(currentPosition).getWriterDisplay();
                break;
            case 4://我的收藏
                currentName = collectionInfoBeans.get(currentPosition).getProductName();
                currentCode = collectionInfoBeans.get(currentPosition).getProductCode();
                currentWriterDisplay = collectionInfoBeans.get(currentPosition).getWriterDisplay();
                break;
            case 5://播放页-歌曲页推荐
                currentName = searchRecommendInfoBeans.get(currentPosition).getShowName();
                currentCode = searchRecommendInfoBeans.get(currentPosition).getAssetCode();
                currentWriterDisplay = searchRecommendInfoBeans.get(currentPosition).getWriterDisplay();
                break;
            case 6://搜索跳转
                currentName = searchInfoBeans.get(currentPosition).getProductName();
                currentCode = searchInfoBeans.get(currentPosition).getProductCode();
                currentWriterDisplay = searchInfoBeans.get(currentPosition).getCredits();
                break;
        }
    }
    /**
     * Switches to the song at currentPosition. isPrev true means a song was already on screen: its
     * play end is reported and its history saved before getCurrentData overwrites currentCode, so
     * the history entry belongs to the old song. Old playback is released and the timer, bar and
     * hints are reset before the detail request, whose reply arrives in setDetailData.
     */
    private void getDetailData(boolean isPrev) {
        // Drops a pending audio switch so it cannot hit the next song.
        if (mHandler!=null)
            mHandler.removeCallbacks(changeAudioRn);
        if (isPrev){
            ReportUtil.getInstance().PlayEnd();
            presenter.setPlayHistory(0,currentCode,currentName,"0");
        }
        if (iSongBinder!=null)
            iSongBinder.release();
        seekBar.setMax(0);
        seekBar.setProgress(0);
        tvTimer.setText("00:00:00/00:00:00");
        closeAllToast();
        getCurrentData();
        // Null or empty name and performer become empty strings, so the title shows no null text.
        if (TextUtils.isEmpty(currentName))
            currentName = "";
        if (TextUtils.isEmpty(currentWriterDisplay))
            currentWriterDisplay = "";
        showOrHideInitLoading(true);
        tvName.setText(currentName+" - "+currentWriterDisplay);
        presenter.getDetailData(currentCode);
    }
    private void goPlay(){
        // Plays the first movie of the first program. With no programs, an empty URL is passed to
        // the binder.
        List<DetailData.ProgramListBean> list = mDetailData.getProgramList();
        String playUrl = "";
        if (list!=null && list.size()>0){
            List<DetailData.ProgramListBean.MovieListBean> movieListBeans = list.get(0).getMovieList();
            playUrl = PlayUrlUtil.getSongPlayUrl(movieListBeans.get(0).getMovieUrl());
        }
        if (iSongBinder!=null)
            iSongBinder.playSong(playUrl);
    }
    private void goOrderPage(){
        // Only acts when the song needs ordering. Without a token it opens login and marks
        // isToLogin, so onResume reloads after login. With a token it opens an H5 order page, and
        // names have spaces removed and are URL-encoded in UTF-8.
        if (orderState == 0){
            if (TextUtils.isEmpty(AppConstant.hqhy_token)){
                Bundle bundle = new Bundle();
                bundle.putString("formWay","song_player");
                doAction("OPEN_LOGIN",bundle);
                isToLogin = true;
            }else{
                if (mOrderPricesData!=null && mOrderPricesData.getPackagePriceList()!=null){
                    AppConstant.orderWay = "SERIES_DET";
                    ReportUtil.getInstance().Click("ORDER", currentCode,"", -1, -1);
                    List<OrderPricesData.PackagePriceListBean> list = mOrderPricesData.getPackagePriceList();
                    Bundle bundle;
                    bundle = new Bundle();
                    bundle.putString("seriesCode",seriesCode);
                    // More than one package opens package selection. Example: two server packages
                    // plus the single-purchase entry give size 3. An empty package list opens
                    // nothing.
                    if (list.size()>1){
                        // 多套餐
                        String name = currentName;
                        try {
                            name = URLEncoder.encode(name.replaceAll(" ",""),"utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        Bundle urlBundle = new Bundle();
                        String url = AppConstant.H5_ORDER_URL + "selectPackage.html?productCode="+ currentCode
                                +"&name="+name+"&source=1&from=eduTv&recommendAction="+AppConstant.orderWay;
                        urlBundle.putString("code",url);
                        urlBundle.putString("postUrl","");
                        doAction("OPEN_PAY_H5",urlBundle);
                    }else if(list.size() == 1){
                        // setOrderPricesData sets isSingle true on the entry it builds. This
                        // branch therefore covers a product priced on its own with no other
                        // packages, and passes that entry's price fields directly.
                        if (list.get(0).isSingle()) {
                            // 单点
                            Bundle urlBundle = new Bundle();
                            try {
                                String url = AppConstant.H5_ORDER_URL +"createOrderSingle.html?code="+ currentCode
                                        +"&name="+URLEncoder.encode(list.get(0).getPricingList().get(0).getPolicyName().replaceAll(" ",""),"utf-8")
                                        +"&productName="+URLEncoder.encode(list.get(0).getPackageName().replaceAll(" ",""),"utf-8")
                                        +"&desc="+URLEncoder.encode(list.get(0).getPricingList().get(0).getDescription().replaceAll(" ",""),
                                        "utf-8")
                                        +"&price="+list.get(0).getPricingList().get(0).getPrice()
                                        +"&discountPrice="+list.get(0).getPricingList().get(0).getDiscountPrice()
                                        +"&policyCode="+list.get(0).getPricingList().get(0).getPolicyCode()
                                        +"&policyType="+list.get(0).getPricingList().get(0).getPolicyType()
                                        +"&source=3&from=eduTv&recommendAction="+AppConstant.orderWay;
                                urlBundle.putString("code",url);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            urlBundle.putString("postUrl","");
                            doAction("OPEN_PAY_H5",urlBundle);
                        }
                        else{
                            // 选时长
                            String name = currentName;
                            try {
                                name = URLEncoder.encode(name.replaceAll(" ",""),"utf-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            Bundle urlBundle = new Bundle();
                            String url = AppConstant.H5_ORDER_URL + "selectDuration.html?productCode="+ currentCode
                                    +"&name="+name+"&source=2&from=eduTv&recommendAction="+AppConstant.orderWay;
                            urlBundle.putString("code",url);
                            // The duration page also receives the package background image as
                            // postUrl.
                            urlBundle.putString("postUrl",list.get(0).getBackgroundImage());
                            doAction("OPEN_PAY_H5",urlBundle);
                        }
                    }
                }

            }
        }
    }
    //绑定播放服务
    private void initPlayer() {
        // Binds with the activity's own intent, its class set to the service, so the service sees
        // the same extras. BIND_AUTO_CREATE creates the service if needed, and the connection
        // callback starts loading.
        bindService(getIntent().setClass(this,SongPlayerService.class),songConnection, Context.BIND_AUTO_CREATE);
    }

   public ServiceConnection songConnection = new ServiceConnection() {
       @Override
       public void onServiceConnected(ComponentName name, IBinder service) {
           // Loading starts only once the binder arrives. mHolder may still be null here, in which
           // case surfaceCreated attaches the display later. onServiceDisconnected leaves
           // iSongBinder unchanged.
           if (service instanceof ISongBinder) {
               iSongBinder = (ISongBinder) service;
               iSongBinder.setDisplay(mHolder);
               getDetailData(false);
           }
       }
       @Override
       public void onServiceDisconnected(ComponentName name) { }
   };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_exit:
            case R.id.btn_exit:
                finishPage();
                break;
            case R.id.iv_next:
                ReportUtil.getInstance().Click("SONG_DET_NEXT", "","", -1, -1);
                // At the end of the list a hint shows for 5 seconds instead of wrapping.
                // getDetailData(true) saves history for the song being left.
                if (currentPosition>=(totalCount-1)){
                    tvNo.setText("没有下一曲可以播放了哦！");
                    tvNo.setVisibility(View.VISIBLE);
                    if (mHandler!=null) {
                        mHandler.removeCallbacks(hideTvNoRn);
                        mHandler.postDelayed(hideTvNoRn,5000);
                    }
                }else{
                    currentPosition+=1;
                    getDetailData(true);
                }
                break;
            case R.id.iv_preview:
                ReportUtil.getInstance().Click("SONG_DET_LAST", "","", -1, -1);
                // At index 0 there is no wrap backwards either; the same 5 second hint is shown.
                if (currentPosition<=0){
                    tvNo.setText("没有上一曲可以播放了哦！");
                    tvNo.setVisibility(View.VISIBLE);
                    if (mHandler!=null) {
                        mHandler.removeCallbacks(hideTvNoRn);
                        mHandler.postDelayed(hideTvNoRn,5000);
                    }
                }else{
                    currentPosition-=1;
                    getDetailData(true);
                }
                break;
            case R.id.iv_singer:
                // Audio-source and play/pause only ask the binder. The button images change when
                // the service answers with events 2 and 1.
                iSongBinder.changeAudioType();
                break;
            case R.id.iv_play:
                iSongBinder.changePlayState();
                break;
            case R.id.btn_order:
                goOrderPage();
                break;
            default:break;
        }
    }


    /**
     * Service events are delivered on the main thread, so each handler may touch views directly.
     * Event 0 sets up the UI for a freshly prepared song, and event 3 moves to the next song or
     * wraps to the first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SongPlayerEvent event) {
        Log.i(TAG,"onMessageEvent -- "+event.toString());
        switch (event.getEventType()){
            case 0://资源加载完成
                onPrepared();
                break;
            case 1:// 播放状态改变
                resetBtnUi();
                break;
            case 2://音源改变
                changeSingerBtn();
                break;
            case 3://播放结束
                onCompletion();
                break;
            case 4://播放出错
                onPlayError(event.what);
                break;
            default:
                break;
        }
    }

    private void onPrepared() {
        // Runs once per prepared song. It schedules the delayed audio switch and sets the duration
        // in milliseconds as both the bar maximum and the timer text. It then hides the loading
        // view and reports the play start with the first program's code and the order label from
        // getReport.
        handChangeAudio();
        duration = iSongBinder.getDurtion();
        //设置播放时长
        durtionTimeStr = YkDateUtils.millisToString(duration);
        seekBar.setMax(duration);
        showOrHideInitLoading(false);
        resetBtnUi();
        List<DetailData.ProgramListBean> playBeans = mDetailData.getProgramList();
        ReportUtil.getInstance().PlayStart(playBeans.get(0).getProgramCode(), seriesCode, getReport() ,
                duration,
                true);
    }


    private void handChangeAudio() {
         if (mHandler==null)
             return;
         // Removing before posting keeps at most one pending switch, so repeated prepares within
         // 400 ms only run the last one.
         mHandler.removeCallbacks(changeAudioRn);
         mHandler.postDelayed(changeAudioRn,400);
    }
    private void onCompletion() {
         // Advances by one, or wraps to index 0 at the end, so with a single song the same song is
         // reloaded. Example: totalCount 3 and position 2 becomes 0.
         if (currentPosition<(totalCount-1)){
                 currentPosition +=1;
         }else{
                 currentPosition = 0;
         }
        getDetailData(true);
    }

    private void onPlayError(int what) {
        String msg;
        // With the network flag off, the network message wins whatever the code. Otherwise known
        // player codes map to fixed messages and any other code gets the general failure message.
        // The message replaces the loading view.
        if (!AppConstant.isNetConnect){
            // 网络断开
            msg = "62199 ,网络断开";
        }else{
            switch (what){
                case -1004:
                    msg = "62197 ,文件读写失败";
                    break;
                case 1:
                    msg = "62196 ,未知格式的媒体文件";
                    break;
                case 100:
                    msg = "62195 ,媒体服务器不可访问";
                    break;
                case 200:
                    msg = "62194 ,媒体格式不支持快进快退";
                    break;
                case -1010:
                    msg = "62193 ,媒体格式不支持播放";
                    break;
                case -110:
                    msg = "62192 ,网络链接超时";
                    break;
                case 404:
                    msg = "62179 ,播放地址失效";
                    break;
                default:
                    msg = "62101,播放失败，网络链接失败或者媒体文件读取失败";
                    break;
            }
        }
        tvError.setText(msg);
        containerLoading.setVisibility(View.GONE);
        tvError.setVisibility(View.VISIBLE);
    }

    //控制按钮UI
    private void resetBtnUi(){
        // Called for every play-state event and whenever the controller appears. Each call also
        // sends a play or stop click report together with the current position.
        if (iSongBinder.getPlayState()){
            ReportUtil.getInstance().Click("SONG_DET_PLAY", seriesCode, "",-1, -1);
            ReportUtil.getInstance().Resume( true, iSongBinder.getCurrentProgress(),false);
            btnPlay.setBackgroundResource(R.drawable.selector_song_play_btn_focus);
            iconPausePlay.setVisibility(View.GONE);
        }else{
            ReportUtil.getInstance().Click("SONG_DET_STOP", seriesCode, "", -1, -1);
            ReportUtil.getInstance().Pause(true,  iSongBinder.getCurrentProgress());
            btnPlay.setBackgroundResource(R.drawable.selector_song_puase_btn_focus);
            iconPausePlay.setVisibility(View.VISIBLE);
        }
    }
    private void changeSingerBtn(){
        // Shows the audio source the binder reports and sends the matching click report.
        if (iSongBinder.getAudioType()){
            ReportUtil.getInstance().Click("SONG_DET_YC", "","", -1, -1);
            btnSinger.setBackgroundResource(R.drawable.selector_song_yuan_btn_focus);
        }else{
            ReportUtil.getInstance().Click("SONG_DET_BC", "","", -1, -1);
            btnSinger.setBackgroundResource(R.drawable.selector_song_ban_btn_focus);
        }
    }
    //清理所有Toast
    private void closeAllToast(){
        // Hides every hint text, the error text included, so a new song starts without leftovers.
        tvNext.setVisibility(View.GONE);
        tvBack.setVisibility(View.GONE);
        tvNo.setVisibility(View.GONE);
        tvError.setVisibility(View.GONE);
    }

    private void showOrHideInitLoading(boolean isShow) {
        // Showing the loader also hides the order panel, so a reload after ordering leaves the
        // panel. The hint repeats the current name.
        if(isShow){
            containerLoading.setVisibility(View.VISIBLE);
            containerOrder.setVisibility(View.GONE);
            tvHint.setText("正在为您加载 "+currentName);
            showLoadings(ivInitLoading);
        }else{
            hideLoadings(ivInitLoading);
            containerLoading.setVisibility(View.GONE);
        }
    }
    // 加载动画 loading
    public void showLoadings(ImageView iv) {
        // Expects the view background to be an AnimationDrawable, and skips starting it if it is
        // already running.
        if (iv != null) {
            iv.setVisibility(View.VISIBLE);
            AnimationDrawable animationDrawable = (AnimationDrawable) iv.getBackground();
            if (animationDrawable != null) {
                if (!animationDrawable.isRunning()) {
                    animationDrawable.start();
                }
            }
        }
    }
    // 关闭动画loading
    public void hideLoadings(ImageView iv) {
        // Stops the background animation only when it runs and hides the view either way.
        if (iv != null) {
            iv.setVisibility(View.GONE);
            AnimationDrawable animationDrawable = (AnimationDrawable) iv.getBackground();
            if (animationDrawable != null) {
                if (animationDrawable.isRunning()) {
                    animationDrawable.stop();
                }
            }
        }
    }

    private void showController(int timeout){
        // Showing the controller cancels the back-key hint, so the next back press while hidden
        // goes through the hint again.
        tvBack.setVisibility(View.GONE);
        // When hidden, it refreshes the buttons and progress, slides the bars in, and focuses play
        // if paused or the audio-source button otherwise.
        if (!isShowController){
            resetBtnUi();
            isShowController = true;
            tvName.setSelectNoColor(true);
            startControllerAnima(true);
            autoUpdateProgress();
            if (iSongBinder!=null && !iSongBinder.getPlayState()){
                btnPlay.requestFocus();
            }else{
                btnSinger.requestFocus();
            }
        }
        // A timeout of 0 leaves the controller up. Any other value restarts the fade-out, so each
        // key press extends the visible time by 5 seconds.
        if(timeout != 0 && mHandler!=null){
            mHandler.removeCallbacks(mFadeOut);
            mHandler.postDelayed(mFadeOut,timeout);
        }
    }
    private void hideController(){
        if (isShowController){
            // The catch covers a null mHandler after finishPage. isShowController is cleared
            // either way, so key handling sees the controller as hidden.
            try {
                mHandler.removeCallbacks(mFadeOut);
                tvName.setSelectNoColor(false);
                startControllerAnima(false);
            }catch (Exception e){
            }
            isShowController = false;
        }
    }

    private void startControllerAnima(boolean isShow){
        // Visibility changes at once, and the animation set on each bar supplies the slide in or
        // out for all three.
        if(isShow){
            mTopContainer.setVisibility(View.VISIBLE);
            mBottomContainer.setVisibility(View.VISIBLE);
            mLeftContainer.setVisibility(View.VISIBLE);
            mTopContainer.setAnimation(AnimUtils.getTopInAnim(this));
            mBottomContainer.setAnimation(AnimUtils.getBottomInAnim(this));
            mLeftContainer.setAnimation(AnimUtils.getLeftInAnim(this));
        }else{
            mTopContainer.setVisibility(View.GONE);
            mBottomContainer.setVisibility(View.GONE);
            mLeftContainer.setVisibility(View.GONE);
            mTopContainer.setAnimation(AnimUtils.getTopOutAnim(this));
            mBottomContainer.setAnimation(AnimUtils.getBottomOutAnim(this));
            mLeftContainer.setAnimation(AnimUtils.getLeftOutAnim(this));
        }
    }
    @Override
    public void autoUpdateProgress(){
        // Skipped while a seek target is being chosen, so periodic updates do not undo the
        // preview.
        if (iSongBinder!=null &&!mDragging && iSongBinder.getPlayState()){
            handUpdateProgress(iSongBinder.getCurrentProgress());
        }
    }
    /**
     * Takes a position in milliseconds. The timer text is clamped to 0..duration, but the bar gets
     * the raw value. In the last 5 seconds of any song except the last one, the next-song hint is
     * shown. Once within 1 second of the end, the next song starts, unless a seek is only being
     * previewed (mDragging). For example, with duration 180000 a position of 176000 shows the hint
     * and 179000 calls onCompletion.
     */
    public void handUpdateProgress(int newProgress){
        if (isShowController){
            if (seekBar!=null && duration>0 ){
                seekBar.setProgress(newProgress);
            }
            int tempNewProgress = newProgress >duration?duration:newProgress<0?0:newProgress;
            tvTimer.setText(YkDateUtils.millisToString(tempNewProgress)+"/"+durtionTimeStr);
        }
        if (duration>0 && (duration-newProgress)< 5000){
            if (currentPosition<(totalCount-1) ){
                // 最后5秒，如果不是最后一首，提示或播放下一首
                if (newProgress >= (duration-1000) && !mDragging){
                    Log.i(TAG,"play onCompletion");
                    onCompletion();
                }else{
                    tvNext.setVisibility(View.VISIBLE);
                }
            }
        }else{
            tvNext.setVisibility(View.GONE);
        }
    }

    public void handUpdateSeekBar(boolean isFor){
        // Each key repeat during playback marks dragging and grows the jump: 1 s on the first
        // press, 2 s on the second, up to 6 s. Example: with the bar at 60000 ms, three right
        // presses give 61000, 63000 and 66000.
        if (iSongBinder.isInPlaybackState()) {
            mDragging = true;
            if (speedMultiple<7)
                speedMultiple++;
            getCurrentSpeed();
            calculateTargetTime(isFor);
        }
    }

    private void getCurrentSpeed(){
        // speedMultiple stops at 7, where no case matches, so fastSpeed stays at 6 from the
        // previous press.
        switch(speedMultiple){
            case 1:
                fastSpeed = 1;
                break;
            case 2:
                fastSpeed = 2;
                break;
            case 3:
                fastSpeed = 3;
                break;
            case 4:
                fastSpeed = 4;
                break;
            case 5:
                fastSpeed = 5;
                break;
            case 6:
                fastSpeed = 6;
                break;
        }
    }
    private void calculateTargetTime(boolean isFor){
        int offset = 0;
        if(isFor){
            offset = offset+fastSpeed;
        }else{
            offset = offset-fastSpeed;
        }
        // The target is the bar's value plus the signed jump in milliseconds. handUpdateProgress
        // moves the bar, and SeekBar keeps its value within 0..max; the end cases are handled
        // again in handSeekTo.
        handUpdateProgress(seekBar.getProgress()+offset*1000);
    }
    public void handSeekTo(){
        // Commits the previewed position on key release, and only if a seek key was pressed since
        // the last commit. A position at or past the end seeks to one second before the end, and
        // one at or below zero seeks to 100 ms. Example: duration 180000 with the bar at 180000
        // seeks to 179000.
        if (speedMultiple>0){
            int clickProgress = seekBar.getProgress();
            mDragging = false;
            speedMultiple = 0;
            fastSpeed = 0;
            if (clickProgress>=duration){
                iSongBinder.seekTo(duration-1000);
            }else if (clickProgress<=0){
                iSongBinder.seekTo(100);
                showController(5000);
            }else{
                iSongBinder.seekTo(clickProgress);
                showController(5000);
            }
        }
    }
    private void finishPage(){
        // Single exit path for the exit buttons and the back key. It reports the play end if
        // playing and saves history for the current song. It opens the main page only when this
        // was a second jump, the task root, and flagged to return home. It then detaches the
        // display, unbinds once, cancels every pending Runnable and finishes.
        if (iSongBinder!=null && iSongBinder.isPlaying()){
           ReportUtil.getInstance().PlayEnd();
        }
        ReportUtil.getInstance().Click("BTN_BACK","SONG_DET","",-1,-1);
        presenter.setPlayHistory(0,currentCode,currentName,"0");
        if (AppConstant.isSecondJump && isTaskRoot() && TextUtils.equals("home",AppConstant.returnHome)){
            doAction("OPEN_MAIN",null);
            AppConstant.isOpenHome = true;
            AppConstant.returnHome = "";
            Log.d(TAG, "finishPage");
        }
        showOrHideInitLoading(false);
        if (iSongBinder!=null){
            iSongBinder.removeDisplay(mHolder);
            if (!isUnbinder){
                isUnbinder = true;
                unbindService(songConnection);
            }
        }
        if (mHandler!=null){
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Volume and mute keys always go to the system. While the order panel shows, only back is
        // handled, and it closes the page.
        if (keyCode == KeyEvent.KEYCODE_MUTE || keyCode == KeyEvent.KEYCODE_VOLUME_UP ||keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                ||keyCode == KeyEvent.KEYCODE_VOLUME_MUTE){
            return super.dispatchKeyEvent(event);
        }else if(containerOrder.getVisibility() == View.VISIBLE){
            if (event.getAction() == KeyEvent.ACTION_DOWN){
                if (keyCode==KeyEvent.KEYCODE_BACK){
                    finishPage();
                    return true;
                }
            }
            return super.dispatchKeyEvent(event);
        }else{
            if(event.getAction() == KeyEvent.ACTION_DOWN){
                // With the controller hidden, the first back shows a 5 second hint and a second
                // back while it shows closes the page. Enter or center toggles play, and any
                // non-back key brings up the controller. These keys are consumed.
                if(!isShowController){
                    if(keyCode==KeyEvent.KEYCODE_BACK){
                        if (tvBack.getVisibility()==View.GONE){
                            tvBack.setVisibility(View.VISIBLE);
                            if (mHandler!=null)
                                mHandler.postDelayed(hideBackToastRn,5000);
                        }else{
                            finishPage();
                        }
                    }else{
                        if (keyCode==KeyEvent.KEYCODE_ENTER ||keyCode==KeyEvent.KEYCODE_DPAD_CENTER){
                            iSongBinder.changePlayState();
                        }
                        showController(5000);
                    }
                    return true;
                }else if(keyCode==KeyEvent.KEYCODE_BACK){
                    hideController();
                    return true;
                }else if(keyCode==KeyEvent.KEYCODE_DPAD_LEFT){//快退
                    showController(5000);
                    handUpdateSeekBar(false);
                    return true;
                }else if(keyCode==KeyEvent.KEYCODE_DPAD_RIGHT){//快进
                    showController(5000);
                    handUpdateSeekBar(true);
                    return true;
                }else{
                    showController(5000);
                }
            }else if (event.getAction() == KeyEvent.ACTION_UP){
                // Releasing the seek key commits the previewed position, only while the player is
                // in a playback state.
                if ((keyCode==KeyEvent.KEYCODE_DPAD_RIGHT || keyCode==KeyEvent.KEYCODE_DPAD_LEFT)
                        && iSongBinder.isInPlaybackState()){
                    handSeekTo();
                }
            }
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the song on return from login with a token, or when the global order flag was
        // set while this song still needed ordering. Any other return leaves playback as it is.
        if (currentPosition>-1){
            if (isToLogin && !TextUtils.isEmpty(AppConstant.hqhy_token)){
                getDetailData(false);
            }else if (AppConstant.isOrderFlagTwo && orderState == 0){
                getDetailData(false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.e(TAG,"onDestroy");
        // The holder is no longer valid once the activity is destroyed.
        mHolder = null;
    }

    /**
     * Maps orderState to the label sent with the play start report. Any value other than 0, 1 or 2
     * gives an empty string.
     */
    public String getReport(){
        String report = "";
        switch (orderState){
            case 1:
                report = "已订购";
                break;
            case 0:
                report = "未订购";
                break;
            case 2:
                report = "无需订购";
                break;
        }
        return report;
    }

    /**
     * Only the list matching fromWhere is filled by intPlayerData. The others stay null, and
     * getCurrentData reads only the matching one.
     */
    private ArrayList<ListData.ListInfoBean> listInfoBeans;

    private ArrayList<SpecialData.ListInfoBean> specialInfoBeans;

    private ArrayList<PlayHistorySongData.PlayHistoryListData> historyInfoBeans;

    private ArrayList<SongCollectionData.FavouriteList> collectionInfoBeans;

    private ArrayList<SearchMultiRecommendData.MusicBean> searchRecommendInfoBeans;

    private  ArrayList<SearchListInfo> searchInfoBeans;
}
