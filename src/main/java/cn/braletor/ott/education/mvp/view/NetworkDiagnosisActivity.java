/*
 * Runs a three-step network check in a fixed order: local network and router, then DNS, then
 * server reachability. Each step is started on the presenter and answered in setRouter,
 * setDnsAnalysis or setServer, and the next step starts only after the previous one passes. A DNS
 * or server failure records its kind in excepionType and sends a diagnosis report.
 * setDiagnosisReport or onError then marks the failed row and sets downStatu. downStatu decides
 * what the second button does: rerun the check, open problem feedback with the returned code, or
 * show a dialog of the failing hosts.
 */
package cn.braletor.ott.education.mvp.view;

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
import cn.braletor.ott.education.mvp.contract.NetworkDiagnosisContract;
import cn.braletor.ott.education.mvp.interactor.NetworkDiagnosisModel;
import cn.braletor.ott.education.mvp.presenter.NetworkDiagnosisPresenter;
import cn.braletor.ott.education.utils.report.ReportUtil;
import cn.braletor.ott.education.widget.NetwordDiagnosisDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 网络诊断
 *
 */
public class NetworkDiagnosisActivity extends BaseActivity<NetworkDiagnosisContract.Presenter> implements NetworkDiagnosisContract.View, View.OnClickListener {

    private String TAG = "NetworkDiagnosisActivity";
    private ImageView ivTv, ivRouter, ivRouterLoad, ivInternet, ivInternetLoad, ivServer, ivServerLoad;
    private TextView tvResult, tvTip, tvSuccessTip;
    private LinearLayout llNetwork, llDns, llServer;
    private ImageView ivNetworkLoading, ivDnsLoading, ivServerLoading;
    private TextView tvNetworkDes, tvDnsDes, tvServerDes;
    private ImageView ivBack;
    private Button btnBack;
    private Button btnAgainTest;
    private NetwordDiagnosisDialog desDialog;
    /**
     * Server keys whose result is "0", filled in setServer and listed in the dialog after a server
     * failure.
     */
    private ArrayList<String> pingIpList = new ArrayList<>();
    /**
     * Keys whose DNS result is empty, filled in setDnsAnalysis and listed in the dialog after a
     * DNS failure.
     */
    private ArrayList<String> ipList = new ArrayList<>();
    /**
     * Copy of the latest DNS result map, kept so a later server failure can send it along in the
     * report.
     */
    private HashMap mIpMap = new HashMap<>();

    //-1、初始化 0、路由异常；1、dns解析异常；2、服务器连接异常
    private int excepionType = -1;

    ///1重新检测，2问题反馈，3查看诊断报告
    private int downStatu = 1;
    /**
     * Code returned by a successful diagnosis report, passed on to the problem-feedback action.
     */
    private String errorCode = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_network_diagnosis;
    }

    @Override
    protected void initPresenter() {
        presenter = new NetworkDiagnosisPresenter(this, new NetworkDiagnosisModel());
    }

    @Override
    protected void initView() {
        ivTv = (ImageView) findViewById(R.id.iv_tv);
        ivRouter = (ImageView) findViewById(R.id.iv_router);
        ivRouterLoad = (ImageView) findViewById(R.id.iv_router_load);
        ivInternet = (ImageView) findViewById(R.id.iv_internet);
        ivInternetLoad = (ImageView) findViewById(R.id.iv_internet_load);
        ivServer = (ImageView) findViewById(R.id.iv_server);
        ivServerLoad = (ImageView) findViewById(R.id.iv_server_load);
        tvResult = (TextView) findViewById(R.id.tv_result);
        tvTip = (TextView) findViewById(R.id.tv_tip);
        tvSuccessTip = (TextView) findViewById(R.id.tv_success_tip);
        llNetwork = (LinearLayout) findViewById(R.id.ll_network);
        ivNetworkLoading = (ImageView) findViewById(R.id.iv_network_loading);
        tvNetworkDes = (TextView) findViewById(R.id.tv_network_des);
        llDns = (LinearLayout) findViewById(R.id.ll_dns);
        ivDnsLoading = (ImageView) findViewById(R.id.iv_dns_loading);
        tvDnsDes = (TextView) findViewById(R.id.tv_dns_des);
        llServer = (LinearLayout) findViewById(R.id.ll_server);
        ivServerLoading = (ImageView) findViewById(R.id.iv_server_loading);
        tvServerDes = (TextView) findViewById(R.id.tv_server_des);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        btnBack = (Button) findViewById(R.id.btn_back);
        btnAgainTest = (Button) findViewById(R.id.btn_again_test);
    }

    @Override
    protected void initData() {
        // Reports that the diagnosis page was opened.
        ReportUtil.getInstance().Open("NETWORK_DIAGNOSIS", "");
        // Resets the views and failure state before every run, including a rerun started from the
        // button.
        clearData();
        showLoadings(ivNetworkLoading);
        // Starts the chain; the presenter answers in setRouter.
        presenter.goRouter();
    }

    @Override
    public void setRouter(boolean isConnectWifi, boolean isroutered) {
        // Three cases: connected with a router continues to DNS; connected without a router, or
        // not connected at all, ends with a rerun button. Neither failure case sends a report.
        hideLoadings(ivNetworkLoading);

        //判断是否联网
        if (isConnectWifi) {
            //是否路由
            if (isroutered) {
                showLoadings(ivDnsLoading);
                ivNetworkLoading.setBackgroundResource(R.drawable.icon_pass);
                tvNetworkDes.setText("网络连接正常");
                llDns.setVisibility(View.VISIBLE);

                ivInternetLoad.setBackgroundResource(R.drawable.icon_loading_success);
                ivRouter.setBackgroundResource(R.drawable.icon_routered);
                tvDnsDes.setText("DNS状态检测中...");
                // DNS check starts only after the network row is marked as passed; its answer
                // arrives in setDnsAnalysis.
                presenter.goDnsAnalysis();

            } else {
                // Type 0 does not match either branch in setDiagnosisReport or onError, so later
                // callbacks leave this failure display unchanged.
                excepionType = 0;
                ivNetworkLoading.setBackgroundResource(R.drawable.icon_wrong);
                tvNetworkDes.setText("网络连接异常");
                btnBack.setVisibility(View.VISIBLE);
                btnAgainTest.setVisibility(View.VISIBLE);
                btnAgainTest.setText("重新检测");
                downStatu = 1;
                btnAgainTest.requestFocus();
                tvResult.setText(R.string.networdTitle);
                tvResult.setVisibility(View.VISIBLE);
            }


        } else {
            excepionType = 0;
            ivNetworkLoading.setBackgroundResource(R.drawable.icon_wrong);
            tvNetworkDes.setText("网络未连接");
            btnBack.setVisibility(View.VISIBLE);
            btnAgainTest.setVisibility(View.VISIBLE);
            btnAgainTest.setText("重新检测");
            downStatu = 1;
            btnAgainTest.requestFocus();
            tvResult.setText(R.string.networdTitle);
            tvResult.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setDnsAnalysis(HashMap<String, String> stringHashMap) {
        // Replaced rather than merged, so hosts from an earlier run do not linger.
        mIpMap.clear();
        mIpMap.putAll(stringHashMap);
        hideLoadings(ivDnsLoading);
        //遍历hashmap
        Iterator iterator = stringHashMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            Object value = entry.getValue();
            // An empty value counts as a failed lookup. For example, {"a" → "addr", "b" → ""} puts
            // only "b" into ipList, sets type 1 and sends a report.
            if (TextUtils.isEmpty((CharSequence) value)) {
                ipList.add((String) entry.getKey());
            }
        }
        if (ipList.size() > 0) {
            showLoading();
            excepionType = 1;

            // Report type 1 with the DNS map and no server map; the answer arrives in
            // setDiagnosisReport or onError.
            presenter.goDiagnosisReport(1, stringHashMap, null);
        } else {
            ivDnsLoading.setBackgroundResource(R.drawable.icon_pass);
            tvDnsDes.setText("DNS解析正常");
            ivInternet.setBackgroundResource(R.drawable.icon_interneted);
            ivServerLoad.setBackgroundResource(R.drawable.icon_loading_success);

            llServer.setVisibility(View.VISIBLE);
            tvServerDes.setText("服务器连接诊断中...");

            showLoadings(ivServerLoading);
            // Server check starts only when every host resolved; its answer arrives in setServer.
            presenter.goServer();

        }
    }

    @Override
    public void setServer(HashMap<String, String> serverHashMap) {
        hideLoadings(ivServerLoading);

        //遍历hashmap
        Iterator iterator = serverHashMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            Object value = entry.getValue();
            // Only the exact string "0" counts as unreachable; any other value, including null,
            // passes.
            if ("0".equals(value)) {
                pingIpList.add((String) entry.getKey());
            }
        }
        //有服务器不通时上报诊断
        if (pingIpList.size() > 0) {
            showLoading();
            excepionType = 2;
            // A server failure report carries the stored DNS map from mIpMap together with the
            // server results.
            presenter.goDiagnosisReport(1, mIpMap, serverHashMap);
        } else {
            // All three steps passed: only the back button is shown and focused, with the success
            // tip.
            ivServerLoading.setBackgroundResource(R.drawable.icon_pass);
            tvServerDes.setText("服务器连接正常");
            ivServer.setBackgroundResource(R.drawable.icon_servered);
            ivServerLoad.setBackgroundResource(R.drawable.icon_loading_success);
            tvSuccessTip.setVisibility(View.VISIBLE);
            btnBack.setVisibility(View.VISIBLE);
            btnBack.requestFocus();
        }

    }

    @Override
    public void setDiagnosisReport(String code) {
        // The code is stored and loading hidden for any type; the failed row and a feedback button
        // (downStatu 2) appear only for types 1 and 2.
        errorCode = code;
        hideLoading();
        if (1 == excepionType) {
            ivDnsLoading.setBackgroundResource(R.drawable.icon_wrong);
            tvDnsDes.setText("DNS解析异常");
            btnBack.setVisibility(View.VISIBLE);
            btnAgainTest.setVisibility(View.VISIBLE);
            btnAgainTest.setText("问题反馈");
            downStatu = 2;
            btnAgainTest.requestFocus();
            tvResult.setText(R.string.networdTitle);
            tvResult.setVisibility(View.VISIBLE);
            tvTip.setVisibility(View.VISIBLE);
        } else if (2 == excepionType) {
            ivServerLoading.setBackgroundResource(R.drawable.icon_wrong);
            tvServerDes.setText("服务器连接异常");
            btnBack.setVisibility(View.VISIBLE);
            btnAgainTest.setVisibility(View.VISIBLE);
            btnAgainTest.setText("问题反馈");
            downStatu = 2;
            btnAgainTest.requestFocus();
            // The server failure uses a different result text from the DNS failure and shows no
            // extra tip.
            tvResult.setText(R.string.interTitle);
            tvResult.setVisibility(View.VISIBLE);
        }
    }

    public void clearData() {
        // Only the network row stays visible in its checking state; DNS and server rows and both
        // buttons are hidden until results arrive.
        excepionType = -1;
        ipList.clear();
        tvResult.setText("");
        tvResult.setVisibility(View.GONE);
        tvTip.setVisibility(View.GONE);
        tvSuccessTip.setVisibility(View.GONE);
        llNetwork.setVisibility(View.VISIBLE);
        tvNetworkDes.setText("网络状态检测中...");
        ivRouter.setBackgroundResource(R.drawable.icon_router);
        llDns.setVisibility(View.GONE);
        ivInternet.setBackgroundResource(R.drawable.icon_internet);
        ivInternetLoad.setBackgroundResource(R.drawable.icon_loading);
        llServer.setVisibility(View.GONE);
        ivServer.setBackgroundResource(R.drawable.icon_server);
        ivServerLoad.setBackgroundResource(R.drawable.icon_loading);
        btnBack.setVisibility(View.GONE);
        btnAgainTest.setVisibility(View.GONE);
    }

    @Override
    public void onError(ApiException e) {
        // When the report call fails, the button becomes the report viewer (downStatu 3), which
        // lists the hosts collected locally; for types -1 and 0 only loading is hidden.
        hideLoading();
        if (1 == excepionType) {
            ivDnsLoading.setBackgroundResource(R.drawable.icon_wrong);
            tvDnsDes.setText("DNS解析异常");
            btnBack.setVisibility(View.VISIBLE);
            btnAgainTest.setVisibility(View.VISIBLE);
            btnAgainTest.setText("查看诊断报告");
            downStatu = 3;
            btnAgainTest.requestFocus();
            tvResult.setText(R.string.networdTitleTwo);
            tvResult.setVisibility(View.VISIBLE);
        } else if (2 == excepionType) {
            ivServerLoading.setBackgroundResource(R.drawable.icon_wrong);
            tvServerDes.setText("服务器连接异常");
            btnBack.setVisibility(View.VISIBLE);
            btnAgainTest.setVisibility(View.VISIBLE);
            btnAgainTest.setText("查看诊断报告");
            downStatu = 3;
            btnAgainTest.requestFocus();
            tvResult.setText(R.string.networdTitleTwo);
            tvResult.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnAgainTest.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The back button and the back icon both close the screen.
        if (i == R.id.btn_back || i == R.id.iv_back) {
            finish();

        } else if (i == R.id.btn_again_test) {
            // downStatu 1 reruns the whole check from the start through initData.
            if (1 == downStatu) {
                initData();
            } else if (2 == downStatu) {
                Bundle bundle = new Bundle();
                bundle.putString("errorCode", errorCode);
                // Feedback is opened with the stored report code, error type "1" and an empty log.
                bundle.putString("errorType", "1");
                bundle.putString("errorLog", "");
                doAction("OPEN_PROBLEM_FEEDBACK", bundle);
            } else {
                showDesDialog();
            }

        }
    }


    /**
     * 显示loading
     */
    public void showLoadings(ImageView ivShow) {
        if (ivShow != null) {
            ivShow.setVisibility(View.VISIBLE);
            ivShow.setBackgroundResource(R.drawable.loading_animation_diagnosising);
            // The cast relies on the loading drawable being an animation list; it starts only if
            // it is not already running.
            AnimationDrawable anim = (AnimationDrawable) ivShow.getBackground();
            if (anim != null && !anim.isRunning()) {
                anim.start();
            }
        }
    }

    /**
     * 关闭loading
     */
    public void hideLoadings(ImageView ivHide) {
        if (ivHide != null) {
            // Removes the animated background; callers then set a pass or wrong icon on the same
            // view.
            ivHide.setBackgroundDrawable(null);
            AnimationDrawable anim = (AnimationDrawable) ivHide.getBackground();
            if (anim != null && anim.isRunning()) {
                anim.stop();
            }
        }
    }

    private void showDesDialog(){
        // A DNS failure shows ipList in mode 0; any other type shows pingIpList in mode 1.
        if(1==excepionType){
            desDialog = new NetwordDiagnosisDialog(this,R.style.Dialog_Fullscreen,ipList,0);
        }else {
            desDialog = new NetwordDiagnosisDialog(this,R.style.Dialog_Fullscreen,pingIpList,1);
        }
        desDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the global net-speed monitoring flag when the screen closes.
        AppConstant.isMonitoringNetSpeed = false;
    }
}
