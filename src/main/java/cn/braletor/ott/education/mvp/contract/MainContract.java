/*
 * MVP contract for the home page. It covers navigation, exit recommendations, two coupon requests,
 * device reporting, the member picture, VIP info, and a coupon looper. The Presenter starts
 * requests, the Model returns RxJava Observables, and the View gets typed setters or onError.
 * startLooperCoupon and clearLooperCoupon have no Model request, so any looping they do stays
 * inside the Presenter.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.DeviceReportData;
import cn.braletor.ott.education.entity.ExitRecommendData;
import cn.braletor.ott.education.entity.HomeNavigationData;
import cn.braletor.ott.education.entity.MainCouponData;
import cn.braletor.ott.education.entity.MyVipData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

import java.util.List;

public interface MainContract {

    interface Presenter extends IPresenter {
        void getNavData();

        void getExitRecommend(int value);

        void getMainCoupon(int value, String videoCode, String userId, String platform);

        /**
         * Takes the same four arguments as getMainCoupon. Its Model request emits a String, and
         * View.setMainCouponLQ takes no arguments.
         */
        void getMainCouponLQ(int value, String videoCode, String userId, String platform);

        /**
         * requestDeviceReport emits DeviceReportData, but View.setDeviceReport takes a String, so
         * the Presenter has to convert it.
         */
        void getDeviceReport();

        void getPlatformMemberPicture();

        /**
         * Takes four arguments, three of them Strings. It is paired by name with
         * clearLooperCoupon, which takes none.
         */
        void startLooperCoupon(int showExitPage, String message, String toastView, String s);

        void clearLooperCoupon();

        void goMyVip();
    }

    interface Model extends IModel {
        //获取主页的导航数据
        Observable<List<HomeNavigationData.NavigationItemBean>> requestNavData();

        Observable<List<ExitRecommendData>> requestExitRecommendInfo(int value);

        Observable<MainCouponData> requestMainCouponData(int value, String videoCode, String userId, String platform);

        Observable<String> requestMainCouponDataLQ(int value, String videoCode, String userId, String platform);

        Observable<DeviceReportData> requestDeviceReport();

        /**
         * Emits the String that View.setPlatformMemberPicture takes.
         */
        Observable<String> requestPlatformMemberPicture();

        /**
         * Emits the MyVipData that View.setMyVip takes.
         */
        Observable<MyVipData> requestMyVip();
    }

    interface View extends IView {
        void setNavData(List<HomeNavigationData.NavigationItemBean> data);

        void setExitRecommendData(List<ExitRecommendData> data);

        void onError(ApiException apiException);

        void setMainCoupon(MainCouponData data);

        void setMainCouponLQ();

        //返回设备上报信息
        void setDeviceReport(String data);

        void setPlatformMemberPicture(String data);

        void setMyVip(MyVipData data);
    }
}
