/*
 * Shows the recommendation grid for one navigation tab. `initData` reads the "code" argument
 * stored by `newInstance` and asks the presenter for data, which comes back through
 * `setRecommendData` to fill `contentList` and a new adapter. Item clicks arrive in `globalClick`,
 * which builds `mBundle` and then does one of these: routes through `doAction`, requests order
 * prices, opens the player, or launches or downloads another app. The price request is answered in
 * `setOrderPricesData`, which reuses that same `mBundle`. `DownLoadEvent` messages from EventBus,
 * registered in `onStart` and removed in `onDestroy`, clear entries from `loadingApk` so the same
 * download can be requested again.
 */
package cn.braletor.ott.education.mvp.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.adapter.MainRecmAdapter;
import cn.braletor.ott.education.base.BaseFragment;
import cn.braletor.ott.education.entity.HomeRecommendData;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.entity.UpgradeData;
import cn.braletor.ott.education.event.DownLoadEvent;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.listener.GlobalItemListener;
import cn.braletor.ott.education.mvp.contract.RecomFrgContract;
import cn.braletor.ott.education.mvp.interactor.RecomFrgModel;
import cn.braletor.ott.education.mvp.presenter.RecomFrgPresenter;
import cn.braletor.ott.education.mvp.view.MainActivity;
import cn.braletor.ott.education.service.UpgradeService;
import cn.braletor.ott.education.utils.report.ReportUtil;
import cn.braletor.ott.education.widget.MainRecomRecyclerView;

import com.hjq.toast.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecommendFragment extends BaseFragment<RecomFrgContract.Presenter> implements RecomFrgContract.View, GlobalItemListener {

    /**
     * Used as the page name for the analytics page start and end calls in `onResume` and
     * `onPause`.
     */
    private String  TAG       = "RecommendFragment";
    private String  navCode;
    /**
     * A new `mBundle` is created on each click, and `setOrderPricesData` later adds to it, so an
     * order response always uses the arguments of the most recent click.
     */
    private Bundle         mBundle;
    /**
     * `globalClick` indexes this list by the adapter's index string, so it must stay in the same
     * order as the list handed to the adapter.
     */
    private List<HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean> contentList = new ArrayList<>();
    /**
     * Holds "<apkName>.apk" names of downloads started here, so a second click on the same app
     * shows the tips without starting another download service; `openSystemInstall` removes a name
     * when its `DownLoadEvent` arrives.
     */
    private List<String>   loadingApk  = new ArrayList<>();

    private MainRecomRecyclerView  recyclerRecommend;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_recommend;
    }

    @Override
    protected void initView(View view) {
        recyclerRecommend = view.findViewById(R.id.recycler_recommend);
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (null != bundle)
            navCode = bundle.getString("code");

        // With no nav code no request is sent, and the grid stays empty.
        if (!TextUtils.isEmpty(navCode))
            presenter.getRecommendData(navCode);
    }


    @Override
    protected void initListener() {

    }

    @Override
    public void setRecommendData(List<HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean> recomendList) {
        // The list is copied here because click handling reads items from `contentList`, not from
        // the adapter.
        contentList.clear();
        contentList.addAll(recomendList);
        // A new layout manager and adapter replace any earlier ones on every call, rather than the
        // existing adapter being updated.
        GridLayoutManager recomLayoutMgr = new GridLayoutManager(getActivity(), 60, GridLayoutManager.VERTICAL, false);
        MainRecmAdapter recomAdapter = new MainRecmAdapter(getActivity(),recomendList);
        recomAdapter.setListener(this);
        recyclerRecommend.setItemAnimator(null);
        recyclerRecommend.setLayoutManager(recomLayoutMgr);
        recyclerRecommend.setAdapter(recomAdapter);
        ((MainActivity)getActivity()).hideLoading();
    }


    @Override
    public void setOrderPricesData(OrderPricesData orderPricesData) {
        ((MainActivity)getActivity()).isRequestPrice = false;
        ((MainActivity)getActivity()).hideLoading();
        // An `isOrder` of 0 leads to an order page; any other value only shows a toast. With three
        // packages, the whole list goes as "orderPackageData" to OPEN_ORDER_VIP; with exactly one,
        // that single item goes as "orderPriceData" to OPEN_ORDER_PRICE.
        if (orderPricesData.getIsOrder() == 0) {
            mBundle.putString("lastPage","NAV");
            List<OrderPricesData.PackagePriceListBean> packagePriceList = orderPricesData.getPackagePriceList();
            if (null != packagePriceList && packagePriceList.size() > 1) {
                mBundle.putSerializable("orderPackageData", (Serializable) packagePriceList);
                doAction("OPEN_ORDER_VIP", mBundle);
            } else {
                mBundle.putSerializable("orderPriceData", packagePriceList.get(0));
                doAction("OPEN_ORDER_PRICE", mBundle);
            }
        } else {
            ToastUtils.show("已订购");
        }
    }

    @Override
    public void globalClick(String action, String code, String index, String assetType) {
        // `index` must parse to a valid position in `contentList`; a non-numeric or out-of-range
        // value throws here, before any action is handled.
        HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean contentListBean = contentList.get(Integer.parseInt(index));
        mBundle = new Bundle();
        mBundle.putInt("fromWhere", 7);
        mBundle.putString("code",code);
        mBundle.putString("lastPage","NAV");
        mBundle.putString("name",contentListBean.getShowName());
        mBundle.putString("description",contentListBean.getDescription());
        mBundle.putString("assetType", assetType);
        mBundle.putString("programCode",contentListBean.getProgramCode());
        // Without a token the user is sent to login first. Otherwise the activity is flagged as
        // requesting prices, and the answer comes back through `setOrderPricesData` or `onError`.
        if ("OPEN_ORDER".equals(action)) {
            if (TextUtils.isEmpty(AppConstant.hqhy_token)){
                mBundle.putString("formWay","recommend");
                doAction("OPEN_LOGIN",mBundle);
            }else {
                ((MainActivity)getActivity()).isRequestPrice = true;
                ((MainActivity)getActivity()).showLoading();
                presenter.getOrderPriceList(code,AppConstant.userCode,AppConstant.memberCode);
            }
        } else if ("OPEN_ORDER_ALL".equals(action)) {
            // `orderWay` is set before the login check, so it is already "HED" when the user is
            // sent to login.
            AppConstant.orderWay = "HED";
            if (TextUtils.isEmpty(AppConstant.hqhy_token)){
                mBundle.putString("formWay","recommend");
                doAction("OPEN_LOGIN",mBundle);
            }else {
                doAction("OPEN_DREDGE_VIP",mBundle);
            }
        } else if ("OPEN_FREE_ZONE".equals(action)) {
            // For the free zone, "programCode" is written again and "code" is replaced with the
            // play URL. The params are copied into a `FreeZoneParams` only when the map is
            // non-empty.
            mBundle.putString("title",contentListBean.getShowName());
            mBundle.putString("seriesCode", contentListBean.getAssetCode());
            mBundle.putString("programCode",contentListBean.getProgramCode());
            mBundle.putString("code", contentListBean.getPlayUrl());
            mBundle.putBoolean("isTryTvPlay", true);
            Map<String, String> params = contentListBean.getParams();
            if (null != params && params.size() >0) {
                HomeRecommendData.RemdListBean.RemmendListBean.FreeZoneParams freeZoneParams = new HomeRecommendData.RemdListBean.RemmendListBean.FreeZoneParams();
                freeZoneParams.setJumpPosterUrl(params.get("jumpPosterUrl"));
                freeZoneParams.setJumpType(params.get("jumpType"));
                freeZoneParams.setJumpUrl(params.get("jumpUrl"));
                freeZoneParams.setProgramName(params.get("programName"));
                mBundle.putSerializable("params",freeZoneParams);
            }
            doAction("OPEN_LIVE_PLAYER", mBundle);
        } else if("OPEN_APP".equals(action)) {
            String apkName = contentListBean.getApkName();
            // Clicking the app's own package shows a toast and stops here.
            if (TextUtils.equals(apkName, AppConstant.packageName) ){
                ToastUtils.show("已是当前应用，无需重复打开");
                return;
            }
            Intent intent = getContext().getPackageManager().getLaunchIntentForPackage(apkName);
            // A null launch intent means the package isn't launchable on this device, so a
            // download is started through `UpgradeService` unless one is already listed in
            // `loadingApk`.
            if (null == intent) {
                if (!loadingApk.contains(contentListBean.getApkName() + ".apk")) {
                    loadingApk.add(contentListBean.getApkName() + ".apk");
                    ((MainActivity)getActivity()).showDownLoadTips(contentListBean.getShowName(),contentListBean.getApkName() + ".apk");
                    UpgradeData.ListInfoBean infoBean = new UpgradeData.ListInfoBean();
                    infoBean.setVersionName(contentListBean.getApkName()+".apk");
                    infoBean.setPackageLocation(contentListBean.getApkUrl());
                    Intent startIntent = new Intent(getContext(), UpgradeService.class);
                    startIntent.putExtra("upgradeInfoList",infoBean);
                    getContext().startService(startIntent);
                } else {
                    ((MainActivity)getActivity()).showDownLoadTips(contentListBean.getShowName(),contentListBean.getApkName() + ".apk");
                }
            } else {
                // Each param becomes a string extra. The "scheme" key is also parsed as the
                // intent's data URI.
                Map<String, String> params = contentListBean.getParams();
                if (null != params && params.size() > 0) {
                    for (String key:params.keySet()) {
                        intent.putExtra(key,params.get(key));
                        if (TextUtils.equals("scheme",key))
                            intent.setData(Uri.parse(params.get(key)));
                    }
                }
                startActivity(intent);
            }
        } else {
            // Any other action goes straight to `doAction` and is reported as a click with the
            // item's row and index.
            doAction(action, mBundle);
            ReportUtil.getInstance().Click( "HED",contentListBean.getAssetCode(),contentListBean.getCode(),contentListBean.getRow(),contentListBean.getIdx());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openSystemInstall(DownLoadEvent event) {
        // The event's package name is compared with the "<apkName>.apk" strings stored when the
        // download started.
        if (loadingApk.contains(event.getPackageName())) {
            loadingApk.remove(event.getPackageName());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // `onStart` runs each time the fragment becomes visible, so the check stops a second
        // registration.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onError(ApiException e) {
        ((MainActivity)getActivity()).hideLoading();
        // Only the order-price error clears `isRequestPrice` and shows a toast; any other error
        // just hides the loading view.
        if (AppConstant.ORDER_REQUEST_PRODUCT.equals(e.getErrorName())){
            ((MainActivity)getActivity()).isRequestPrice = false;
            ToastUtils.show("订购信息获取失败，请稍后重试");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initPresenter() {
        presenter = new RecomFrgPresenter(this,new RecomFrgModel());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }


    /**
     * The code stored here is the one `initData` reads to request this tab's data.
     */
    public static RecommendFragment newInstance(String code){
        RecommendFragment recommendFragment = new RecommendFragment();
        Bundle bundle = new Bundle();
        bundle.putString("code",code);
        recommendFragment.setArguments(bundle);
        return recommendFragment;
    }
}
