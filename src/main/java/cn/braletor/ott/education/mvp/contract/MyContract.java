/*
 * MVP contract for the "my" page. It covers coupons, logout, VIP info and the VIP course
 * recommendations. The Presenter starts calls, the Model returns RxJava Observables, and the View
 * gets coupons, VIP data, a logout notice, a combined list or an ApiException.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.CouponBean;
import cn.braletor.ott.education.entity.MyAllData;
import cn.braletor.ott.education.entity.MyVipData;
import cn.braletor.ott.education.entity.VipClassRecommenData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

import java.util.List;

public interface MyContract {

    interface Presenter extends IPresenter {
        void getCoupon(String userId, int offset, int length);

        /**
         * Takes no arguments, while requestExitLogin needs userId, boxGuid and boxToken, so those
         * values must come from elsewhere.
         */
        void goExitLogin();

        void goMyVip();

        void goVIPCurriculumList();
    }

    interface Model extends IModel {
        Observable<CouponBean> requestCoupon(String userId, int offset, int length);

        Observable<String> requestExitLogin(String userId, String boxGuid, String boxToken);

        Observable<MyVipData> requestMyVip();

        /**
         * Emits VipClassRecommenData, a type that no View method takes directly.
         */
        Observable<VipClassRecommenData> requestVIPCurriculumList();
    }

    interface View extends IView {

        void setCoupon(CouponBean info);

        void setMyVip(MyVipData data);

        void onError(ApiException apiException);

        void setExitState();

        /**
         * Receives List<MyAllData>, which no Model request emits.
         */
        void setAllData(List<MyAllData> list);
    }
}
