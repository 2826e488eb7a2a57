/*
 * Sends a device report and then a log file report for the feedback screen, in that order.
 * getDeviceReport stores the returned code in the global AppConstant.deviceCode and starts
 * getLogfileReport whether it succeeded or failed. The log report therefore always follows the
 * device report attempt, and only the log report's outcome reaches the view.
 */
package cn.braletor.ott.education.mvp.presenter;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.DeviceReportData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.ProblemFeedbackContract;

public class ProblemFeedbackPresenter extends BasePresenter<ProblemFeedbackContract.View,ProblemFeedbackContract.Model> implements ProblemFeedbackContract.Presenter {

    public ProblemFeedbackPresenter(ProblemFeedbackContract.View view,
                                    ProblemFeedbackContract.Model model) {
        super(view, model);
    }

    @Override
    public void getLogfileReport() {
        mModel.requestLogfileReport().as(bindLifecycle()).subscribe(new Observer<DeviceReportData>() {
            @Override
            public void onSuccess(DeviceReportData data) {
                ((ProblemFeedbackContract.View)mRootView).setLogfileReport(data.getCode());
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.FEED_BACK_INTERNET);
                ((ProblemFeedbackContract.View)mRootView).onError(e);
            }
        });
    }

    @Override
    public void getDeviceReport() {
        mModel.requestDeviceReport().as(bindLifecycle()).subscribe(new Observer<DeviceReportData>() {
            @Override
            public void onSuccess(DeviceReportData data) {
                // A null payload leaves the previous deviceCode in place.
                if (data != null) {
                    AppConstant.deviceCode = data.getCode();
                }
                getLogfileReport();
            }

            @Override
            public void onFail(ApiException e) {
                // A device report failure is not shown to the view; the log file report is sent
                // anyway.
                getLogfileReport();
            }
        });
    }

}
