/*
 * MVP contract for uploading debug logs from the help and feedback page and for reading the debug
 * status. The Presenter starts or stops reporting and queries status, the Model returns RxJava
 * Observables, and the View gets an int status or an ApiException. requestDebugStatus emits
 * DebugStatusData, so the Presenter has to reduce it to the int that setDebugStatus takes.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.CodeData;
import cn.braletor.ott.education.entity.DebugStatusData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

public interface HelpFeedbackContract {
    interface Model extends IModel {
        Observable<CodeData> requestReportDebugLog(String userId, String boxToken, String re_userId, String speed, String region);

        Observable<DebugStatusData> requestDebugStatus(String userId);
    }

    interface Presenter extends IPresenter {
        void goReportDebugLog(String userId, String boxToken, String re_userId, String speed, String region);

        void getDebugStatus(String userId);

        /**
         * No Model request matches this call. It takes re_region, which goReportDebugLog does not,
         * and it takes no boxToken.
         */
        void stopReportDebugLog(String userId, String re_userId, String speed, String region, String re_region);
    }

    interface View extends IView {
        void setDebugStatus(int playStatus);

        void onError(ApiException e);
    }
}
