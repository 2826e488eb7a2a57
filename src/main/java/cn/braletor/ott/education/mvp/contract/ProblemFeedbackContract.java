/*
 * Declares the Model, View and Presenter roles of a problem feedback screen with two report
 * requests, one for the device and one for the log file. Both Model calls emit DeviceReportData.
 * The View has a setter only for the log file result, which takes a String, plus an ApiException
 * error callback.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.DeviceReportData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

/**
 * 问题反馈
 */
public interface ProblemFeedbackContract {

    interface Model extends IModel {
        Observable<DeviceReportData> requestDeviceReport();
        Observable<DeviceReportData> requestLogfileReport();
    }

    interface View extends IView {
        void setLogfileReport(String DiagnosisCode);
        void onError(ApiException apiException);
    }

    interface Presenter extends IPresenter {
        void getDeviceReport();
        void getLogfileReport();
    }
}
