/*
 * Shows the VIP purchase page as a grid of mixed rows and sends clicks on to actions or payment
 * pages. initData reads "lastPage" and "code" from the intent, starts four presenter requests and
 * shows loading. setDredgeZipData then installs the grid adapter, and the adapter calls back into
 * this activity through two listeners. globalClick dispatches a generic action and reports the
 * click by row; clickItem opens the payment H5 page for one package. An EventBus subscriber closes
 * the page when a finish event arrives, and the back key reports lastPage before normal handling.
 */
package cn.braletor.ott.education.mvp.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.adapter.DredgeVipAdapter;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.DredgeVipBaseData;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.entity.OrderSucceedFinishData;
import cn.braletor.ott.education.entity.UserOrdersData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.listener.PackageClickListener;
import cn.braletor.ott.education.mvp.contract.DredgeVipContract;
import cn.braletor.ott.education.mvp.interactor.DredgeVipModel;
import cn.braletor.ott.education.mvp.presenter.DredgeVipPresenter;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.report.ReportUtil;
import cn.braletor.ott.education.widget.DerdgeVipRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DredgeVipsActivity extends BaseActivity<DredgeVipContract.Presenter> implements DredgeVipContract.View, PackageClickListener, DredgeVipAdapter.GlobalItemListener {

    private RelativeLayout root;
    /**
     * Taken from the intent extras; null when no extras were passed. It is read only in the
     * back-key report.
     */
    private String lastPage;
    private String seriesCode;
    private DerdgeVipRecyclerView derdgeVipRecyclerView;
    private String TAG = DredgeVipsActivity.class.getSimpleName();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dredge_vips;
    }

    @Override
    protected void initPresenter() {
        presenter = new DredgeVipPresenter(this, new DredgeVipModel());
    }

    @Override
    protected void initView() {
        root = findViewById(R.id.root);
        derdgeVipRecyclerView = findViewById(R.id.derdgeVipRecyclerView);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        ReportUtil.getInstance().Open("EDU_KTVIP","");
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            lastPage = extras.getString("lastPage");
            seriesCode = extras.getString("code");
        }

        presenter.goVIPCurriculumList();
        presenter.getOrderPriceList();
        presenter.getVipRightUrl();
        presenter.goRecommendData(AppConstant.dredgeVipCardCode);//推荐
        // Loading is hidden either in setDredgeZipData or when the all-price request fails in
        // onError.
        showLoading();

    }

    @Override
    public void setUserAllOrder(UserOrdersData userOrders) {
    }

    @Override
    public void setDredgeZipData(List<DredgeVipBaseData> baseDataList) {
        hideLoading();
        final int col = 60;
        // Sets up a vertical grid of 60 spans per row.
        GridLayoutManager manager = new GridLayoutManager(this, col, GridLayoutManager.VERTICAL, false);
        // Each call builds a new adapter and layout manager, replacing whatever the grid held
        // before.
        DredgeVipAdapter adapter = new DredgeVipAdapter(this, baseDataList, this);
        adapter.setListener(this);
        // With the animator removed, data changes in the grid are redrawn without item animations.
        derdgeVipRecyclerView.setItemAnimator(null);
        derdgeVipRecyclerView.setLayoutManager(manager);
        derdgeVipRecyclerView.setAdapter(adapter);
    }


    @Override
    public void onError(ApiException e) {
        Log.e(TAG, "onError: " + e);
        // Only the all-price error hides loading and shows the popup; errors from the other
        // requests are only logged.
        if (TextUtils.equals(e.getErrorName(), AppConstant.ORDER_REQUEST_ALL_PRICE)) { //获取订购信息
            hideLoading();
            showErrorPop(AppConstant.ORDER_REQUEST_ALL_PRICE, e.getErrorCode());
        }
    }

    @Override
    public void globalClick(String action, String code, String name, DredgeVipBaseData baseData) {
        Bundle bundle = new Bundle();
        bundle.putInt("fromWhere", 7);
        // The name in the bundle comes from baseData, not from the name parameter; code and action
        // come from the parameters.
        bundle.putString("name", baseData.getName());
        bundle.putString("code", code);
        bundle.putString("lastPage", "EDU_KTVIP");
        doAction(action, bundle);
        // Rows 2, 4, 6 and 8 each send their own report; clicks on any other row only dispatch the
        // action.
        if(baseData.getRow() == 2){
            ReportUtil.getInstance().Click("EDU_KTVIP_SRDHM","","",-1,-1);
        }else if (baseData.getRow() == 4) {
            ReportUtil.getInstance().Click("EDU_KTVIP_RMKTRW",baseData.getAssetCode(),baseData.getCode(),-1,baseData.getCoursePoint());
        } else if (baseData.getRow() == 6) {
            String itemCode = "";
            // Image types "0" to "3" each map to an item code; any other value reports an empty
            // item code.
            if("0".equals(baseData.getShowImageType())){
                itemCode = "HLKC";
            }else if("1".equals(baseData.getShowImageType())){
                itemCode = "MKYX";
            }else if("2".equals(baseData.getShowImageType())){
                itemCode = "SRLB";
            }else if("3".equals(baseData.getShowImageType())){
                itemCode = "SXYX";
            }
            ReportUtil.getInstance().Click("EDU_KTVIP_HYQY",itemCode,"",-1,-1);
        } else if (baseData.getRow() == 8) {
            ReportUtil.getInstance().Click("EDU_KTVIP_VIPJCKC",baseData.getSeriesCode(),"",-1,baseData.getCoursePoint());
        }

    }

    @Override
    public void clickItem(String url, String type, int coursePoint, OrderPricesData.PackagePriceListBean baseDataBean) {
        ReportUtil.getInstance().Click("EDU_KTVIP_VIP",baseDataBean.getPackageCode(),"",-1,coursePoint);
        Bundle bundle = new Bundle();
        // Only the package code, package name and AppConstant.orderWay go into the query, and the
        // package background image is passed as "postUrl".
        bundle.putString("code", AppConstant.H5_ORDER_URL + "selectDuration.html?packageCode=" + baseDataBean.getPackageCode() + "&name=" + baseDataBean.getPackageName() + "&source=2&from=eduTv&recommendAction=" + AppConstant.orderWay);
        bundle.putString("postUrl", baseDataBean.getBackgroundImage());
        doAction("OPEN_PAY_H5", bundle);
    }


    /**
     * Delivered on the main thread; the page closes only when the event says to finish.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishActivity(OrderSucceedFinishData event) {
        if (event.isFinish()) {
            DredgeVipsActivity.this.finish();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back report fires on key down only, so one press reports once. Both paths still call
        // super, so back handling is not changed.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                ReportUtil.getInstance().Click("BACK",lastPage,"",-1,-1);
                return super.dispatchKeyEvent(event);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the root background and the reference to it, then clears Glide's memory cache.
        if (root != null) {
            root.setBackground(null);
            root = null;
        }
        GlideApp.get(this).clearMemory();
        System.gc();
        System.runFinalization();
        System.gc();
    }

}
