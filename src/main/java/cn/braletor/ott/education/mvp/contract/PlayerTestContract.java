/*
 * Declares the Model, View and Presenter roles of a playback diagnosis screen. The Model returns
 * RxJava Observables of DeviceReportData and TssConfigData. The View setters take plain Strings,
 * so a String has to be taken out of each response before it reaches the View.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.DeviceReportData;
import cn.braletor.ott.education.entity.TssConfigData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

/**
 * 视频诊断
 */
public interface PlayerTestContract {

    interface Model extends IModel {
        Observable<DeviceReportData> requestDiagnosisReport(int dimensionCode, String extra);

        Observable<TssConfigData> getTestPath();

    }

    interface View extends IView {
        void setDiagnosisReportCode(String DiagnosisCode);

        void onError(ApiException apiException);

        void setTestPath(String hdPath);
    }

    interface Presenter extends IPresenter {
        /**
         * dimensionCode and data line up with the Model's dimensionCode and extra arguments.
         */
        void goDiagnosisReport(int dimensionCode, String data);

        void getTestPath();
    }
}
