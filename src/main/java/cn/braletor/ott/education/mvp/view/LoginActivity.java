/*
 * Login page with QR, phone-code and account panels, plus an optional visitor button. Three
 * presenters feed it: LoginPresenter loads the wallpapers, LoginWayPresenter supplies the QR image
 * and its timer, and LoginCodePresenter sends SMS codes, runs the resend countdown and does phone
 * login. The activity implements all three view contracts. QR login and phone login both end in
 * saveLogin, which writes the session into AppConstant and YkSPUtil and then calls goPage. goPage
 * chooses the next page from the intent extras and closes this one. The isCounting flag is shared
 * between the countdown callback and the get-code button.
 */
package cn.braletor.ott.education.mvp.view;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.LoginData;
import cn.braletor.ott.education.event.OutLoginEvent;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.mvp.contract.LoginCodeContract;
import cn.braletor.ott.education.mvp.contract.LoginContract;
import cn.braletor.ott.education.mvp.contract.LoginWayContract;
import cn.braletor.ott.education.mvp.fragment.LoginAccountFragment;
import cn.braletor.ott.education.mvp.interactor.LoginCodeModel;
import cn.braletor.ott.education.mvp.interactor.LoginModel;
import cn.braletor.ott.education.mvp.interactor.LoginWayModel;
import cn.braletor.ott.education.mvp.presenter.LoginCodePresenter;
import cn.braletor.ott.education.mvp.presenter.LoginPresenter;
import cn.braletor.ott.education.mvp.presenter.LoginWayPresenter;
import cn.braletor.ott.education.utils.DeviceInfoUtil;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.TokenUtil;
import cn.braletor.ott.education.utils.YkSPUtil;
import cn.braletor.ott.education.utils.report.ReportUtil;

import com.hjq.toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录：扫码、手机验证码、账号密码与游客四种方式。登录成功后保存会话，再由 goPage 按入参去往下一页。
 */
public class LoginActivity extends BaseActivity<LoginContract.Presenter> implements LoginContract.View,
        LoginWayContract.View, LoginCodeContract.View, View.OnClickListener {

    private ImageView ivBg, ivFore, ivQr;
    private TextView tvQrTip, tvPhoneError, tvLoading;
    private View llQr, llPhone, flAccount;
    private Button btnWayQr, btnWayPhone, btnWayAccount, btnVisitor, btnGetCode, btnPhoneLogin;
    private EditText etPhone, etCode;
    private LoginWayPresenter wayPresenter;
    private LoginCodePresenter codePresenter;
    /**
     * True while the resend countdown runs. It blocks repeated code requests and is cleared when
     * the countdown reaches zero.
     */
    private boolean isCounting;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initPresenter() {
        presenter = new LoginPresenter(this, new LoginModel());
        wayPresenter = new LoginWayPresenter(this, new LoginWayModel());
        codePresenter = new LoginCodePresenter(this, new LoginCodeModel());
        // Both extra presenters get this activity as their lifecycle owner and are registered as
        // lifecycle observers, so they receive this page's lifecycle events.
        wayPresenter.setLifecycleOwner(this);
        codePresenter.setLifecycleOwner(this);
        getLifecycle().addObserver(wayPresenter);
        getLifecycle().addObserver(codePresenter);
    }

    @Override
    protected void initView() {
        ivBg = findViewById(R.id.iv_bg);
        ivFore = findViewById(R.id.iv_fore);
        ivQr = findViewById(R.id.iv_qr);
        tvQrTip = findViewById(R.id.tv_qr_tip);
        tvPhoneError = findViewById(R.id.tv_phone_error);
        tvLoading = findViewById(R.id.tv_loading);
        llQr = findViewById(R.id.ll_qr);
        llPhone = findViewById(R.id.ll_phone);
        flAccount = findViewById(R.id.fl_account);
        btnWayQr = findViewById(R.id.btn_way_qr);
        btnWayPhone = findViewById(R.id.btn_way_phone);
        btnWayAccount = findViewById(R.id.btn_way_account);
        btnVisitor = findViewById(R.id.btn_visitor);
        btnGetCode = findViewById(R.id.btn_get_code);
        btnPhoneLogin = findViewById(R.id.btn_phone_login);
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        // The account fragment is added once into fl_account. Switching panels later only changes
        // that container's visibility.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_account, LoginAccountFragment.newInstance()).commit();
    }

    @Override
    protected void initListener() {
        btnWayQr.setOnClickListener(this);
        btnWayPhone.setOnClickListener(this);
        btnWayAccount.setOnClickListener(this);
        btnVisitor.setOnClickListener(this);
        btnGetCode.setOnClickListener(this);
        btnPhoneLogin.setOnClickListener(this);
        llQr.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        ReportUtil.getInstance().Open("EDU_LOGIN_HOME", "");
        Bundle bundle = getIntent().getExtras();
        // The visitor button is made visible only when the flag is true. Otherwise it keeps its
        // layout visibility.
        if (bundle != null && bundle.getBoolean("isShowBtnVisitor")) {
            btnVisitor.setVisibility(View.VISIBLE);
        }
        if (bundle != null && bundle.getBoolean("isAgree")) {
            // Writes the same "installLogin" value that saveLogin writes after a successful login.
            YkSPUtil.put(getApplicationContext(), "installLogin", "1");
        }
        // Two wallpapers of the same size are requested with types 3 and 4. Results come back
        // through setLoginBgWallpaper and setLoginForeWallpaper.
        presenter.getLoginWallpaper("1080", "1920", 3);
        presenter.getLoginWallpaper("1080", "1920", 4);
        btnWayQr.setVisibility(AppConstant.VISIBILITY_LOGIN_QR ? View.VISIBLE : View.GONE);
        // The first panel is QR when the QR flag is on, and phone otherwise.
        showWay(AppConstant.VISIBILITY_LOGIN_QR ? btnWayQr : btnWayPhone);
    }

    private void showWay(View way) {
        // Cancels the way presenter's pending work first, so a QR request or timer from before
        // does not keep running after a switch. Choosing QR again restarts both.
        wayPresenter.cancleAllDisposable();
        // Exactly one of the three panels ends up visible: the one that matches the given button.
        llQr.setVisibility(way == btnWayQr ? View.VISIBLE : View.GONE);
        llPhone.setVisibility(way == btnWayPhone ? View.VISIBLE : View.GONE);
        flAccount.setVisibility(way == btnWayAccount ? View.VISIBLE : View.GONE);
        way.requestFocus();
        // Only the QR panel starts any work: a new login URL request and its timer.
        if (way == btnWayQr) {
            tvQrTip.setText("请使用手机扫码登录");
            wayPresenter.getLoginUrl(this);
            wayPresenter.startValidQrTimer();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_way_qr:
            case R.id.btn_way_phone:
            case R.id.btn_way_account:
                showWay(v);
                break;
            // Pressing the QR panel runs showWay again, which loads a new code. This is the
            // refresh the failure text asks for.
            case R.id.ll_qr:
                ReportUtil.getInstance().Click(AppConstant.TYPE_CLICK_EDU_LOGIN_QR_REF, "", "", -1, -1);
                showWay(btnWayQr);
                break;
            case R.id.btn_visitor:
                ReportUtil.getInstance().Click(AppConstant.TYPE_CLICK_EDU_LOGIN_TOUR, "", "", -1, -1);
                Bundle bundle = getIntent().getExtras();
                // The page moves on only when it was opened with type "guide". It goes to
                // secondAction, or to OPEN_MAIN when that is empty, with a copy of the extras.
                // Either way the page then closes.
                if (bundle != null && TextUtils.equals("guide", bundle.getString("type"))) {
                    String next = bundle.getString("secondAction");
                    doAction(TextUtils.isEmpty(next) ? "OPEN_MAIN" : next, new Bundle(bundle));
                }
                finish();
                break;
            case R.id.btn_get_code:
                // Only the length is checked, so any 11 characters pass.
                if (etPhone.getText().length() != 11) {
                    ToastUtils.show("请输入正确的手机号～");
                } else if (!isCounting) {
                    ReportUtil.getInstance().Click(AppConstant.TYPE_CLICK_EDU_LOGIN_MOBILE_CODE, "", "", -1, -1);
                    codePresenter.getVerifyCode(etPhone.getText().toString());
                }
                break;
            case R.id.btn_phone_login:
                if (etPhone.getText().length() == 0 || etCode.getText().length() == 0) {
                    ToastUtils.show("手机号或验证码不能为空～");
                } else {
                    // The text overload shows a message together with the base loading view.
                    showLoading("正在登录…");
                    codePresenter.getPhoneLogin(etPhone.getText().toString(), etCode.getText().toString());
                }
                break;
        }
    }

    /**
     * Puts the message in tvLoading and then shows the base loading view.
     */
    public void showLoading(String msg) {
        tvLoading.setText(msg);
        tvLoading.setVisibility(View.VISIBLE);
        showLoading();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // Every hide also clears the message, including the one in onError.
        tvLoading.setVisibility(View.GONE);
    }

    /**
     * 登录成功后去往下一页：h5 或二次跳转带来的目标页，未登录时被拦下的目标页，引导页进来时的首页；
     * 其余调用方在 onResume 里自行刷新，这里只关闭登录页。
     */
    public void goPage() {
        // Works on a copy of the extras, so the next page gets its own Bundle. Missing extras give
        // an empty one.
        Bundle bundle = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
        String next = bundle.getString("jumpAction");
        if (TextUtils.isEmpty(next)) next = bundle.getString("secondAction");
        // action is used only if it is not "OPEN_LOGIN", so login does not open itself again.
        if (TextUtils.isEmpty(next) && !"OPEN_LOGIN".equals(bundle.getString("action"))) next = bundle.getString("action");
        // Example: extras {action: "OPEN_LOGIN", type: "guide"} with no jump or second action
        // resolve to "OPEN_MAIN".
        if (TextUtils.isEmpty(next) && TextUtils.equals("guide", bundle.getString("type"))) next = "OPEN_MAIN";
        if (!TextUtils.isEmpty(next)) {
            doAction(next, bundle);
        }
        // The page closes whether or not a next action was found.
        finish();
    }

    /** 与 LoginAccountFragment.setVerifyAccountSuccess 相同的会话保存顺序 */
    private void saveLogin(LoginData response, String account) {
        hideLoading();
        // The login event is posted and the refresh flag is set before the new token and user
        // fields are stored.
        EventBus.getDefault().post(new OutLoginEvent(true));
        AppConstant.isRefresh = true;
        ReportUtil.getInstance().Click("EDU_LOGIN_CLASS", "Y", account, -1, -1);
        AppConstant.hqhy_token = response.getToken();
        AppConstant.hqhy_exteranlId = response.getExteranlId();
        AppConstant.hqhy_way = response.getSource();
        AppConstant.hqhy_userName = response.getMemberName();
        AppConstant.hqhy_userPic = response.getMemberShowPicture();
        // memberCode is derived from the new token by TokenUtil, then saved next to the other
        // session values.
        AppConstant.memberCode = TokenUtil.dealToken(AppConstant.hqhy_token);
        YkSPUtil.put(getApplicationContext(), "memberCode", AppConstant.memberCode);
        YkSPUtil.put(getApplicationContext(), "hqhy_token", response.getToken());
        YkSPUtil.put(getApplicationContext(), "hqhy_exteranlId", response.getExteranlId());
        YkSPUtil.put(getApplicationContext(), "hqhy_way", response.getSource());
        YkSPUtil.put(getApplicationContext(), "hqhy_userName", response.getMemberName());
        YkSPUtil.put(getApplicationContext(), "hqhy_userPic", response.getMemberShowPicture());
        // The report user becomes "M" followed by the member code.
        ReportUtil.getInstance().changeUser("M" + AppConstant.memberCode);
        // Resets the stored coupon value for this member and user pair to an empty string.
        YkSPUtil.put(getApplicationContext(), AppConstant.memberCode + "COUPON_SENDCODE" + AppConstant.userCode, "");
        // Seven values joined by "_": MAC, combo, agent, user, member, version name and device
        // model.
        AppConstant.extraInformation = AppConstant.macAddress + "_" + AppConstant.comboCode + "_" + AppConstant.agentCode + "_" + AppConstant.userCode + "_" + AppConstant.memberCode + "_" + AppConstant.versionName + "_" + Build.MODEL;
        DeviceInfoUtil.setDevicesData(getApplicationContext());
        YkSPUtil.put(getApplicationContext(), "installLogin", "1");
        // goPage runs last, after everything else in the session has been saved.
        goPage();
    }

    @Override
    public void setLoginBgWallpaper(String url) {
        GlideApp.with(this).load(url).into(ivBg);
    }

    @Override
    public void setLoginForeWallpaper(String url) {
        GlideApp.with(this).load(url).into(ivFore);
    }

    @Override
    public void setQrImg(Bitmap bitmap) {
        ivQr.setImageBitmap(bitmap);
    }

    @Override
    public void setErrorQrView() {
        // Clears the old image so an expired code cannot be scanned, and tells the user how to
        // refresh.
        ivQr.setImageBitmap(null);
        tvQrTip.setText("二维码加载失败，按确定键刷新");
    }

    @Override
    public void setLoginState(LoginData loginData) {
        // QR login has no typed account, so the report gets an empty account.
        saveLogin(loginData, "");
    }

    @Override
    public void setVerifyCode(String verifyCode) {
        ToastUtils.show("验证码已发送");
        // The flag is set before the countdown starts, so the button is locked at once.
        isCounting = true;
        codePresenter.startReSendRn();
    }

    @Override
    public void setPhoneLogin(LoginData loginData) {
        saveLogin(loginData, etPhone.getText().toString());
    }

    @Override
    public void updateResend(long second) {
        // Each tick shows the seconds left, such as "59s". At 0 the flag clears and the original
        // label returns.
        isCounting = second > 0;
        btnGetCode.setText(isCounting ? second + "s" : "获取验证码");
    }

    @Override
    public void onPostStudentInfoSuccess() {
    }

    @Override
    public void onError(ApiException e) {
        hideLoading();
        // Only SMS-code and phone-login errors are written to tvPhoneError. Other errors just hide
        // the loading view.
        if (AppConstant.LOGIN_REQUEST_PHONE_VRIFYCODE.equals(e.getErrorName())
                || AppConstant.LOGIN_REQUEST_PHONE_LOGIN.equals(e.getErrorName())) {
            tvPhoneError.setText(e.getErrorMsg());
        }
    }
}
