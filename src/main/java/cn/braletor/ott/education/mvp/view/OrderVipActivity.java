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
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.utils.report.ReportUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择套餐：列出 "orderPackageData" 里产品所属的各个套餐，选中一个后去收银台选择时长。
 */
public class OrderVipActivity extends BaseActivity<IPresenter> implements AdapterView.OnItemClickListener {

    private ListView listView;
    private List<OrderPricesData.PackagePriceListBean> packages = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_vip;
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
        if (getIntent().getExtras() != null && getIntent().getExtras().getSerializable("orderPackageData") != null) {
            packages = (List<OrderPricesData.PackagePriceListBean>) getIntent().getExtras().getSerializable("orderPackageData");
        }
        List<String> names = new ArrayList<>();
        for (OrderPricesData.PackagePriceListBean bean : packages) {
            names.add(bean.getPackageName());
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.requestFocus();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        OrderPricesData.PackagePriceListBean bean = packages.get(position);
        ReportUtil.getInstance().Click(AppConstant.TYPE_CLICK_ORD_PKG, bean.getPackageCode(), "", -1, position);
        Bundle bundle = new Bundle();
        bundle.putString("code", AppConstant.H5_ORDER_URL + "selectDuration.html?packageCode=" + bean.getPackageCode() + "&name=" + bean.getPackageName() + "&source=2&from=eduTv&recommendAction=" + AppConstant.orderWay);
        bundle.putString("postUrl", bean.getBackgroundImage());
        doAction("OPEN_PAY_H5", bundle);
    }
}
