/*
 * Base screen for the app's activities that runs a fixed start-up sequence, routes string actions
 * to target screens, and shows the shared loading image and error dialog. onCreate restores
 * session fields on the first screen after a process restart, then calls the subclass hooks in a
 * set order and registers this screen with EventBus and a system broadcast receiver; onDestroy
 * undoes both. The home-key broadcast, the back key on a second-jump root screen and the error
 * dialog's exit choices all lead to finishApp. finishApp posts a FinishAppEvent that makes every
 * registered screen finish, stops services and kills the process.
 */
package cn.braletor.ott.education.base;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import java.lang.reflect.Method;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.event.FinishAppEvent;
import cn.braletor.ott.education.listener.PointClickListener;
import cn.braletor.ott.education.mvp.view.BasisConfigActivity;
import cn.braletor.ott.education.mvp.view.CardKeyActivity;
import cn.braletor.ott.education.mvp.view.CardKeyCourseSelectActivity;
import cn.braletor.ott.education.mvp.view.CardKeyPriceSelectActivity;
import cn.braletor.ott.education.mvp.view.CardKeySelectActivity;
import cn.braletor.ott.education.mvp.view.CarouselActivity;
import cn.braletor.ott.education.mvp.view.ChooseActivity;
import cn.braletor.ott.education.mvp.view.CommonH5Activity;
import cn.braletor.ott.education.mvp.view.CouponActivity;
import cn.braletor.ott.education.mvp.view.DataStatisticsActivity;
import cn.braletor.ott.education.mvp.view.DetailPlayerActivity;
import cn.braletor.ott.education.mvp.view.DredgeVipsActivity;
import cn.braletor.ott.education.mvp.view.GuideActivity;
import cn.braletor.ott.education.mvp.view.HelpFeedbackActivity;
import cn.braletor.ott.education.mvp.view.ListActivity;
import cn.braletor.ott.education.mvp.view.LoginActivity;
import cn.braletor.ott.education.mvp.view.MainActivity;
import cn.braletor.ott.education.mvp.view.MemberCenterActivity;
import cn.braletor.ott.education.mvp.view.MultimediaActivity;
import cn.braletor.ott.education.mvp.view.MyCollectionActivity;
import cn.braletor.ott.education.mvp.view.MyCourseActivity;
import cn.braletor.ott.education.mvp.view.MyLikeVideoActivity;
import cn.braletor.ott.education.mvp.view.MyMessageActivivy;
import cn.braletor.ott.education.mvp.view.MyOrderActivity;
import cn.braletor.ott.education.mvp.view.MyPhotoAlbumActivity;
import cn.braletor.ott.education.mvp.view.MyPlayHistoryActivity;
import cn.braletor.ott.education.mvp.view.NetworkDiagnosisActivity;
import cn.braletor.ott.education.mvp.view.NewsDetailActivity;
import cn.braletor.ott.education.mvp.view.OrderCodeActivity;
import cn.braletor.ott.education.mvp.view.OrderDetailActivity;
import cn.braletor.ott.education.mvp.view.OrderListActivity;
import cn.braletor.ott.education.mvp.view.OrderPayDetailActivity;
import cn.braletor.ott.education.mvp.view.OrderPayH5Activity;
import cn.braletor.ott.education.mvp.view.OrderPriceActivity;
import cn.braletor.ott.education.mvp.view.OrderQrCodeActivity;
import cn.braletor.ott.education.mvp.view.OrderVipActivity;
import cn.braletor.ott.education.mvp.view.PPTVOrderVipActivity;
import cn.braletor.ott.education.mvp.view.PlayerActivity;
import cn.braletor.ott.education.mvp.view.PlayerTestActivity;
import cn.braletor.ott.education.mvp.view.ProblemFeedbackActivity;
import cn.braletor.ott.education.mvp.view.ProtocolActivity;
import cn.braletor.ott.education.mvp.view.SearchMultiActivity;
import cn.braletor.ott.education.mvp.view.SetingActivity;
import cn.braletor.ott.education.mvp.view.SongListActivity;
import cn.braletor.ott.education.mvp.view.SongPlayerActivity;
import cn.braletor.ott.education.mvp.view.SongSpecialActivity;
import cn.braletor.ott.education.mvp.view.SpecialEntranceActivity;
import cn.braletor.ott.education.mvp.view.StudentDataActivity;
import cn.braletor.ott.education.mvp.view.UpgradeActivity;
import cn.braletor.ott.education.mvp.view.VideoDiagnoseActivity;
import cn.braletor.ott.education.mvp.view.WallpaperActivity;
import cn.braletor.ott.education.service.AAAService;
import cn.braletor.ott.education.utils.RxLifecycleUtils;
import cn.braletor.ott.education.utils.report.ReportUtil;
import cn.braletor.ott.education.widget.YkPointDialog;

import com.hjq.toast.ToastUtils;
import com.tencent.tinker.lib.util.TinkerServiceInternals;
import com.uber.autodispose.AutoDisposeConverter;
import com.umeng.analytics.MobclickAgent;
import com.yunos.tv.apppaysdk.business.AppPaySDK;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses supply the layout and the four init hooks; P is the presenter type that, once
 * assigned in initPresenter, is attached to this screen's lifecycle.
 */
public abstract class BaseActivity<P extends IPresenter> extends
        AppCompatActivity implements IActivity, PointClickListener {
    /**
     * Looked up lazily by showLoading from R.id.iv_loading_base unless a subclass assigns it
     * first; hideLoading and isLoading do nothing useful until it is set.
     */
    protected ImageView ivLoading;


    /**
     * Stays null unless the subclass's initPresenter assigns it, in which case
     * initLifecycleObserver skips lifecycle binding.
     */
    protected P presenter;
    /**
     * Holds the most recent error dialog from showErrorPop; onDestroy dismisses it so it does not
     * outlive the screen.
     */
    public YkPointDialog pointDialog;

    // Set by the first screen created in this process; later screens keep the live session.
    private static boolean sessionRestored;

    /**
     * Acts only on ACTION_CLOSE_SYSTEM_DIALOGS whose "reason" extra equals "homekey", and then
     * ends the whole app; other reasons, such as the recent-apps key, and the "ACTION_HOME" action
     * also in the filter are ignored here.
     */
    private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    finishApp();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Session values live in static AppConstant fields, which are reset if the process dies
        // while the screen is in the background. Only the first screen created in the process
        // restores them from the state written in onSaveInstanceState, before subclasses read them
        // in initView or initData. A missing key restores null.
        if (savedInstanceState != null && !sessionRestored) {
            AppConstant.hqhy_token = savedInstanceState.getString("hqhy_token");
            AppConstant.hqhy_way = savedInstanceState.getString("hqhy_way");
            AppConstant.memberCode = savedInstanceState.getString("memberCode");
            AppConstant.hqhy_userName = savedInstanceState.getString("hqhy_userName");
            AppConstant.hqhy_userPic = savedInstanceState.getString("hqhy_userPic");
            AppConstant.serviceGroupCode = savedInstanceState.getString("serviceGroupCode");
            AppConstant.userCode = savedInstanceState.getString("userCode");
            AppConstant.macAddress = savedInstanceState.getString("macAddress");
        }
        // Set even when there was no saved state, so once any screen has been created in this
        // process no later screen overwrites the live session from an older bundle.
        sessionRestored = true;
        // Steps run in a fixed order: the layout exists before initView, the presenter is assigned
        // before it is attached to the lifecycle, and EventBus and receiver registration happen
        // before initData starts any work.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(getLayoutId());
        initPresenter();
        initLifecycleObserver(getLifecycle());
        initView();
        initListener();
        initHomeEvent();
        initData();
    }

    /**
     * 绑定生命周期 防止MVC或MVP模式中 当View层已经被销毁了 而Model层仍然持有View层的引用从而导致内存泄露
     * 使用方法 {@link com.uber.autodispose.ObservableSubscribeProxy}
     * 例如在 RxJava 调用链尾部使用 {@code .as(bindLifecycle())}
     */
    protected <T> AutoDisposeConverter<T> bindLifecycle() {
        return RxLifecycleUtils.bindLifecycle(this);
    }

    /**
     * Adds the presenter as a lifecycle observer and gives it this screen as owner, so it sees
     * this screen's lifecycle events; called after initPresenter so the null check reflects the
     * subclass's choice.
     */
    protected void initLifecycleObserver(Lifecycle lifecycle) {
        if (presenter != null) {
            presenter.setLifecycleOwner(this);
            lifecycle.addObserver(presenter);
        }
    }

    /**
     * Delivered on the main thread to every registered screen; only events built with kill set to
     * true close the screen, so finishApp's event closes all open screens, including the sender.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishEvent(FinishAppEvent event) {
        if (event.isKill()) {
            finish();
        }
    }

    /**
     * EventBus registration here is what lets finishEvent receive events; both this and the
     * receiver registration are undone in onDestroy, so they must stay paired one-to-one per
     * instance.
     */
    private void initHomeEvent() {
        EventBus.getDefault().register(this);

        IntentFilter homeFilter = new IntentFilter();
        homeFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        homeFilter.addAction("ACTION_HOME");
        registerReceiver(mHomeKeyEventReceiver, homeFilter);
    }

    /**
     * Mutates the caller's bundle by adding an "action" entry, so each target screen can read
     * which action opened it. For example, doAction("OPEN_FAVOR", null) with an empty token starts
     * LoginActivity with a bundle holding only action=OPEN_FAVOR. An empty or unknown action shows
     * the "not yet open" toast instead of navigating.
     */
    protected void doAction(String action, Bundle bundle) {
        if (TextUtils.isEmpty(action)) {
            ToastUtils.show("暂未开放，敬请期待");
            return;
        }

        if (bundle == null) bundle = new Bundle();
        bundle.putString("action", action);

        switch (action) {
            case "OPEN_LOGIN":
                startPage(LoginActivity.class, bundle);
                break;
            case "OPEN_MAIN":
                startPage(MainActivity.class, bundle);
                break;
            case "OPEN_PROGRAM_LIST":
                // Without a "code" entry this case silently does nothing: no screen opens and no
                // toast is shown.
                if (TextUtils.isEmpty(bundle.getString("code")))
                    break;
                startPage(ListActivity.class, bundle);
                break;
            case "OPEN_SEARCH":
                startPage(SearchMultiActivity.class, bundle);
                break;
            case "OPEN_CHOOSE":
                startPage(ChooseActivity.class, bundle);
                break;
            case "OPEN_ABOUT_US":
                startPage(SetingActivity.class, bundle);
                break;
            case "OPEN_AGREEMENT":
                startPage(ProtocolActivity.class, bundle);
                break;
            case "OPEN_SPECIAL_TEMPLATE_0":
            case "OPEN_SPECIAL_TEMPLATE_1":
                startPage(SpecialEntranceActivity.class, bundle);
                break;
            case "TEMPLATE_I":
                startPage(SongSpecialActivity.class, bundle);
                break;
            case "OPEN_MEDIA_PACKAGE_0":
            case "OPEN_MEDIA_PACKAGE_1":
                // Fills in assetType "12" only when the caller gave none, so an explicit value is
                // kept.
                if (TextUtils.isEmpty(bundle.getString("assetType")))
                    bundle.putString("assetType", "12");
                startPage(SpecialEntranceActivity.class, bundle);
                break;
            case "OPEN_FAVOR":
                // Favourites and play history need a login token; with none, the login screen
                // opens instead, carrying the same bundle.
                if (TextUtils.isEmpty(AppConstant.hqhy_token)) {
                    startPage(LoginActivity.class, bundle);
                    break;
                }
                startPage(MyCollectionActivity.class, bundle);
                break;
            case "OPEN_PLAY_HISTORY":
            case "OPEN_HISTORY":
                if (TextUtils.isEmpty(AppConstant.hqhy_token)) {
                    startPage(LoginActivity.class, bundle);
                    break;
                }
                startPage(MyPlayHistoryActivity.class, bundle);
                break;
            case "OPEN_UPGRADE":
                startPage(UpgradeActivity.class, bundle);
                break;
            case "OPEN_PROGRAM":
            case "OPEN_DETAIL":
                startPage(DetailPlayerActivity.class, bundle);
                break;
            case "OPEN_H5":
                startPage(CommonH5Activity.class, bundle);
                break;
            case "OPEN_ORDER_ALL":
                startPage(PPTVOrderVipActivity.class, bundle);
                break;
            case "OPEN_ORDER_VIP":
                startPage(OrderVipActivity.class, bundle);
                break;
            case "OPEN_ORDER_PRICE":
                startPage(OrderPriceActivity.class, bundle);
                break;
            case "OPEN_ORDER_CODE":
                startPage(OrderCodeActivity.class, bundle);
                break;
            case "OPEN_ORDER_QR_CODE":
                startPage(OrderQrCodeActivity.class, bundle);
                break;
            case "OPEN_ORDER_LIST":
                startPage(OrderListActivity.class, bundle);
                break;
            case "OPEN_ORDER_DETAIL":
                startPage(OrderDetailActivity.class, bundle);
                break;
            case "OPEN_ORDER_PAY_DETAIL":
                startPage(OrderPayDetailActivity.class, bundle);
                break;
            case "OPEN_TV_PLAYER":
                // Both player actions open PlayerActivity; only this one marks the bundle with
                // isTvPlay=true.
                bundle.putBoolean("isTvPlay", true);
                startPage(PlayerActivity.class, bundle);
                break;
            case "OPEN_LIVE_PLAYER":
                startPage(PlayerActivity.class, bundle);
                break;
            case "OPEN_STUDENT_DATA":
                startPage(StudentDataActivity.class, bundle);
                break;
            case "OPEN_COUPON":
                startPage(CouponActivity.class, bundle);
                break;
            case "OPEN_MY_ORDER":
                startPage(MyOrderActivity.class, bundle);
                break;
            case "OPEN_CARD_KEY":
                startPage(CardKeyActivity.class, bundle);
                break;
            case "OPEN_CARD_KEY_SELECT":
                startPage(CardKeySelectActivity.class, bundle);
                break;
            case "OPEN_CARD_KEY_COURSE_SELECT":
                startPage(CardKeyCourseSelectActivity.class, bundle);
                break;
            case "OPEN_CARD_KEY_PRICE_SELECT":
                startPage(CardKeyPriceSelectActivity.class, bundle);
                break;
            case "OPEN_MEMBER_CENTER":
                startPage(MemberCenterActivity.class,bundle);
                break;
            case "OPEN_MY_COURSE":
                startPage(MyCourseActivity.class,bundle);
                break;
            case "OPEN_DREDGE_VIP":
                startPage(DredgeVipsActivity.class,bundle);
                break;
            case "OPEN_ROTATION":
                startPage(CarouselActivity.class,bundle);
                break;
            case "OPEN_MESSAGE":
                startPage(MyMessageActivivy.class,bundle);
                break;
            case "OPEN_WALLPAPER":
                startPage(WallpaperActivity.class,bundle);
                break;
            case "OPEN_MY_PHOTO":
                startPage(MyPhotoAlbumActivity.class,bundle);
                break;
            case "OPEN_LIKE_VIDEO":
            case "OPEN_MY_LIKE_VIDEO":
                startPage(MyLikeVideoActivity.class,bundle);
                break;
            case "OPEN_DATA_STATISTICS":
                startPage(DataStatisticsActivity.class,bundle);
                break;
            case "OPEN_NEWS":
                startPage(NewsDetailActivity.class,bundle);
                break;
            case "OPEN_MEDIA_PRODUCT":
                startPage(MultimediaActivity.class,bundle);
                break;
            case "OPEN_MEDIA_PRODUCT_REACT":
                ToastUtils.show("暂未开放，敬请期待");
                break;
            case "OPEN_BASIS_CONFIG":
                startPage(BasisConfigActivity.class,bundle);
                break;
            case "OPEN_PAY_H5":
                startPage(OrderPayH5Activity.class,bundle);
                break;
            case "OPEN_SONG_PROGRAM_LIST":
                startPage(SongListActivity.class, bundle);
                break;
            case "OPEN_SONG_DETAIL":
                startPage(SongPlayerActivity.class, bundle);
                break;
            case "OPEN_NETWORK_DIAGNOSIS":
                startPage(NetworkDiagnosisActivity.class, bundle);
                break;
            case "OPEN_PROBLEM_FEEDBACK":
                startPage(ProblemFeedbackActivity.class, bundle);
                break;
            case "OPEN_HELP_FEEDBACK":
                startPage(HelpFeedbackActivity.class, bundle);
                break;
            case "OPEN_PLAYER_TEST":
                startPage(PlayerTestActivity.class, bundle);
                break;
            case "OPEN_VIDEO_DIAGNOSE":
                startPage(VideoDiagnoseActivity.class, bundle);
                break;
            default:
                ToastUtils.show("暂未开放，敬请期待");
                break;
        }
    }

    /**
     * Copies every entry of the bundle into the intent's extras and starts the screen without
     * waiting for a result.
     */
    private void startPage(Class activity, Bundle bundle) {
        Intent intent = new Intent(this, activity);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void startForResultPage(Class activity, Bundle bundle) {
        Intent intent = new Intent(this, activity);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1);
    }

    /**
     * Starts the frame animation only when the image goes from hidden to visible, so repeated
     * calls while loading change nothing; if the layout has no iv_loading_base view, the call is a
     * no-op.
     */
    @Override
    public void showLoading() {
        if (ivLoading == null) {
            ivLoading = findViewById(R.id.iv_loading_base);
        }

        if (ivLoading == null) {
            return;
        }
        if (ivLoading.getVisibility() != View.VISIBLE) {
            ivLoading.setVisibility(View.VISIBLE);

            AnimationDrawable background = (AnimationDrawable) ivLoading.getBackground();
            if (background != null && !background.isRunning()) {
                background.start();
            }
        }
    }

    @Override
    public void hideLoading() {
        if (ivLoading != null) {
            // INVISIBLE rather than GONE keeps the image's layout space, so surrounding views do
            // not shift when loading ends.
            ivLoading.setVisibility(View.INVISIBLE);
            AnimationDrawable background = (AnimationDrawable) ivLoading.getBackground();
            if (background != null && background.isRunning()) {
                background.stop();
            }
        }
    }

    public boolean isLoading() {
        return (ivLoading != null && ivLoading.getVisibility() == View.VISIBLE);
    }

    /**
     * While a dialog is already showing, later errors are dropped, so only the first message is
     * seen. This screen is registered as the dialog's listener, so its buttons come back to
     * pointBackClick, pointClick and feedbackClick; the loading image is hidden once the dialog is
     * up.
     */
    protected void showErrorPop(String msg, String type) {
        if (pointDialog != null && pointDialog.isShowing()) {
            return;
        }
        pointDialog = new YkPointDialog(this, R.style.Dialog_Fullscreen, msg, type);
        pointDialog.setPointClickListener(this);
        pointDialog.show();
        hideLoading();

    }

    protected void dismissDialog() {
        if (pointDialog != null) {
            pointDialog.dismiss();
        }
    }

    @Override
    public void pointBackClick() {
        // && binds tighter than ||, so the app is ended from the guide or protocol screens in any
        // case, and from other screens only when both isSecondJump and isTaskRoot hold; the screen
        // itself is always finished.
        if (this instanceof GuideActivity
                || this instanceof ProtocolActivity
                || AppConstant.isSecondJump && isTaskRoot()) {
            finishApp();
        }
        finish();
    }

    @Override
    public void feedbackClick(int fbCode) {
        // Code 0 opens network diagnosis; any other code opens problem feedback with errorType "4"
        // and empty errorCode and errorLog.
        if (fbCode == 0) {
            doAction("OPEN_NETWORK_DIAGNOSIS", null);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("errorCode", "");
            bundle.putString("errorType", "4");
            bundle.putString("errorLog", "");
            doAction("OPEN_PROBLEM_FEEDBACK", bundle);
        }
    }

    @Override
    public void pointClick(int ackCode) {
        // Code 0 is a retry: the dialog closes and initData runs again, so subclasses' initData
        // must cope with repeated calls. Any other code follows the same exit rule as
        // pointBackClick.
        if (ackCode == 0) {
            dismissDialog();
            initData();
        } else {
            if (this instanceof GuideActivity
                    || this instanceof ProtocolActivity
                    || AppConstant.isSecondJump && isTaskRoot()) {
                finishApp();
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (pointDialog != null) {
            pointDialog.dismiss();
        }

        // Unregisters the receiver registered in initHomeEvent; each registered instance must be
        // unregistered once, or Android reports a leaked receiver.
        if (mHomeKeyEventReceiver != null) {
            unregisterReceiver(mHomeKeyEventReceiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics agent's onResume and onPause calls are paired per screen so it can measure
        // each visit.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Order matters: the payment SDK is released only on the "aliyun" channel, the power-off
     * report is sent, and the kill event closes all registered screens before dismissApp tears
     * down the process.
     */
    public void finishApp() {
        if (TextUtils.equals(AppConstant.channel, "aliyun") && AppPaySDK.getInstance() != null) {
            AppPaySDK.getInstance().destroy();
        }
        ReportUtil.getInstance().PowerOff();
        EventBus.getDefault().post(new FinishAppEvent(true));
        dismissApp();
    }

    /**
     * Stops AAAService and ends the Tinker patch service process, then kills this app's process
     * 100 ms later on a handler for the calling thread's looper, after finishApp has returned.
     */
    private void dismissApp() {
        stopService(new Intent(this, AAAService.class));
        TinkerServiceInternals.killTinkerPatchServiceProcess(getApplicationContext());
        Handler newHandler = new Handler();
        newHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
                ActivityManager mActivityManager = (ActivityManager) getApplication().getSystemService(Context.ACTIVITY_SERVICE);
                try {
                    Method forceStopPackage = Class.forName("android.app.ActivityManager").getMethod("forceStopPackage", String.class);
                    forceStopPackage.invoke(mActivityManager, getApplication().getPackageName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 100);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down presses of BACK are examined; every other key, and BACK outside the
        // second-jump root case, goes straight to the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                // 二次跳转进入且为任务栈根页面时 处理返回键
                if (AppConstant.isSecondJump && isTaskRoot()) {
                    // With returnHome set to "home", back on a content screen opens MainActivity
                    // and clears returnHome, so only the first such press is rerouted; the event
                    // still reaches the default handling, which normally finishes this screen as
                    // well.
                    if (TextUtils.equals("home", AppConstant.returnHome)) {
                        if (!(this instanceof LoginActivity)
                                && !(this instanceof GuideActivity)
                                && !(this instanceof ProtocolActivity)
                                && !(this instanceof MainActivity)
                                && !(this instanceof UpgradeActivity)
                                && !(this instanceof CommonH5Activity)) {
                            doAction("OPEN_MAIN", null);
                            AppConstant.isOpenHome = true;
                            AppConstant.returnHome = "";
                            Log.d("Basefinish", "finish: ");
                        }
                    } else if (!AppConstant.isOpenHome &&
                            !(this instanceof MainActivity)
                            && !(this instanceof LoginActivity)
                            && !(this instanceof GuideActivity)
                            && !(this instanceof ProtocolActivity)
                            && !(this instanceof CommonH5Activity)) {
                        Log.d("Basefinish", "finishApp: " + this.getLocalClassName());
                        finishApp();
                        return true;
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Replaces the window's callback with the given object, so window events such as keys are
     * delivered to it instead of to this activity's default handling.
     */
    protected void setFnKeyCallback(FnKeyCallback fnKeyCallback) {
        getWindow().setCallback(fnKeyCallback);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keys written here must match the ones onCreate reads; a null session value is stored as
        // null and restored as null.
        outState.putString("hqhy_token", AppConstant.hqhy_token);
        outState.putString("hqhy_way", AppConstant.hqhy_way);
        outState.putString("memberCode", AppConstant.memberCode);
        outState.putString("hqhy_userName", AppConstant.hqhy_userName);
        outState.putString("hqhy_userPic", AppConstant.hqhy_userPic);
        outState.putString("serviceGroupCode", AppConstant.serviceGroupCode);
        outState.putString("userCode", AppConstant.userCode);
        outState.putString("macAddress", AppConstant.macAddress);
        super.onSaveInstanceState(outState);
    }

    /**
     * Called once in onCreate and passed to setContentView before any other hook runs.
     */
    protected abstract int getLayoutId();

    /**
     * Runs last in onCreate and again each time the error dialog's retry is chosen.
     */
    protected abstract void initData();

    protected abstract void initListener();

    /**
     * Must assign presenter to have it bound to the lifecycle; runs after setContentView and
     * before initView.
     */
    protected abstract void initPresenter();

    protected abstract void initView();
}
