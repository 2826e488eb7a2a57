/*
 * Shows the settings screen: a column of entries that open help and feedback, a diagnostics entry,
 * the service agreement, and, when enabled in AppConstant, QQ-group and official-account QR popups
 * plus a contact phone row. Values come from AppConstant in initData, and each entry click is
 * reported through ReportUtil before it opens another page or calls showQr.
 */
package cn.braletor.ott.education.mvp.view;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.mvp.contract.CommonH5Contract;
import cn.braletor.ott.education.mvp.interactor.CommonH5Model;
import cn.braletor.ott.education.mvp.presenter.CommonH5Presenter;
import cn.braletor.ott.education.utils.report.ReportUtil;

public class SetingActivity extends BaseActivity<CommonH5Contract.Presenter> implements CommonH5Contract.View, View.OnClickListener{

    private ImageView ivBack;
    private  RelativeLayout btnFeedback;
    private  RelativeLayout btnZdgj;
    private RelativeLayout btnService;
    private RelativeLayout btnVersion;
    private RelativeLayout btnQq;
    private RelativeLayout btnGzh;
    private RelativeLayout btnPhone;
    private TextView tvVersion;
    private TextView tvPhone;
    /**
     * Holds the most recent QR popup; each showQr call replaces it with a new window.
     */
    private PopupWindow popupWindow;


    @Override
    protected void initPresenter() {
        presenter = new CommonH5Presenter(this,new CommonH5Model());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_seting;
    }

    @Override
    protected void initView() {
        ivBack = findViewById(R.id.iv_back);
        btnFeedback = findViewById(R.id.btn_feedback);
        btnZdgj = findViewById(R.id.btn_zdgj);
        btnService = findViewById(R.id.btn_service);
        btnVersion = findViewById(R.id.btn_version);
        btnQq = findViewById(R.id.btn_qq);
        btnGzh = findViewById(R.id.btn_gzh);
        btnPhone = findViewById(R.id.btn_phone);
        tvVersion = findViewById(R.id.tv_version);
        tvPhone = findViewById(R.id.tv_phone);
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(this);
        btnFeedback.setOnClickListener(this);
        btnZdgj.setOnClickListener(this);
        btnService.setOnClickListener(this);
        btnVersion.setOnClickListener(this);
        btnQq.setOnClickListener(this);
        btnGzh.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        ReportUtil.getInstance().Open("SETTING","");
        // Gives the first entry focus so a remote has a starting point on this screen.
        btnFeedback.requestFocus();
        tvVersion.setText(AppConstant.versionName);
        // Falls back to a fixed number when AppConstant.telePhone is empty.
        if(TextUtils.isEmpty(AppConstant.telePhone)){
            tvPhone.setText("400-000-0000");
        }else {
            tvPhone.setText(AppConstant.telePhone);
        }
        // The QR and phone rows are made visible here only when the flags are set; otherwise they
        // keep whatever visibility the layout gives them.
        if(AppConstant.isShowAbousQR){
            btnQq.setVisibility(View.VISIBLE);
            btnGzh.setVisibility(View.VISIBLE);
        }
        if(AppConstant.VISIBILITY_CONTACT_INFORMATION){
            btnPhone.setVisibility(View.VISIBLE);
        }
    }



    @Override
    public void onError(ApiException e) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_feedback:
            // Feedback and version open the same page and differ only in the click they report.
            case R.id.btn_version:
                if(view.getId() == R.id.btn_feedback){
                    ReportUtil.getInstance().Click("SETTING_HELP_FEEDBACK","","",-1,-1);
                }else {
                    ReportUtil.getInstance().Click("SETTING_VERSION_NAME","","",-1,-1);
                }
                doAction("OPEN_HELP_FEEDBACK",null);
                break;
            case R.id.btn_zdgj:
                ReportUtil.getInstance().Click("SETTING_DIAGNOSIS_UTILS","","",-1,-1);
                // The diagnostics entry opens the same page as feedback, told apart by the
                // "fromWhere" extra that the other two entries do not send.
                Bundle bundle = new Bundle();
                bundle.putString("fromWhere","seting");
                doAction("OPEN_HELP_FEEDBACK",bundle);
                break;
            case R.id.btn_service:
                ReportUtil.getInstance().Click("SETTING_SERVER","","",-1,-1);
                doAction("OPEN_AGREEMENT",null);
                break;
            case R.id.btn_qq://点击 客服qq群
                ReportUtil.getInstance().Click("SETTING_ONLINE_CUSTOMER","","",-1,-1);
                showQr(0);
                break;
            case R.id.btn_gzh://点击公众号
                ReportUtil.getInstance().Click("SETTING_OFFICIAL_ACCOUNT","","",-1,-1);
                showQr(1);
                break;
        }
    }

    /**
     * Builds a new popup each call. Type 0 shows the QQ-group QR code; any other value shows the
     * official-account code, so 1 and, say, 5 behave the same.
     */
    public void showQr(int type){
        View view = LayoutInflater.from(this).inflate(R.layout.popupwindow_abous,null);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvDes = view.findViewById(R.id.tv_des);
        ImageView ivQr = view.findViewById(R.id.iv_qr);
        if(type == 0){
            tvTitle.setText("加入客服QQ群");
            tvDes.setText("(请使用qq扫码)");
            ivQr.setBackgroundResource(R.drawable.icon_qq_qr);
        }else {
            tvTitle.setText("关注公众号");
            tvDes.setText("(请使用微信扫码)");
            ivQr.setBackgroundResource(R.drawable.icon_gzh_qr);
        }
        // The popup is px900 wide and as tall as the display; the true argument makes it
        // focusable, so remote keys go to it while it is open.
        int x = (int) getResources().getDimension(R.dimen.px900);
        int y = getResources().getDisplayMetrics().heightPixels;
        popupWindow = new PopupWindow(view,x,y,true);
        popupWindow.setTouchable(true);
        // Touches outside do not dismiss it, and the interceptor returning false lets every touch
        // reach the popup's own views.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchInterceptor((v, event) -> false);
        ColorDrawable colorDrawable = new ColorDrawable(0x30000000);
        popupWindow.setBackgroundDrawable(colorDrawable);
        // btnVersion only supplies the window to attach to; Gravity.RIGHT with zero offsets pins
        // the popup to the right edge of the screen.
        popupWindow.showAtLocation(btnVersion, Gravity.RIGHT,0,0);
    }

}
