/*
 * Shows an "about" screen: a version line built from app constants and device build info, an
 * optional QR image and service phone, and up to three clickable rows. Which layout is used, and
 * whether the QR, phone and system-setting row appear, depends on values in AppConstant. Clicks on
 * the rows go through the single onClick handler, which either dispatches a named action or opens
 * system settings. The presenter is created, but no server result reaches this view, and its error
 * callback does nothing. On destroy it reports the back click, then drops the root background and
 * image and clears Glide's memory cache.
 */
package cn.braletor.ott.education.mvp.view;

import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.mvp.contract.CommonH5Contract;
import cn.braletor.ott.education.mvp.interactor.CommonH5Model;
import cn.braletor.ott.education.mvp.presenter.CommonH5Presenter;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.OpenSettingUtil;
import cn.braletor.ott.education.utils.UITypeEnum;
import cn.braletor.ott.education.utils.report.ReportUtil;

/**
 * @ClassName AboutUsActivity
 * @Description 关于我们
 */
public class AboutUsActivity extends BaseActivity<CommonH5Contract.Presenter> implements CommonH5Contract.View, View.OnClickListener {

    private ImageView imageView;
    private LinearLayout root;
    private TextView phoneTitle, phone;
    private RelativeLayout rlPlayerConfig, btnAgreement, rlSystemSetting;

    @Override
    protected int getLayoutId() {
        return AppConstant.uiType == UITypeEnum.BIG ? R.layout.activity_about_us : R.layout.activity_about_us_dfjy;
    }

    @Override
    protected void initPresenter() {
        presenter = new CommonH5Presenter(this, new CommonH5Model());
    }

    @Override
    protected void initView() {
        imageView = findViewById(R.id.iv_qr);
        phoneTitle = findViewById(R.id.phone_title);
        phone = findViewById(R.id.phone);
        root = findViewById(R.id.root);
        TextView text = findViewById(R.id.version);
        // A limit of 2 keeps everything after the first hyphen together: "a-b-c" gives ["a",
        // "b-c"], so channelTmp becomes "b-c". With no hyphen the array has one element and
        // channelTmp stays empty.
        String[] split = AppConstant.channelApp.split("-", 2);
        String channelTmp = "";
        if (split.length > 1) {
            channelTmp = AppConstant.channelApp.split("-", 2)[1];
        }
        // Five parts are joined with underscores. An empty channel part leaves two underscores
        // side by side, for example "1.0_3__MODEL_11".
        text.setText(AppConstant.versionName+"_"+ AppConstant.recentlyPatchVersion+"_"+channelTmp+"_"+ Build.MODEL+"_"+ Build.VERSION.RELEASE);

        rlPlayerConfig = findViewById(R.id.rl_player_config);
        btnAgreement = findViewById(R.id.rl_agreement);
        rlSystemSetting = findViewById(R.id.rl_system_setting);

        // The system-setting row is shown only when the channel equals "duyuele" and is hidden on
        // every other channel.
        if(TextUtils.equals("duyuele", AppConstant.channel)){
            //独乐乐
            rlSystemSetting.setVisibility(View.VISIBLE);
        }else{
            rlSystemSetting.setVisibility(View.GONE);
        }

        // Focus is placed on the first row so that key navigation starts there.
        rlPlayerConfig.requestFocus();
        rlPlayerConfig.setOnClickListener(this);
        btnAgreement.setOnClickListener(this);
        rlSystemSetting.setOnClickListener(this);
        if (!AppConstant.isShowAbousQR) {
            imageView.setVisibility(View.GONE);
        }
        if (!AppConstant.isShowAbousServiceTelephone) {
            phoneTitle.setVisibility(View.GONE);
            phone.setVisibility(View.GONE);
        }
        // The number is set even when both phone views were hidden just above.
        phone.setText(AppConstant.telePhone);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        ReportUtil.getInstance().Open("ABOUT_US","");
    }

    @Override
    public void onError(ApiException e) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ReportUtil.getInstance().Click("BACK","NAV","",-1,-1);
        if (null != root) {
            root.setBackground(null);
            root = null;
        }
        // The cast assumes the QR image holds a BitmapDrawable; any other drawable type would
        // throw a ClassCastException here.
        if (null != imageView && imageView.getDrawable() != null) {
            ((BitmapDrawable) imageView.getDrawable()).getBitmap();
            imageView.setImageDrawable(null);
        }
        GlideApp.get(this).clearMemory();
        System.gc();
        System.runFinalization();
        System.gc();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_player_config:
                // This row passes an empty Bundle, while the agreement row below passes null to
                // doAction.
                Bundle bundle = new Bundle();
                doAction("OPEN_BASIS_CONFIG", bundle);
                break;
            case R.id.rl_agreement:
                doAction("OPEN_AGREEMENT", null);
                break;

            case R.id.rl_system_setting:
                OpenSettingUtil.getInstance().openSetting(AboutUsActivity.this, false);
                break;

        }
    }
}
