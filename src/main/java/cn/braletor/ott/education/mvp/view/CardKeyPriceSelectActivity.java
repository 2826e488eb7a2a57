package cn.braletor.ott.education.mvp.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.entity.VerificationData;
import cn.braletor.ott.education.http.exception.ExceptionEngine;

import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择时长：列出兑换码可兑换的时长，选中后用兑换码激活所选商品与时长。
 */
public class CardKeyPriceSelectActivity extends BaseActivity<IPresenter> implements AdapterView.OnItemClickListener {

    private ListView listView;
    private ArrayList<VerificationData.CardItem> items = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_card_key_price_select;
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initView() {
        listView = findViewById(R.id.list_view);
    }

    @Override
    protected void initListener() {
        listView.setOnItemClickListener(this);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initData() {
        if (getIntent().getSerializableExtra("data") != null) {
            items = (ArrayList<VerificationData.CardItem>) getIntent().getSerializableExtra("data");
        }
        List<String> names = new ArrayList<>();
        for (VerificationData.CardItem item : items) {
            names.add(item.getName());
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.requestFocus();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        showLoading();
        ScreenModel.data(ScreenModel.api().getActivate(AppConstant.userCode, bundle.getString("activateCode"), AppConstant.memberCode,
                AppConstant.comboCode, AppConstant.serviceGroupCode, bundle.getString("commodityCode"), items.get(position).getCode(),
                true, null), "")
                .as(bindLifecycle())
                .subscribe(list -> {
                    hideLoading();
                    ToastUtils.show("兑换成功");
                    finish();
                }, e -> {
                    hideLoading();
                    ToastUtils.show(ExceptionEngine.handleException(e).getErrorMsg());
                });
    }
}
