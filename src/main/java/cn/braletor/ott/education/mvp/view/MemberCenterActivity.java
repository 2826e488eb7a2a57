/*
 * Member center page that, from initData, requests the VIP status and the list of upgrade rules.
 * It shows the user name with a membership label and lists the rules by name. The open-VIP button
 * runs the OPEN_DREDGE_VIP action. The rights button first fetches a URL and then opens it as an
 * H5 page. Clicking a rule requests that upgrade and, if it succeeds, runs initData again to
 * reload both parts. Every failure goes through onFail to the shared error popup.
 */
package cn.braletor.ott.education.mvp.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.entity.ClassUpRuleData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.exception.ExceptionEngine;
import cn.braletor.ott.education.utils.report.ReportUtil;

import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员中心：显示会员身份与可用的会员升级规则，可去开通 VIP、查看会员权益，或按规则升级。
 */
public class MemberCenterActivity extends BaseActivity<IPresenter> implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView tvVip;
    private Button btnDredgeVip, btnRights;
    private ListView listView;
    /**
     * Each rule sits at the same index as its row. The list is replaced on every rules response.
     */
    private List<ClassUpRuleData.RuleBean> rules = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_member_center;
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initView() {
        tvVip = findViewById(R.id.tv_vip);
        btnDredgeVip = findViewById(R.id.btn_dredge_vip);
        btnRights = findViewById(R.id.btn_rights);
        listView = findViewById(R.id.list_view);
        // The rights button is shown only when the member-rights flag is on.
        btnRights.setVisibility(AppConstant.VISIBILITY_MEMBER_QY ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initListener() {
        btnDredgeVip.setOnClickListener(this);
        btnRights.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        // Focus starts on the open-VIP button. Because initData runs again after an upgrade, focus
        // goes back there too.
        btnDredgeVip.requestFocus();
        showLoading();
        // The status request and the rules request start one after the other without waiting for
        // each other, so their responses can arrive in either order.
        ScreenModel.bmsData(ScreenModel.api().getQueryMemberVip(), AppConstant.MEMBER_CENTER_VIP)
                .as(bindLifecycle())
                .subscribe(data -> {
                    hideLoading();
                    // An isVip value of "0" gives the VIP label, and any other value gives the
                    // normal-member label. The stored user name comes first.
                    tvVip.setText(AppConstant.hqhy_userName + "  " + ("0".equals(data.getIsVip()) ? "VIP会员" : "普通会员"));
                }, this::onFail);
        ScreenModel.bmsData(ScreenModel.api().queryUpgradeRules(), AppConstant.MEMBER_CENTER_CLASS_UP)
                .as(bindLifecycle())
                .subscribe(data -> {
                    // A null rule list becomes empty, so row clicks always index existing rules.
                    rules = data.getRuleList() == null ? new ArrayList<>() : data.getRuleList();
                    List<String> names = new ArrayList<>();
                    for (ClassUpRuleData.RuleBean rule : rules) {
                        names.add(rule.getRuleName());
                    }
                    listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
                }, this::onFail);
    }

    @Override
    public void onClick(View v) {
        // Any view other than the open-VIP button lands in the else branch. Only the rights button
        // also uses this listener.
        if (v.getId() == R.id.btn_dredge_vip) {
            ReportUtil.getInstance().Click(AppConstant.TYPE_CLICK_EDU_MC_KTVIP, "", "", -1, -1);
            doAction("OPEN_DREDGE_VIP", null);
        } else {
            ReportUtil.getInstance().Click(AppConstant.TYPE_CLICK_EDU_MC_HYQY, "", "", -1, -1);
            // The rights URL request uses MEMBER_CENTER_VIP as its request name.
            ScreenModel.bmsData(ScreenModel.api().getVipRightsUrl(), AppConstant.MEMBER_CENTER_VIP)
                    .as(bindLifecycle())
                    .subscribe(url -> {
                        Bundle bundle = new Bundle();
                        bundle.putString("code", url);
                        // The fetched URL goes under the "code" key of the H5 action.
                        doAction("OPEN_H5", bundle);
                    }, this::onFail);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The rule and its position are captured here, so the success report names the same rule
        // even if rules is replaced before the response comes back.
        ClassUpRuleData.RuleBean rule = rules.get(position);
        ReportUtil.getInstance().Click(AppConstant.TYPE_CLICK_EDU_MC_UPVIP, rule.getPackageCode(), "", -1, position);
        showLoading();
        // The upgrade call goes through ScreenModel.data rather than bmsData. It sends the member
        // code and the rule's member type and package codes.
        ScreenModel.data(ScreenModel.api().upGrade(AppConstant.memberCode, rule.getMemberTypeCode(), rule.getPackageCode()), AppConstant.MEMBER_CENTER_CLASS_UP)
                .as(bindLifecycle())
                .subscribe(s -> {
                    ReportUtil.getInstance().Click(AppConstant.TYPE_CLICK_EDU_MC_UPVIP_SUC, rule.getPackageCode(), "", -1, position);
                    ToastUtils.show("升级成功");
                    // Refreshes the membership label and the rule list after a successful upgrade.
                    initData();
                }, this::onFail);
    }

    /**
     * Shared failure path for every request on this page, which shows the error popup.
     */
    private void onFail(Throwable throwable) {
        ApiException e = ExceptionEngine.handleException(throwable);
        showErrorPop(e.getErrorName(), e.getErrorCode());
    }
}
