package cn.braletor.ott.education.mvp.view;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseEntity;
import cn.braletor.ott.education.base.BmsBaseEntity;
import cn.braletor.ott.education.entity.OrderSucceedFinishData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.RetrofitService;
import cn.braletor.ott.education.http.func.BmsServerResultFunc;
import cn.braletor.ott.education.http.func.MultiHttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.utils.report.ReportUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * The small model of the screens that have only endpoints behind them and no contract: unwraps a
 * reply, tags a failure with the screen's error name and delivers on the main thread.
 */
class ScreenModel {

    static RetrofitService api() {
        return RemoteDataSource.getInstance().Apiservice();
    }

    static <T> Observable<T> data(Observable<BaseEntity<T>> request, String errorName) {
        return request.map(new ServerResultFunc<T>())
                .onErrorResumeNext(new MultiHttpResultFunc<T>(errorName))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    static <T> Observable<T> bmsData(Observable<BmsBaseEntity<T>> request, String errorName) {
        return request.map(new BmsServerResultFunc<T>())
                .onErrorResumeNext(new MultiHttpResultFunc<T>(errorName))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Only after the billing side has confirmed a payment: marks the order locally (read by the
     * detail screens in onResume) and closes the screens waiting for it.
     */
    static void orderPaid() {
        AppConstant.isOrderFlagTwo = true;
        EventBus.getDefault().post(new OrderSucceedFinishData(true));
        ReportUtil.getInstance().Click(AppConstant.TYPE_CLICK_ORDERVT, "", "", -1, -1);
    }
}
