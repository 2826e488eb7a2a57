/*
 * Drives the main screen: each request method asks the model for one piece of data and hands the
 * result to the view, and where it reports failures it first tags the ApiException with an
 * AppConstant request name. Two timers live in fields. One is a repeating coupon poll that
 * startLooperCoupon replaces and clearLooperCoupon stops. The other is a four-tick member-picture
 * poll that getPlatformMemberPicture starts only while its Disposable is null. Every stream goes
 * through bindLifecycle() before subscribing, and goMyVip toggles the shared
 * AppConstant.isOrderFlagRequestState flag around its request.
 */
package cn.braletor.ott.education.mvp.presenter;

import android.text.TextUtils;
import android.util.Log;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.DeviceReportData;
import cn.braletor.ott.education.entity.ExitRecommendData;
import cn.braletor.ott.education.entity.HomeNavigationData;
import cn.braletor.ott.education.entity.MainCouponData;
import cn.braletor.ott.education.entity.MyVipData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.MainContract;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class MainPresenter extends BasePresenter<MainContract.View, MainContract.Model> implements MainContract.Presenter {
    /**
     * timerStateDisposable holds the coupon polling timer; non-null means a loop was started and
     * not yet cleared.
     */
    private Disposable timerStateDisposable, couponInquireDisposable;
    /**
     * Handle of the member-picture poll; while it is non-null, getPlatformMemberPicture returns
     * without starting another poll.
     */
    Disposable memberPictureDisposable;

    public MainPresenter(MainContract.View rootView, MainContract.Model model) {
        super(rootView, model);
    }
    @Override
    public void getNavData() {
        // The view receives the navigation items as the model returns them; a failure is tagged
        // MAIN_REQUEST_NAV before reaching the view's onError.
        mModel.requestNavData().as(bindLifecycle()).subscribe(new Observer<List<HomeNavigationData.NavigationItemBean>>() {
            @Override
            public void onSuccess(List<HomeNavigationData.NavigationItemBean> navigationItemData) {
                mRootView.setNavData(navigationItemData);
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.MAIN_REQUEST_NAV);
                mRootView.onError(e);
            }
        });
    }
    @Override
    public void getExitRecommend(int position) {
        mModel.requestExitRecommendInfo(position).as(bindLifecycle()).subscribe(new Observer<List<ExitRecommendData>>() {
            @Override
            public void onSuccess(List<ExitRecommendData> exitRecommendDataList) {
                mRootView.setExitRecommendData(exitRecommendDataList);
            }

            @Override
            public void onFail(ApiException e) {
            }
        });
    }
    @Override
    public void getDeviceReport() {
        mModel.requestDeviceReport().as(bindLifecycle()).subscribe(new Observer<DeviceReportData>() {
            @Override
            public void onSuccess(DeviceReportData deviceReportData) {
                // Only the report's code is passed to the view, not the whole DeviceReportData.
                mRootView.setDeviceReport(deviceReportData.getCode());
            }

            @Override
            public void onFail(ApiException e) {
                e.getErrorMsg();
            }
        });
    }
    @Override
    public void startLooperCoupon(int time, String appChannel, String platformId, String productId) {
        // Any earlier loop is stopped first, so repeated calls leave one timer running instead of
        // stacking polls.
        if (timerStateDisposable != null) {
            timerStateDisposable.dispose();
            timerStateDisposable = null;
        }
        // The first tick comes after time hours and then every time hours; with time = 3 the
        // coupon request runs at 3h, 6h, 9h and so on, on the main thread, always with type 1 and
        // the arguments captured by this call.
        timerStateDisposable = Flowable.interval(time, time, TimeUnit.HOURS)
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(v -> {
                    getMainCoupon(1, appChannel, platformId, productId);
                }, e -> {
                });
    }

    @Override
    public void clearLooperCoupon() {
        // Nulling the field after disposing lets startLooperCoupon skip a second dispose on its
        // next call.
        if (timerStateDisposable != null) {
            timerStateDisposable.dispose();
            timerStateDisposable = null;
        }
    }

    @Override
    public void getMainCoupon(int type, String appChannel, String platformId, String productId) {
        // type and the three ids go to the model unchanged; the timer loop always passes type 1,
        // while direct callers may pass any value.
        mModel.requestMainCouponData(type, appChannel, platformId, productId).as(bindLifecycle()).subscribe(new Observer<MainCouponData>() {
            @Override
            public void onSuccess(MainCouponData mainCouponData) {
                mRootView.setMainCoupon(mainCouponData);
            }

            @Override
            public void onFail(ApiException e) {
            }
        });
    }

    @Override
    public void getMainCouponLQ(int type, String appChannel, String platformId, String productId) {
        // The returned string is not forwarded: success only triggers setMainCouponLQ with no
        // arguments, and failures carry MAIN_REQUEST_ACT_COUPON.
        mModel.requestMainCouponDataLQ(type, appChannel, platformId, productId).as(bindLifecycle()).subscribe(new Observer<String>() {
            @Override
            public void onSuccess(String s) {
                mRootView.setMainCouponLQ();
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.MAIN_REQUEST_ACT_COUPON);
                mRootView.onError(e);
            }
        });
    }

    @Override
    public void getPlatformMemberPicture() {
        // The field is reset only in onFail below, so after the four ticks finish normally, later
        // calls still return here.
        if (memberPictureDisposable != null) return;
        // Emits the values 1 to 4, the first after 2 seconds and then one every 10 seconds, so the
        // ticks land at 2s, 12s, 22s and 32s, each handled on the main thread.
        memberPictureDisposable = Observable.intervalRange(1, 4, 2, 10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(v -> {
                    Log.e("getMemberPicture", v + "");
                    // Each tick starts its own request; the response string is not used.
                    mModel.requestPlatformMemberPicture().as(bindLifecycle()).subscribe(new Observer<String>() {
                        @Override
                        public void onSuccess(String s) {

                        }

                        @Override
                        public void onFail(ApiException e) {
                            // A failure stops the remaining ticks only when AppConstant.hqhy_token
                            // is empty; with a non-empty token the poll keeps going. Clearing the
                            // field also lets a later call start a fresh poll.
                            if (TextUtils.isEmpty(AppConstant.hqhy_token)) {
                                if (memberPictureDisposable != null) {
                                    memberPictureDisposable.dispose();
                                    memberPictureDisposable = null;
                                }
                            }
                        }
                    });
                }, e -> {
                });
    }

    @Override
    public void goMyVip() {
        // The flag is false from this call until one of the two callbacks below sets it back to
        // true.
        AppConstant.isOrderFlagRequestState = false;
        mModel.requestMyVip().as(bindLifecycle()).subscribe(new Observer<MyVipData>() {
            @Override
            public void onSuccess(MyVipData myVipData) {
                // setMyVip runs before the flag is reset, so the view's handler still sees it as
                // false.
                mRootView.setMyVip(myVipData);
                AppConstant.isOrderFlagRequestState = true;

            }

            @Override
            public void onFail(ApiException e) {
                AppConstant.isOrderFlagRequestState = true;
            }
        });
    }
}
