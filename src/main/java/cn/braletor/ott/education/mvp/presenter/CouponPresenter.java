/*
 * Presenter for the coupon screen that forwards each request to the model and hands the result to
 * the view. Both requests work the same way: a success calls a view setter with the parsed data. A
 * failure is tagged with a request-specific error name before it reaches the view's single onError
 * callback.
 */
package cn.braletor.ott.education.mvp.presenter;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.CouponBean;
import cn.braletor.ott.education.entity.OrderPricesCouponData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.CouponContract;

public class CouponPresenter
        extends BasePresenter<CouponContract.View, CouponContract.Model>
        implements CouponContract.Presenter {

    private String TAG = CouponPresenter.class.getSimpleName();

    public CouponPresenter(CouponContract.View rootView, CouponContract.Model model) {
        super(rootView, model);
    }

    /**
     * Fetches one page of the member's coupons. A failure is tagged with SETTING_REQUEST_COUPON so
     * that the view's onError can tell it apart from a price-request failure.
     */
    @Override
    public void getCoupon(String memberId, int page, int count) {
        mModel.requestCoupon(memberId,page,count).as(bindLifecycle())
                .subscribe(new Observer<CouponBean>() {

                    @Override
                    public void onSuccess(CouponBean vipData) {
                       mRootView.setCoupon(vipData);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        e.setErrorName(AppConstant.SETTING_REQUEST_COUPON);
                        mRootView.onError(e);
                    }
                });
    }

    /**
     * Fetches the order prices for a coupon code and product. A failure is tagged with
     * SETTING_REQUEST_COUPON_PRICE so that onError can tell it apart from a coupon-list failure.
     */
    @Override
    public void getOrderPrices(String code, String productLepin) {
        mModel.requestOrderPrices(code,productLepin).as(bindLifecycle())
                .subscribe(new Observer<OrderPricesCouponData>() {

                    @Override
                    public void onSuccess(OrderPricesCouponData vipListData) {
                        mRootView.setOrderPrices(vipListData);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        e.setErrorName(AppConstant.SETTING_REQUEST_COUPON_PRICE);
                        mRootView.onError(e);
                    }
                });
    }

}
