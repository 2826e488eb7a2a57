/*
 * Wraps two coupon requests for the CouponContract presenter: a page of a member's coupons and the
 * coupon-aware price for an order. Both convert responses with BmsServerResultFunc rather than
 * ServerResultFunc, send errors to HttpResultFunc, subscribe on the io scheduler and deliver on
 * the main thread, and request nothing until subscribed.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.CouponBean;
import cn.braletor.ott.education.entity.OrderPricesCouponData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.func.BmsServerResultFunc;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.mvp.contract.CouponContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CouponModel extends BaseModel implements CouponContract.Model {


    @Override
    public Observable<CouponBean> requestCoupon(String memberCode, int size, int num) {
        // memberCode comes from the caller rather than AppConstant, so the coupons fetched belong
        // to whichever member the presenter passes; size and num pass through unchanged.
        return RemoteDataSource.getInstance().Apiservice().getCoupon(memberCode,size,num)
                .map(new BmsServerResultFunc<CouponBean>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<OrderPricesCouponData> requestOrderPrices(String cashTypeCode, String amount) {
        // AppConstant.comboCode and serviceGroupCode are placed before the caller's cash type and
        // amount. The amount stays a string, and the final argument is the literal 1.
        return RemoteDataSource.getInstance().Apiservice().getOrderPricesCouponData(AppConstant.comboCode, AppConstant.serviceGroupCode,cashTypeCode,amount,1)
                .map(new BmsServerResultFunc<OrderPricesCouponData>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
