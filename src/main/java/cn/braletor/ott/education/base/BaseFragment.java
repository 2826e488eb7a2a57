/*
 * Base fragment for presenter-driven screens. It inflates the subclass's layout, then runs a fixed
 * setup sequence in onViewCreated: create the presenter, tie it to this fragment's lifecycle,
 * build views, attach listeners and load data. The presenter field is the shared state here, and
 * initPresenter must fill it before the lifecycle step reads it. doAction turns an action string
 * into an activity launch and puts the action into the extras; empty or unrecognised actions show
 * a toast instead. bindLifecycle gives subclasses an AutoDispose converter for Rx streams scoped
 * to this fragment.
 */
package cn.braletor.ott.education.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.mvp.view.BasisConfigActivity;
import cn.braletor.ott.education.mvp.view.CardKeyActivity;
import cn.braletor.ott.education.mvp.view.CardKeyCourseSelectActivity;
import cn.braletor.ott.education.mvp.view.CardKeyPriceSelectActivity;
import cn.braletor.ott.education.mvp.view.CardKeySelectActivity;
import cn.braletor.ott.education.mvp.view.CarouselActivity;
import cn.braletor.ott.education.mvp.view.CommonH5Activity;
import cn.braletor.ott.education.mvp.view.CouponActivity;
import cn.braletor.ott.education.mvp.view.DataStatisticsActivity;
import cn.braletor.ott.education.mvp.view.DetailPlayerActivity;
import cn.braletor.ott.education.mvp.view.DredgeVipsActivity;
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
import cn.braletor.ott.education.utils.RxLifecycleUtils;

import com.hjq.toast.ToastUtils;
import com.uber.autodispose.AutoDisposeConverter;

/**
 * P is the presenter type each subclass pairs with. Because it is registered with addObserver,
 * IPresenter must be a LifecycleObserver subtype.
 */
public abstract class BaseFragment<P extends IPresenter> extends Fragment implements IFragment {

    /**
     * Holds the inflated layout root from onCreateView until onDestroy sets it back to null.
     */
    protected View rootView;

    /**
     * Stays null until the subclass assigns it in initPresenter; initLifecycleObserver
     * dereferences it right after that call.
     */
    protected P presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself. Passing true would make inflate return container rather than the layout root.
        rootView = LayoutInflater.from(getContext()).inflate(getLayoutRes(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters. initPresenter must run before initLifecycleObserver, or presenter is
        // still null there. Views are built before listeners are attached to them, and data loads
        // last, so results can land in views that already exist.
        initPresenter();
        initLifecycleObserver(getLifecycle());
        initView(view);
        initListener();
        initData();
    }


    /**
     * 绑定生命周期
     */
    protected <T> AutoDisposeConverter<T> bindLifecycle() {
        // Delegates to RxLifecycleUtils with this fragment as the lifecycle owner. Subclasses pass
        // the result to an Rx stream's as(...) so the subscription is disposed in step with this
        // fragment.
        return RxLifecycleUtils.bindLifecycle(this);
    }

    /**
     * No-op by default; subclasses that show a progress indicator override this and hideLoading.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * 初始化presenter
     */
    protected abstract void initPresenter();

    /**
     * 当前view的生命周期与presenter绑定
     */
    protected void initLifecycleObserver(Lifecycle lifecycle) {
        // The presenter receives this fragment as its lifecycle owner before it is added as an
        // observer. Once added, it gets the lifecycle events this fragment's own lifecycle
        // dispatches, not those of the view lifecycle.
        presenter.setLifecycleOwner(this);
        //Fragment实现了IFragment接口 此处将生命周期分发
        lifecycle.addObserver(presenter);
    }


    /**
     * 根据动作跳转页面
     */
    protected void doAction(String action, Bundle extra) {
        // A null or empty action only shows the toast. This check also keeps a null string out of
        // the switch below, where switching on null would throw.
        if (TextUtils.isEmpty(action)) ToastUtils.show("\u6682\u672a\u5f00\u653e\uff0c\u656c\u8bf7\u671f\u5f85");
        else {
            // With a null extra, a fresh Bundle is used. A non-null extra is modified in place, so
            // the caller's Bundle gains the keys added below.
            if (extra == null) extra = new Bundle();
            // Every target activity receives the action string under the key "action". This lets
            // one activity serve several actions, such as the two template cases that both open
            // SpecialEntranceActivity.
            extra.putString("action", action);
            // Matching is exact and case-sensitive. Several cases share a target, and any string
            // not listed falls through to the default toast.
            switch (action) {
                case "OPEN_ABOUT_US":
                    startPage(SetingActivity.class, extra); break;
                case "OPEN_AGREEMENT":
                    startPage(ProtocolActivity.class, extra); break;
                case "OPEN_MAIN":
                    startPage(MainActivity.class, extra); break;
                case "OPEN_SEARCH":
                    startPage(SearchMultiActivity.class, extra); break;
                case "OPEN_LOGIN":
                    startPage(LoginActivity.class, extra); break;
                case "OPEN_SPECIAL_TEMPLATE_0":
                case "OPEN_SPECIAL_TEMPLATE_1":
                    startPage(SpecialEntranceActivity.class, extra);
                    break;
                case "TEMPLATE_I":
                    startPage(SongSpecialActivity.class, extra);
                    break;
                case "OPEN_MEDIA_PACKAGE_0":
                case "OPEN_MEDIA_PACKAGE_1":
                    // Fills a default assetType only when the caller gave none. For example,
                    // OPEN_MEDIA_PACKAGE_1 with an empty extra reaches SpecialEntranceActivity
                    // with action "OPEN_MEDIA_PACKAGE_1" and assetType "12". A caller-supplied "5"
                    // is kept as is.
                    if (TextUtils.isEmpty(extra.getString("assetType"))) extra.putString("assetType", "12");
                    startPage(SpecialEntranceActivity.class, extra); break;
                case "OPEN_FAVOR":  //收藏
                    // Favourites need a non-empty AppConstant.hqhy_token; without one, the login
                    // page opens instead, with the same extras. The break after the else ends the
                    // case on either branch.
                    if (TextUtils.isEmpty(AppConstant.hqhy_token)) startPage(LoginActivity.class, extra);
                    else startPage(MyCollectionActivity.class, extra); break;
                case "OPEN_UPGRADE": startPage(UpgradeActivity.class, extra); break;
                case "OPEN_PROGRAM":
                case "OPEN_DETAIL":
                    startPage(DetailPlayerActivity.class, extra); break;
                case "OPEN_PROGRAM_LIST":
                    startPage(ListActivity.class, extra); break;
                case "OPEN_PLAY_HISTORY":  // 播放历史
                case "OPEN_HISTORY":
                    // Both history actions share this token check. An empty token sends the user
                    // to LoginActivity rather than the history list.
                    if (TextUtils.isEmpty(AppConstant.hqhy_token)) startPage(LoginActivity.class, extra);
                    else startPage(MyPlayHistoryActivity.class, extra);
                    break;
                case "OPEN_H5": startPage(CommonH5Activity.class, extra); break;
                case "OPEN_ORDER_ALL": startPage(PPTVOrderVipActivity.class, extra); break;
                case "OPEN_ORDER_VIP": startPage(OrderVipActivity.class, extra); break;
                case "OPEN_ORDER_PRICE": startPage(OrderPriceActivity.class, extra); break;
                case "OPEN_ORDER_CODE": startPage(OrderCodeActivity.class, extra); break;
                case "OPEN_ORDER_QR_CODE": startPage(OrderQrCodeActivity.class, extra); break;
                case "OPEN_ORDER_LIST": startPage(OrderListActivity.class, extra); break;
                case "OPEN_ORDER_DETAIL": startPage(OrderDetailActivity.class, extra); break;
                case "OPEN_ORDER_PAY_DETAIL": startPage(OrderPayDetailActivity.class, extra); break;
                case "OPEN_TV_PLAYER":
                    // Both player actions open PlayerActivity. Only this one sets isTvPlay to
                    // true; OPEN_LIVE_PLAYER leaves the key unset.
                    extra.putBoolean("isTvPlay", true);
                    startPage(PlayerActivity.class, extra); break;
                case "OPEN_LIVE_PLAYER":
                    startPage(PlayerActivity.class, extra); break;
                case "OPEN_STUDENT_DATA": startPage(StudentDataActivity.class, extra); break;
                case "OPEN_COUPON": startPage(CouponActivity.class, extra); break;
                case "OPEN_MY_ORDER": startPage(MyOrderActivity.class, extra); break;
                case "OPEN_CARD_KEY": startPage(CardKeyActivity.class, extra); break;
                case "OPEN_CARD_KEY_SELECT": startPage(CardKeySelectActivity.class, extra); break;
                case "OPEN_CARD_KEY_COURSE_SELECT":
                    startPage(CardKeyCourseSelectActivity.class, extra);
                    break;
                case "OPEN_CARD_KEY_PRICE_SELECT":
                    startPage(CardKeyPriceSelectActivity.class, extra);
                    break;
                case "OPEN_MEMBER_CENTER": startPage(MemberCenterActivity.class, extra); break;
                case "OPEN_MY_COURSE": startPage(MyCourseActivity.class, extra); break;
                case "OPEN_DREDGE_VIP": startPage(DredgeVipsActivity.class, extra); break;
                case "OPEN_ROTATION": startPage(CarouselActivity.class, extra); break;
                case "OPEN_MESSAGE": startPage(MyMessageActivivy.class, extra); break;
                case "OPEN_WALLPAPER": startPage(WallpaperActivity.class, extra); break;
                case "OPEN_MY_PHOTO": startPage(MyPhotoAlbumActivity.class, extra); break;
                case "OPEN_LIKE_VIDEO": startPage(MyLikeVideoActivity.class, extra); break;
                case "OPEN_DATA_STATISTICS": startPage(DataStatisticsActivity.class, extra); break;
                case "OPEN_NEWS": startPage(NewsDetailActivity.class, extra); break;
                case "OPEN_MEDIA_PRODUCT": startPage(MultimediaActivity.class, extra); break;
                // This recognised action launches nothing and shows the same toast text as the
                // empty-action and default branches.
                case "OPEN_MEDIA_PRODUCT_REACT": ToastUtils.show("\u6682\u672a\u5f00\u653e\uff0c\u656c\u8bf7\u671f\u5f85"); break;
                case "OPEN_BASIS_CONFIG":
                    startPage(BasisConfigActivity.class, extra); break;
                case "OPEN_PAY_H5": startPage(OrderPayH5Activity.class, extra); break;
                case "OPEN_SONG_PROGRAM_LIST": startPage(SongListActivity.class, extra); break;
                case "OPEN_SONG_DETAIL": startPage(SongPlayerActivity.class, extra); break;
                case "OPEN_NETWORK_DIAGNOSIS": startPage(NetworkDiagnosisActivity.class, extra); break;
                case "OPEN_PROBLEM_FEEDBACK": startPage(ProblemFeedbackActivity.class, extra); break;
                case "OPEN_HELP_FEEDBACK": startPage(HelpFeedbackActivity.class, extra); break;
                case "OPEN_PLAYER_TEST": startPage(PlayerTestActivity.class, extra); break;
                case "OPEN_VIDEO_DIAGNOSE":
                    startPage(VideoDiagnoseActivity.class, extra); break;
                // Unrecognised actions end here, with the same toast as an empty action and no
                // navigation.
                default:
                    ToastUtils.show("\u6682\u672a\u5f00\u653e\uff0c\u656c\u8bf7\u671f\u5f85"); break;
            }
        }
    }

    private void startPage(Class target, Bundle bundle) {
        // The intent is built on the hosting activity. putExtras copies the bundle's entries,
        // including "action" and any defaults added above, into the intent before launch.
        Intent intent = new Intent(getActivity(), target);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // The view reference is released before the superclass finishes destruction, so this
        // fragment no longer holds the inflated view tree.
        this.rootView = null;
        super.onDestroy();
    }

    /**
     * 布局layout
     *
     * @return layoutResId
     */
    @LayoutRes
    protected abstract int getLayoutRes();

    /**
     * 初始化view控件
     */
    protected abstract void initView(View view);

    /**
     * 设置监听
     */
    protected abstract void initListener();

    /**
     * 初始化数据
     */
    protected abstract void initData();
}
