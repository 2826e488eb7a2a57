/*
 * Shows a problem-feedback screen with device details and a QR code that encodes a feedback URL
 * built from the device code, an error code and an error type. The values come from intent extras;
 * for error type "4" a report request is made first and its code replaces the passed one.
 * setLogfileReport builds the QR panel, and onError shows a fallback panel with device details
 * only.
 */
package cn.braletor.ott.education.mvp.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.mvp.contract.ProblemFeedbackContract;
import cn.braletor.ott.education.mvp.interactor.ProblemFeedbackModel;
import cn.braletor.ott.education.mvp.presenter.ProblemFeedbackPresenter;
import cn.braletor.ott.education.utils.DeviceInfoUtil;
import cn.braletor.ott.education.utils.ZXingUtils;
import cn.braletor.ott.education.utils.report.ReportUtil;

public class ProblemFeedbackActivity extends BaseActivity<ProblemFeedbackContract.Presenter> implements ProblemFeedbackContract.View {
    private TextView tvSystemInfo;
    private TextView tvSystemInfoTwo;
    private ImageView ivQr;
    private LinearLayout llSystemInfo;
    private LinearLayout llQr;
    private LinearLayout llSystemInfoTwo;
    private TextView tvTitle;

    /**
     * Passed in by the caller and replaced by a non-empty code given to setLogfileReport.
     */
    private String errorCode;
    private String errorType;
    private String errorLog;

    @Override
    protected void initPresenter() {
        this.presenter = new ProblemFeedbackPresenter(this, new ProblemFeedbackModel());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_problem_feedback;
    }

    @Override
    protected void initView() {
        tvSystemInfo = (TextView) findViewById(R.id.tv_system_info);
        tvSystemInfoTwo = (TextView) findViewById(R.id.tv_system_info_two);
        ivQr = (ImageView) findViewById(R.id.iv_qr);
        llSystemInfo = (LinearLayout) findViewById(R.id.ll_system_info);
        llQr = (LinearLayout) findViewById(R.id.ll_qr);
        llSystemInfoTwo = (LinearLayout) findViewById(R.id.ll_system_info_two);
        tvTitle = (TextView) findViewById(R.id.tv_title);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        ReportUtil.getInstance().Open("PROBLEM_FEEDBACK", "");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            errorCode = bundle.getString("errorCode", "");
            errorType = bundle.getString("errorType", "");
            errorLog = bundle.getString("errorLog", "");
        }
        // Only type "4" fetches a report, first getting the device report when no device code is
        // known yet; other types render at once with the extra's code.
        if ("4".equals(errorType)) {
            showLoading();
            if (TextUtils.isEmpty(AppConstant.deviceCode)) {
                presenter.getDeviceReport();
            } else {
                presenter.getLogfileReport();
            }
        } else {
            setLogfileReport("");
        }
    }

    @Override
    public void setLogfileReport(String errorCode) {
        // An empty argument keeps the code from the extras; for example PlayerTestActivity's
        // diagnosis code stays and the URL ends with its checkCode and "&type=2". Without extras
        // errorType is null and the URL carries the text "null".
        if (!TextUtils.isEmpty(errorCode)) {
            hideLoading();
            this.errorCode = errorCode;
        }
        llSystemInfo.setVisibility(View.VISIBLE);
        llQr.setVisibility(View.VISIBLE);
        tvSystemInfo.setText(DeviceInfoUtil.getDeviceInfo());
        String problemFeedbackUrl = AppConstant.FEED_BACK_URL + "index.html?deviceCode=" + AppConstant.deviceCode + "&checkCode=" + this.errorCode + "&type=" + errorType;
        Log.e("ProblemFeedback", "problemFeedbackUrl=" + problemFeedbackUrl);
        // The QR bitmap is square, using the px362 dimension for both width and height.
        Bitmap qrImage = ZXingUtils.createQRImage(problemFeedbackUrl, (int) getResources().getDimension(R.dimen.px362), (int) getResources().getDimension(R.dimen.px362));
        ivQr.setImageBitmap(qrImage);
    }

    @Override
    public void onError(ApiException e) {
        // On failure the QR panel is not built; the title and second device-info panel are shown
        // instead.
        hideLoading();
        tvTitle.setVisibility(View.VISIBLE);
        llSystemInfoTwo.setVisibility(View.VISIBLE);
        tvSystemInfoTwo.setText(DeviceInfoUtil.getDeviceInfo());
    }
}
