/*
 * Fetches the player test video URL and uploads a player diagnosis report, passing each result, or
 * an error tagged with its request, to the view. A configuration without a test URL becomes an
 * error rather than an empty path.
 */
package cn.braletor.ott.education.mvp.presenter;

import android.text.TextUtils;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.DeviceReportData;
import cn.braletor.ott.education.entity.TssConfigData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.PlayerTestContract;

public class PlayerTestPresenter extends BasePresenter<PlayerTestContract.View,PlayerTestContract.Model> implements PlayerTestContract.Presenter {

    public PlayerTestPresenter(PlayerTestContract.View view,
                               PlayerTestContract.Model model) {
        super(view, model);
    }


    @Override
    public void getTestPath() {
        mModel.getTestPath().as(bindLifecycle()).subscribe(new Observer<TssConfigData>() {
            @Override
            public void onSuccess(TssConfigData tssConfigData) {
                if (!TextUtils.isEmpty(tssConfigData.getTestVideoUrl())) {
                    ((PlayerTestContract.View)mRootView).setTestPath(tssConfigData.getTestVideoUrl());
                }else {
                    // A null or empty URL becomes a synthetic ApiException with code "00000000"
                    // and the message 空数据 (empty data). It carries the same error name as a
                    // request failure, so the view handles both cases the same way.
                    ApiException e = new ApiException("00000000", "空数据", AppConstant.PLAYER_TEST_GET_PATH);
                    ((PlayerTestContract.View)mRootView).onError(e);
                }
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.PLAYER_TEST_GET_PATH);
                ((PlayerTestContract.View)mRootView).onError(e);
            }
        });
    }

    @Override
    public void goDiagnosisReport(int deviceType, String network_speed) {
        // Sends the device type and the measured speed as given, and passes only the returned
        // report code to the view; failures are tagged PLAYER_TEST_DIAGNOSIS_REPORT.
        mModel.requestDiagnosisReport(deviceType,network_speed).as(bindLifecycle()).subscribe(new Observer<DeviceReportData>() {
            @Override
            public void onSuccess(DeviceReportData reportData) {
                ((PlayerTestContract.View)mRootView).setDiagnosisReportCode(reportData.getCode());
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.PLAYER_TEST_DIAGNOSIS_REPORT);
                ((PlayerTestContract.View)mRootView).onError(e);
            }
        });
    }


}
