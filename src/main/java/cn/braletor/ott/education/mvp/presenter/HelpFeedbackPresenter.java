/*
 * Connects the help/feedback view to its model. Each method starts a model request, passes it
 * through bindLifecycle() from the base presenter, and sends the outcome back to the view. Before
 * a failure reaches the view's onError, the ApiException gets an error name constant, so the view
 * can tell which request failed. The two report methods make the same model call and differ only
 * in how they handle failures.
 */
package cn.braletor.ott.education.mvp.presenter;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.CodeData;
import cn.braletor.ott.education.entity.DebugStatusData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.HelpFeedbackContract;

public class HelpFeedbackPresenter extends BasePresenter<HelpFeedbackContract.View, HelpFeedbackContract.Model>
        implements HelpFeedbackContract.Presenter {

    public HelpFeedbackPresenter(HelpFeedbackContract.View mRootView, HelpFeedbackContract.Model mModel) {
        super(mRootView, mModel);
    }

    @Override
    public void getDebugStatus(String macAddress) {
        // Only the response's auth status reaches the view; the rest of DebugStatusData is
        // dropped.
        mModel.requestDebugStatus(macAddress)
                .as(bindLifecycle())
                .subscribe(new Observer<DebugStatusData>() {
                    @Override
                    public void onSuccess(DebugStatusData debugStatusData) {
                        mRootView.setDebugStatus(debugStatusData.getAuthStatus());
                    }

                    @Override
                    public void onFail(ApiException throwable) {
                        throwable.setErrorName(AppConstant.DEBUG_LOG_STATUS);
                        mRootView.onError(throwable);
                    }
                });
    }

    @Override
    public void goReportDebugLog(String debugCode, String macAddress, String appVersion, String deviceModel, String type) {
        // A successful report needs no view update, so onSuccess is empty. Only failures are
        // surfaced, tagged with DEBUG_LOG_REPORT.
        mModel.requestReportDebugLog(debugCode, macAddress, appVersion, deviceModel, type)
                .as(bindLifecycle())
                .subscribe(new Observer<CodeData>() {
                    @Override
                    public void onSuccess(CodeData codeData) {

                    }

                    @Override
                    public void onFail(ApiException throwable) {
                        throwable.setErrorName(AppConstant.DEBUG_LOG_REPORT);
                        mRootView.onError(throwable);
                    }
                });
    }

    @Override
    public void stopReportDebugLog(String debugCode, String macAddress, String appVersion, String deviceModel, String type) {
        // Sends the same report request as goReportDebugLog with the caller's arguments, but
        // ignores both outcomes, so the view is never told the result.
        mModel.requestReportDebugLog(debugCode, macAddress, appVersion, deviceModel, type)
                .as(bindLifecycle())
                .subscribe(new Observer<CodeData>() {
                    @Override
                    public void onSuccess(CodeData codeData) {

                    }

                    @Override
                    public void onFail(ApiException throwable) {

                    }
                });
    }
}
