/*
 * Shows an account and password login form inside LoginActivity and passes both fields to
 * LoginAccountPresenter. A click with both fields filled shows the host's loading state and calls
 * verifyAccount. setVerifyAccountSuccess and onError each hide that loading state again. On
 * success, the response is copied into AppConstant static fields and stored through YkSPUtil
 * before the host's goPage runs. On error, the label appears only for one error name.
 */
package cn.braletor.ott.education.mvp.fragment;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseFragment;
import cn.braletor.ott.education.entity.LoginData;
import cn.braletor.ott.education.event.OutLoginEvent;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.mvp.contract.LoginAccountContract;
import cn.braletor.ott.education.mvp.interactor.LoginAccountModel;
import cn.braletor.ott.education.mvp.presenter.LoginAccountPresenter;
import cn.braletor.ott.education.mvp.view.LoginActivity;
import cn.braletor.ott.education.utils.DeviceInfoUtil;
import cn.braletor.ott.education.utils.TokenUtil;
import cn.braletor.ott.education.utils.YkSPUtil;
import cn.braletor.ott.education.utils.report.ReportUtil;

import com.hjq.toast.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

/**
 * Several methods cast getActivity() to LoginActivity, so the fragment must be attached to one.
 */
public class LoginAccountFragment extends BaseFragment<LoginAccountContract.Presenter> implements LoginAccountContract.View, View.OnFocusChangeListener,View.OnClickListener {

    private String TAG = LoginAccountFragment.class.getSimpleName();

    /**
     * The selected state of these two containers follows the focus of their EditText.
     */
    private LinearLayout llAccount;
    private LinearLayout llPassword;
    private EditText etAccount;
    private EditText etPassword;
    /**
     * Switched between VISIBLE and INVISIBLE, so the label keeps its layout space while hidden.
     */
    private TextView tvError;
    private Button btnLogin;


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_login_account;
    }

    @Override
    protected void initView(View view) {
        llAccount = view.findViewById(R.id.ll_account);
        llPassword = view.findViewById(R.id.ll_password);
        etAccount = view.findViewById(R.id.et_account);
        etPassword = view.findViewById(R.id.et_password);
        tvError = view.findViewById(R.id.tv_error);
        btnLogin = view.findViewById(R.id.btn_login);
    }

    @Override
    protected void initListener() {
        // Uses the views found in initView, so those fields must be set first.
        etAccount.setOnFocusChangeListener(this);
        etPassword.setOnFocusChangeListener(this);
        btnLogin.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        presenter = new LoginAccountPresenter(this, new LoginAccountModel());
    }

    @Override
    protected void initData() {

    }

    @Override
    public void setVerifyAccountSuccess(LoginData response) {
        ((LoginActivity) getActivity()).hideLoading();
        tvError.setVisibility(View.INVISIBLE);
        EventBus.getDefault().post(new OutLoginEvent(true));
        AppConstant.isRefresh = true;
        // 点击量埋点上报
        ReportUtil.getInstance().Click("EDU_LOGIN_CLASS", "Y", etAccount.getText().toString(), -1, -1);
        AppConstant.hqhy_token = response.getToken();
        AppConstant.hqhy_exteranlId = response.getExteranlId();
        AppConstant.hqhy_way = response.getSource();
        AppConstant.hqhy_userName = response.getMemberName();
        AppConstant.hqhy_userPic = response.getMemberShowPicture();
        AppConstant.memberCode = TokenUtil.dealToken(AppConstant.hqhy_token);
        // Each AppConstant value is also stored through YkSPUtil under a key named after the
        // field.
        YkSPUtil.put(getActivity().getApplicationContext(), "memberCode", AppConstant.memberCode);
        YkSPUtil.put(getActivity().getApplicationContext(), "hqhy_token", response.getToken());
        YkSPUtil.put(getActivity().getApplicationContext(), "hqhy_exteranlId", response.getExteranlId());
        YkSPUtil.put(getActivity().getApplicationContext(), "hqhy_way", response.getSource());
        YkSPUtil.put(getActivity().getApplicationContext(), "hqhy_userName", response.getMemberName());
        YkSPUtil.put(getActivity().getApplicationContext(), "hqhy_userPic", response.getMemberShowPicture());
        // 切换上报用户
        ReportUtil.getInstance().changeUser("M" + AppConstant.memberCode);
        // Clears the coupon entry for this member and user. For example, memberCode 123 and
        // userCode U1 give the key 123COUPON_SENDCODEU1, stored as an empty string.
        YkSPUtil.put(getActivity().getApplicationContext(), AppConstant.memberCode + "COUPON_SENDCODE" + AppConstant.userCode, "");
        // Seven values joined by underscores, in the order
        // mac_combo_agent_user_member_version_model.
        AppConstant.extraInformation = AppConstant.macAddress + "_" + AppConstant.comboCode + "_" + AppConstant.agentCode + "_" + AppConstant.userCode + "_" + AppConstant.memberCode + "_" + AppConstant.versionName + "_" + Build.MODEL;
        DeviceInfoUtil.setDevicesData(getActivity().getApplicationContext());
        // goPage is called only after every value above has been stored.
        YkSPUtil.put(getActivity().getApplicationContext(), "installLogin", "1");
        ((LoginActivity) getActivity()).goPage();
    }

    /**
     * Loading is hidden for every error. The label and the report happen only when the error name
     * equals AppConstant.LOGIN_REQUEST_ACCOUNT; other errors show nothing.
     */
    @Override
    public void onError(ApiException e) {
        ((LoginActivity) getActivity()).hideLoading();
        // 点击量埋点上报
        String errorName = e.getErrorName();
        if (AppConstant.LOGIN_REQUEST_ACCOUNT.equals(errorName)) {
            tvError.setVisibility(View.VISIBLE);
            // Reports the typed account with flag N, the counterpart of the Y report on success.
            ReportUtil.getInstance().Click("EDU_LOGIN_CLASS", "N", etAccount.getText().toString(), -1, -1);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login: {
                // TextUtils.isEmpty treats only an empty string as empty, so a field of spaces
                // passes and is sent as typed.
                if (!TextUtils.isEmpty(etAccount.getText().toString()) && !TextUtils.isEmpty(etPassword.getText().toString())) {
                    ((LoginActivity) getActivity()).showLoading("正在登录…");
                    presenter.verifyAccount(etAccount.getText().toString(), etPassword.getText().toString());
                } else {
                    ToastUtils.show("账号或密码不能为空～");
                }
            }
            break;
        }
    }

    @Override
    public void onFocusChange(View view, boolean focus) {
        // selected mirrors focus for the matching container; other views match neither case.
        switch (view.getId()) {
            case R.id.et_account: {
                if (focus) {
                    llAccount.setSelected(true);
                } else {
                    llAccount.setSelected(false);
                }
            }
            break;
            case R.id.et_password: {
                if (focus) {
                    llPassword.setSelected(true);
                } else {
                    llPassword.setSelected(false);
                }
            }
            break;
        }
    }

    public static LoginAccountFragment newInstance() {
        return new LoginAccountFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause so the two calls pair
        // up.
        MobclickAgent.onPageStart("LoginAccountFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LoginAccountFragment");
    }

}
