/*
 * Shows one themed package of content. initData reads the "code" and "assetType" extras, reports
 * the page open and asks the presenter for the package, which answers through setSpecialData or
 * onError. setSpecialData fills the title and description and builds one list row per content
 * entry, in the same order as items, so a clicked position indexes items directly. Rows with
 * showType "1" are headings and ignore clicks; other rows report the click and pass the product's
 * code and name, with this page as lastPage, to doAction.
 */
package cn.braletor.ott.education.mvp.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.SpecialData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.mvp.contract.SpecialContract;
import cn.braletor.ott.education.mvp.interactor.SpecialModel;
import cn.braletor.ott.education.mvp.presenter.SpecialPresenter;
import cn.braletor.ott.education.utils.report.ReportUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题页：按 "code"（专题包编码）与 "assetType" 取专题，列出其内容（TEMPLATE_G 带分组标题），确定键打开所选内容。
 */
public class SpecialEntranceActivity extends BaseActivity<SpecialContract.Presenter> implements SpecialContract.View,
        AdapterView.OnItemClickListener {

    private TextView tvTitle, tvDes;
    private ListView listView;
    private String packageCode;
    /**
     * Replaced wholesale by setSpecialData; its order must match the adapter's rows because
     * onItemClick looks entries up by position.
     */
    private List<SpecialData.ListInfoBean> items = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_special_entrance;
    }

    @Override
    protected void initPresenter() {
        presenter = new SpecialPresenter(this, new SpecialModel());
    }

    @Override
    protected void initView() {
        tvTitle = findViewById(R.id.tv_title);
        tvDes = findViewById(R.id.tv_des);
        listView = findViewById(R.id.list_view);
    }

    @Override
    protected void initListener() {
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        // Missing extras become an empty Bundle, so both lookups fall back to "" instead of
        // failing.
        Bundle bundle = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        packageCode = bundle.getString("code", "");
        ReportUtil.getInstance().Open(packageCode, "");
        showLoading();
        presenter.getSpecialData(packageCode, bundle.getString("assetType", ""));
    }

    @Override
    public void setSpecialData(SpecialData data) {
        hideLoading();
        tvTitle.setText(data.getPackageName());
        tvDes.setText(data.getPackageDescription());
        items = data.getListInfo();
        List<String> names = new ArrayList<>();
        for (SpecialData.ListInfoBean item : items) {
            // Headings are shown wrapped in 【】 with their title name; other rows show the product
            // name.
            names.add("1".equals(item.getShowType()) ? "【" + item.getTitleName() + "】" : item.getProductName());
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // Focus moves to the list so key navigation starts in its rows as soon as the data is
        // shown.
        listView.requestFocus();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SpecialData.ListInfoBean item = items.get(position);
        // Heading rows carry no product, so a click on them does nothing, not even a report.
        if ("1".equals(item.getShowType())) return;
        ReportUtil.getInstance().Click(AppConstant.TYPE_CLICK_SPE, packageCode, item.getProductCode(), -1, position);
        Bundle bundle = new Bundle();
        bundle.putString("code", item.getProductCode());
        bundle.putString("name", item.getProductName());
        bundle.putString("lastPage", AppConstant.TYPE_CLICK_SPE);
        doAction(item.getAction(), bundle);
    }

    @Override
    public void onError(ApiException e) {
        showErrorPop(e.getErrorName(), e.getErrorCode());
    }
}
