/*
 * Declares the Model, View and Presenter roles of a video diagnosis screen that requests a
 * diagnosis report and downloads a target TS file. Only the report goes through the Model as an
 * Observable. downLoadTargetTs has no Model method, and its outcome reaches the View as a boolean.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.DeviceReportData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

/**
 * 视频诊断
 */
public interface VideoDiagnoseContract {

    interface Model extends IModel {
        Observable<DeviceReportData> requestDiagnosisReport(int dimensionCode, String extra);
    }

    interface View extends IView {
        void setDiagnosisReportCode(String DiagnosisCode);

        void setDownLoadTargetTs(boolean isSuccess);

        void onError(ApiException apiException);
    }

    interface Presenter extends IPresenter {
        void goDiagnosisReport(int dimensionCode, String data);

        void downLoadTargetTs(String url, int len);
    }
}
