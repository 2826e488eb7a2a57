/*
 * Runs a video-file diagnosis for the episode the caller was playing and shows one of three
 * outcomes. initData reads the playback details from the intent extras and asks the presenter to
 * check the file at the current play duration. setDownLoadTargetTs receives the verdict; for a
 * faulty file a report is requested, and its reply arrives in setDiagnosisReportCode or, on
 * failure, in onError. Each of these paths ends in refreshView, which swaps the loading animation
 * for a result icon, text and a right-hand button label. onClick later reads that label back to
 * choose between player settings, feedback and a report dialog.
 */
package cn.braletor.ott.education.mvp.view;

import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.mvp.contract.VideoDiagnoseContract;
import cn.braletor.ott.education.mvp.interactor.VideoDiagnoseModel;
import cn.braletor.ott.education.mvp.presenter.VideoDiagnosePresenter;
import cn.braletor.ott.education.utils.YkDateUtils;
import cn.braletor.ott.education.utils.report.ReportUtil;
import cn.braletor.ott.education.widget.NetwordDiagnosisDialog;

import java.util.ArrayList;

/**
 * 视频文件诊断 页面
 */

public class VideoDiagnoseActivity extends BaseActivity<VideoDiagnoseContract.Presenter> implements View.OnClickListener, VideoDiagnoseContract.View {

    private static final String TAG = VideoDiagnoseActivity.class.getSimpleName();
    private ImageView ivBack;
    private LinearLayout llDiagnose;
    private ImageView ivDiagnosisState;
    private TextView tvDiagnosisState;
    private TextView tvReportResult;
    private Button btnBack;
    private Button btnBottomRight;

    /**
     * These labels are both displayed text and state. refreshView writes one of them to
     * btnBottomRight, and onClick compares the button text against them. Changing a string here
     * changes both sides together, but a label set anywhere else would match none of them.
     */
    private final String STR_PLAYER_SETTING = "播放设置";
    private final String STR_FEEDBACK = "问题反馈";
    private final String STR_READ_REPORT = "查看诊断报告";

    private String playUrl;//播放链接
    private String errorCode;//错误码
    private String seriesName;//合集名称
    private String seriesCode;//合集code
    private String programName;//当前节目名称
    /**
     * Stays false until setDownLoadTargetTs runs. errorCode stays null until a report succeeds,
     * and refreshView's choice of outcome depends on both.
     */
    private boolean fileStateIsNormal = false;//检测视频文件是否正常
    private int currentPlayDuration = 0;//当前播放时长 ms
    /**
     * Treated as zero-based: the logs print it plus one, so 0 appears as episode 1.
     */
    private int currentPlayPosition = 0;//当前播放到第几集

    @Override
    protected void initPresenter() {
        presenter = new VideoDiagnosePresenter(this, new VideoDiagnoseModel());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_diagnose;

    }

    @Override
    protected void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        llDiagnose = (LinearLayout) findViewById(R.id.ll_diagnose);
        ivDiagnosisState = (ImageView) findViewById(R.id.iv_diagnosis_state);
        tvDiagnosisState = (TextView) findViewById(R.id.tv_diagnosis_state);
        tvReportResult = (TextView) findViewById(R.id.tv_report_result);
        btnBack = (Button) findViewById(R.id.btn_back);
        btnBottomRight = (Button) findViewById(R.id.btn_bottom_right);

        // The loading animation lives in the image's background, which leaves its image resource
        // free for the result icon that refreshView sets later.
        showLoadings(ivDiagnosisState);
        tvDiagnosisState.setText("视频文件诊断中...");
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnBottomRight.setOnClickListener(this);
    }


    @Override
    protected void initData() {
        ReportUtil.getInstance().Open("MOVIES_DIAGNOSIS", "");

        // With no extras, playUrl and the names stay null and both ints stay 0. The check below is
        // still requested with those values.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            playUrl = bundle.getString("playUrl");
            seriesName = bundle.getString("seriesName");
            seriesCode = bundle.getString("seriesCode");
            programName = bundle.getString("programName");
            currentPlayDuration = bundle.getInt("currentPlayDuration");
            currentPlayPosition = bundle.getInt("currentPlayPosition");
        }
        presenter.downLoadTargetTs(playUrl, currentPlayDuration);
    }

    @Override
    public void setDownLoadTargetTs(boolean isNormal) {
        this.fileStateIsNormal = isNormal;
        if (isNormal) {
            refreshView();
        } else {
            /**请求上报：3*/
            presenter.goDiagnosisReport(3, getLogStr());
        }
    }

    @Override
    public void setDiagnosisReportCode(String errorCode) {
        // A non-empty code selects the "report succeeded" outcome with the feedback button.
        this.errorCode = errorCode;
        refreshView();
    }

    @Override
    public void onError(ApiException e) {
        //上报接口失败，不提示用户
        if (TextUtils.equals(AppConstant.VIDEO_DIAGNOSIS_REQUEST_REPORT, e.getErrorName())) {
            refreshView();
        }
    }

    /**
     * Chooses by fileStateIsNormal first, then by whether errorCode is empty. A normal file gives
     * player settings, a faulty file with a code gives feedback, and a faulty file without a code
     * gives the report view.
     */
    public void refreshView() {
        hideLoadings(ivDiagnosisState);
        tvReportResult.setVisibility(View.VISIBLE);
        btnBack.setVisibility(View.VISIBLE);
        btnBottomRight.setVisibility(View.VISIBLE);

        //检测视频文件正常，页面展示：
        if (fileStateIsNormal) {
            ivDiagnosisState.setImageResource(R.drawable.icon_pass);
            tvDiagnosisState.setText("视频文件无异常");
            tvReportResult.setText("若问题未解决，可能是视频编码方式和播放器不兼容， 您可以点击播放设置，尝试切换播放器");
            btnBottomRight.setText(STR_PLAYER_SETTING);
        } else {
            if (!TextUtils.isEmpty(errorCode)) {
                ivDiagnosisState.setImageResource(R.drawable.icon_wrong);
                tvDiagnosisState.setText("视频文件异常");
                tvReportResult.setText("诊断结果上报成功，会尽快为您解决问题，请耐心等候，若需补充问题描述，请点击问题反馈");
                btnBottomRight.setText(STR_FEEDBACK);
            } else {
                ivDiagnosisState.setImageResource(R.drawable.icon_wrong);
                tvDiagnosisState.setText("视频文件异常");
                tvReportResult.setText("感谢参与，如未解决，您可以将诊断报告拍照保存反馈给客服进行排查");
                btnBottomRight.setText(STR_READ_REPORT);
            }
        }

        // Moves focus to the action button, so it is the selected control once the result appears.
        btnBottomRight.requestFocus();
    }


    public void showLoadings(ImageView imageView) {
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setBackgroundResource(R.drawable.loading_animation_diagnosising);
            // The cast assumes the drawable just set is an animation list. start is skipped if the
            // animation is already running.
            AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
            if (animationDrawable != null && !animationDrawable.isRunning()) {
                animationDrawable.start();
            }
        }
    }

    public void hideLoadings(ImageView imageView) {
        if (imageView != null) {
            AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
            if (animationDrawable != null && animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
            // Clearing the background removes the last animation frame, so only the result icon
            // stays visible.
            imageView.setBackgroundDrawable(null);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_bottom_right:
                if (TextUtils.equals(STR_PLAYER_SETTING, btnBottomRight.getText().toString())) {
                    doAction("OPEN_PLAYER_TEST", null);
                } else if (TextUtils.equals(STR_FEEDBACK, btnBottomRight.getText().toString())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("errorCode", errorCode);
                    /**问题反馈来源：3*/
                    bundle.putString("errorType", 3 + "");
                    bundle.putString("errorLog", getLogStr());
                    doAction("OPEN_PROBLEM_FEEDBACK", bundle);
                } else if (TextUtils.equals(STR_READ_REPORT, btnBottomRight.getText().toString())) {
                    showTestResultDialog();
                }
                break;
        }
    }

    /**
     * 显示对话框
     */
    private void showTestResultDialog() {
        // The dialog gets the masked log list, and closing it in any way finishes this page.
        NetwordDiagnosisDialog dialog = new NetwordDiagnosisDialog(this,
                R.style.Dialog_Fullscreen, getLogListToShow(), 3);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        dialog.show();
    }


    /**
     * 获取日志列表
     */
    public ArrayList<String> getLogList() {
        ArrayList<String> list = new ArrayList<>();
        list.add("节目集名称：" + seriesName);
        list.add("节目集code：" + seriesCode);
        list.add("当前集数：" + (currentPlayPosition + 1));
        list.add("当前节目名称：" + programName);
        list.add("当前播放时长：" + YkDateUtils.millisToString(currentPlayDuration));
        list.add("播放地址：" + playUrl);
        return list;
    }

    public ArrayList<String> getLogListToShow() {
        ArrayList<String> list = new ArrayList<>();
        list.add("节目集名称：" + seriesName);
        list.add("当前集数：" + (currentPlayPosition + 1));
        list.add("节目名称：" + programName);
        list.add("播放时长：" + YkDateUtils.millisToString(currentPlayDuration));
        String maskPlayUrl = AppConstant.ALIYUNAddress + "/***?";
        String[] params = playUrl == null ? new String[0] : playUrl.split("\\?");
        for (int i = 0; i < params.length; i++) {
            if (params[i].contains("auth_key")) {
                maskPlayUrl += params[i];
            }
        }
        list.add("播放地址：" + maskPlayUrl);
        return list;
    }

    /**
     * Joins the lines with newlines and no trailing one, so lines a, b, c give "a\nb\nc"; an empty
     * list gives "".
     */
    public String getLogStr() {
        ArrayList<String> list = getLogList();
        if (list != null && list.size() != 0) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < list.size(); i++) {
                if (i != list.size() - 1) {
                    sb.append(list.get(i) + "\n");
                } else {
                    sb.append(list.get(i));
                }
            }
            return sb.toString();
        }
        return "";
    }
}
