/*
 * Lists the member's unused coupons and sends a chosen coupon on to a payment page. Each onResume
 * drops the adapter and requests the coupons again; setCoupon stores the server time, refills the
 * shared list and builds a new adapter. A tap checks the coupon's validity window against that
 * server time. It then either dispatches the VIP action or joins the coupon's asset and policy
 * codes and requests order prices. setOrderPrices picks one of three payment H5 pages from how
 * many packages and products came back, reading the codes stored by the tap. showRed clears
 * red-dot badge counters in shared preferences and broadcasts badge events over EventBus.
 */
package cn.braletor.ott.education.mvp.view;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.adapter.CouponNewAdapter;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.CouponBean;
import cn.braletor.ott.education.entity.OrderPricesCouponData;
import cn.braletor.ott.education.event.MyCouponRedEvent;
import cn.braletor.ott.education.event.MyMessageRedEvent;
import cn.braletor.ott.education.event.MyRedEvent;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.listener.OnCouponItemClickListener;
import cn.braletor.ott.education.mvp.contract.CouponContract;
import cn.braletor.ott.education.mvp.interactor.CouponModel;
import cn.braletor.ott.education.mvp.presenter.CouponPresenter;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.UITypeEnum;
import cn.braletor.ott.education.utils.YkDateUtils;
import cn.braletor.ott.education.utils.YkSPUtil;
import cn.braletor.ott.education.utils.report.ReportUtil;
import cn.braletor.ott.education.widget.CouponRecyclerView;

import com.hjq.toast.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/***
 * @ClassName CouponActivity
 * @Description 优惠券
 */
public class CouponActivity extends BaseActivity<CouponContract.Presenter> implements CouponContract.View, OnCouponItemClickListener {

    private RelativeLayout root;
    private String TAG = "CouponActivity";
    private TextView tvCouponCount, tvNoData;
    private CouponNewAdapter adapter;
    private CouponRecyclerView rvCoupon;
    /**
     * The adapter is built over this same list, so positions passed to onItemClick index straight
     * into it.
     */
    private List<CouponBean.DataBean> list = new ArrayList<>();
    private List<OrderPricesCouponData.ProductPriceListBean> productList = new ArrayList<>();
    private List<OrderPricesCouponData.PackagePriceListBean> packageList = new ArrayList<>();
    /**
     * mAssetCode and mPolicyCode are written in onItemClick and read in setOrderPrices. serverTime
     * comes from the last coupon response and stands in for "now" in the validity checks.
     */
    private String mAssetCode = "", mPolicyCode = "", serverTime = "";

    @Override
    protected int getLayoutId() {
        return AppConstant.uiType == UITypeEnum.BIG ? R.layout.activity_coupon : R.layout.activity_coupon_dfjy;
    }

    @Override
    protected void initPresenter() {
        presenter = new CouponPresenter(this, new CouponModel());
    }

    @Override
    protected void initView() {
        root = findViewById(R.id.root);
        tvCouponCount = findViewById(R.id.tv_coupon_count);
        tvNoData = findViewById(R.id.tv_no_data);
        rvCoupon = findViewById(R.id.rv_coupon);

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        showRed();
        ReportUtil.getInstance().Open("EDU_BUT_YHQ_L","");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter is thrown away on every resume, so returning from a payment page reloads the
        // coupons from the server.
        if (adapter != null) {
            adapter.clearData();
            adapter = null;
        }
        showLoading();
        // The count shows zero until setCoupon replaces it with the real number.
        tvCouponCount.setText("优惠券（0张）");
        presenter.getCoupon("unused", 1, 100);
    }

    /**
     * Runs only when the per-member open flag is true, and clears the flag first, so the badges
     * change once per time the flag is set. With total 5 and tmpRed 2, the else branch stores 3 as
     * the new "MESSAGE_OTHER" value.
     */
    public void showRed() {
        int tmpRed = YkSPUtil.getInt(this, "MESSAGE_COUPON");
        boolean cuponOpen = YkSPUtil.getBoolean(this, AppConstant.memberCode + "_COUPON_OPEN");
        int total = YkSPUtil.getInt(this, "MESSAGE_OTHER");
        if (!cuponOpen) {
            return;
        }
        YkSPUtil.putBoolean(CouponActivity.this, AppConstant.memberCode + "_COUPON_OPEN", false);

        // When nothing else is pending, all three badge events carry 0 and the stored total is
        // reset to 0.
        if (total <= 0) {
            EventBus.getDefault().post(new MyRedEvent(0));
            EventBus.getDefault().post(new MyCouponRedEvent(0));
            EventBus.getDefault().post(new MyMessageRedEvent(0));
            YkSPUtil.putInt(CouponActivity.this, "MESSAGE_OTHER", 0);
        } else {
            EventBus.getDefault().post(new MyMessageRedEvent(-1));
            EventBus.getDefault().post(new MyRedEvent(-1));
            EventBus.getDefault().post(new MyCouponRedEvent(0));
            YkSPUtil.putInt(CouponActivity.this, "MESSAGE_OTHER", total - tmpRed);
        }
        // The coupon counter is zeroed on both branches once the flag has been consumed.
        YkSPUtil.putInt(CouponActivity.this, "MESSAGE_COUPON", 0);
    }

    @Override
    public void setCoupon(CouponBean couponBean) {
        hideLoading();
        // Saved so that onItemClick measures validity against the server's clock rather than the
        // device's.
        serverTime = couponBean.getTime();

        // The list is cleared and refilled in place rather than replaced, which keeps the instance
        // handed to the adapter.
        this.list.clear();
        this.list.addAll(couponBean.getData());

        if (list != null && list.size() > 0) {
            //记录有优惠券
            YkSPUtil.put(CouponActivity.this, AppConstant.memberCode + "_COUPON_CREATE_TIME", list.get(0).getCreateTime());

            tvCouponCount.setText("优惠券（" + list.size() + "张）");
            tvNoData.setVisibility(View.GONE);

            LinearLayoutManager leftLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            rvCoupon.setLayoutManager(leftLayoutManager);
            adapter = new CouponNewAdapter(this, couponBean.getTime(), list);
            adapter.setOnCouponItemClickListener(this);
            rvCoupon.setAdapter(adapter);
        } else {
            // On an empty result only the no-data text changes; the count keeps the zero set in
            // onResume.
            tvNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setOrderPrices(OrderPricesCouponData orderPrices) {
        if (orderPrices != null) {
            // These lists accumulate with addAll and are emptied only in onItemClick, just before
            // each price request.
            productList.addAll(orderPrices.getProductList());
            packageList.addAll(orderPrices.getPackageList());

            // Opens the package-selection page when there is more than one of either kind, or
            // exactly one of each. For example, 2 packages and 0 products lands here, while 1
            // package and 0 products goes to the duration page below.
            if (packageList.size() > 1 || productList.size() > 1 || (packageList.size() == 1 && productList.size() == 1)) {
                //判断非单个，直接跳转套餐页
                Bundle obj = new Bundle();
                obj.putString("code", AppConstant.H5_ORDER_URL + "selectPackage.html?productCode=" + mAssetCode + "&policyCodes=" + mPolicyCode + "&source=1&from=eduTv&recommendAction=SERIES_DET&fromTV=true");
                obj.putString("postUrl", "");
                doAction("OPEN_PAY_H5", obj);
            } else {
                // Inside the else branch, at most one of these two blocks can run, because the
                // case of one package plus one product was taken above. With zero of both, no page
                // opens and only the loading state is hidden.
                if (packageList.size() == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("code", AppConstant.H5_ORDER_URL + "selectDuration.html?productCode=" + mAssetCode + "&packageCode=" + packageList.get(0).getPackageCode() + "&name=" + packageList.get(0).getPackageName() + "&policyCodes=" + mPolicyCode + "&source=2&from=eduTv&recommendAction=SERIES_DET&fromTV=true");
                    bundle.putString("postUrl", "");
                    doAction("OPEN_PAY_H5", bundle);
                }
                if (productList.size() == 1) {
                    OrderPricesCouponData.ProductPriceListBean productPriceListBean = productList.get(0);

                    Bundle bundle1 = new Bundle();
                    try {
                        // Spaces are stripped from the name, product name and description before
                        // they are URL-encoded. The price and policy fields come from the first
                        // entry of the pricing list.
                        bundle1.putString("code", AppConstant.H5_ORDER_URL + "createOrderSingle.html?code=" + productList.get(0).getPackageCode() + "&name=" + URLEncoder.encode(productPriceListBean.getPricingList().get(0).getPolicyName().replaceAll(" ", ""), "utf-8")
                                + "&productName=" + URLEncoder.encode(productPriceListBean.getPackageName().replaceAll(" ", ""), "utf-8") + "&desc=" + URLEncoder.encode(productPriceListBean.getPricingList().get(0).getDescription().replaceAll(" ", ""), "utf-8")
                                + "&price=" + productPriceListBean.getPricingList().get(0).getPrice() + "&discountPrice=" + productPriceListBean.getPricingList().get(0).getDiscountPrice() + "&policyCode=" + productPriceListBean.getPricingList().get(0).getPolicyCode() + "&policyType=" + productPriceListBean.getPricingList().get(0).getPolicyType()
                                + "&source=3&from=eduTv&recommendAction=SERIES_DET");
                    } catch (UnsupportedEncodingException e) {
                        // Every Java platform is required to support UTF-8, so this branch is not
                        // expected to run.
                        e.printStackTrace();
                    }
                    bundle1.putString("postUrl", "");
                    doAction("OPEN_PAY_H5", bundle1);
                }
            }

        }
        // Loading is hidden even when orderPrices is null.
        hideLoading();
    }

    @Override
    public void onError(ApiException e) {
        hideLoading();
        // Only coupon-list errors are told apart here. When offline, the error popup is keyed by
        // ORDER_REQUEST_COUPON; when online, the error is shown as an empty coupon list. Any other
        // error, such as a failed price request, shows a toast.
        if (AppConstant.SETTING_REQUEST_COUPON.equals(e.getErrorName())) {
            if (!AppConstant.isNetConnect) {
                showErrorPop(AppConstant.ORDER_REQUEST_COUPON, e.getErrorCode());
            } else {
                tvNoData.setText("您暂时还没有优惠券");
                tvNoData.setVisibility(View.VISIBLE);
            }
        } else {
            ToastUtils.show("获取订购信息失败，请稍后重试...");
        }
    }


    @Override
    public void onItemClick(int position) {
        CouponBean.DataBean itemVo = this.list.get(position);
        String validityTimeStart = itemVo.getStartTime();
        String validityTimeEnd = itemVo.getEndTime();
        // Both differences are measured from serverTime. The checks treat a positive value as the
        // coupon time lying after serverTime, so a non-positive end difference counts as expired
        // and a positive start difference counts as not yet valid.
        long endDiff = YkDateUtils.calTimeDiffLong(serverTime, "yyyy-MM-dd HH:mm:ss", validityTimeEnd, "yyyy-MM-dd HH:mm:ss");
        long startDiff = YkDateUtils.calTimeDiffLong(serverTime, "yyyy-MM-dd HH:mm:ss", validityTimeStart, "yyyy-MM-dd HH:mm:ss");
        if (endDiff <= 0) {
            ToastUtils.show("优惠券已过期");
            return;
        }
        if (startDiff > 0) {
            ToastUtils.show("优惠券还未到使用时间，请耐心等待");
            return;
        }
        // Scope 0 dispatches the VIP action with no extras. Any other scope goes through a price
        // lookup for the coupon's assets.
        if (itemVo.getScope() == 0) {
            doAction("OPEN_DREDGE_VIP", null);
        } else {
            List<CouponBean.DataBean.AssetData> assetList = itemVo.getAssetList();
            StringBuffer productCode = new StringBuffer();
            StringBuffer policyCodes = new StringBuffer();

            // Joins the codes with commas and no trailing separator: assets A and B with policies
            // P and Q give "A,B" and "P,Q". An empty asset list still sends a request, with two
            // empty strings.
            for (int j = 0; j < assetList.size(); j++) {
                CouponBean.DataBean.AssetData assetData = assetList.get(j);
                if (j != 0) {
                    productCode.append("," + assetData.getAssetCode());
                    policyCodes.append("," + assetData.getPolicyCode());
                } else {
                    productCode.append(assetData.getAssetCode());
                    policyCodes.append(assetData.getPolicyCode());
                }
            }
            showLoading();
            // Clearing here keeps the next setOrderPrices from counting packages and products left
            // over from an earlier tap.
            productList.clear();
            packageList.clear();
            mAssetCode = productCode.toString();
            mPolicyCode = policyCodes.toString();
            presenter.getOrderPrices(productCode.toString(), policyCodes.toString());
        }

    }

    @Override
    public void pointClick(int ackCode) {
        // The list loads in onResume, which a retry does not pass through.
        super.pointClick(ackCode);
        // Only ack code 0 triggers a reload; every other code is handled by the base class alone.
        if (ackCode == 0) {
            presenter.getCoupon("unused", 1, 100);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The back report names "EDU_USER_PROFILE" as its page code.
        ReportUtil.getInstance().Click("BACK","EDU_USER_PROFILE","",-1,-1);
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
