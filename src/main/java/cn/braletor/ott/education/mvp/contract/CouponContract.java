/*
 * MVP contract for coupons and order prices. The Presenter starts requests, the Model returns
 * RxJava Observables, and the View receives the results or an ApiException. Types pair up:
 * requestCoupon emits the CouponBean that setCoupon takes, and requestOrderPrices emits the
 * OrderPricesCouponData that setOrderPrices takes.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.CouponBean;
import cn.braletor.ott.education.entity.OrderPricesCouponData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

public interface CouponContract {
    interface Presenter extends IPresenter {
        void getCoupon(String userId, int offset, int length);

        void getOrderPrices(String userId, String productCode);
    }

    interface Model extends IModel {
        Observable<CouponBean> requestCoupon(String userId, int offset, int length);

        Observable<OrderPricesCouponData> requestOrderPrices(String userId, String productCode);
    }

    interface View extends IView {

        void setCoupon(CouponBean info);

        /**
         * This is the only failure callback the View declares, so it serves both requests.
         */
        void onError(ApiException apiException);

        void setOrderPrices(OrderPricesCouponData data);
    }
}
