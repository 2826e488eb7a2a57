/*
 * Lists the packages passed in the "orderPackageData" extra, which is named to ExtraListActivity
 * through getItemsKey. The chosen package is sent to the web checkout as a duration-selection page
 * URL, along with its background image.
 */
package cn.braletor.ott.education.mvp.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.utils.report.ReportUtil;

/**
 * 选择套餐：列出 "orderPackageData" 里产品所属的各个套餐，选中一个后去收银台选择时长。
 */
public class OrderVipActivity extends ExtraListActivity<OrderPricesData.PackagePriceListBean> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_vip;
    }

    @Override
    protected String getItemsKey() {
        return "orderPackageData";
    }

    @Override
    protected String label(OrderPricesData.PackagePriceListBean bean) {
        return bean.getPackageName();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        OrderPricesData.PackagePriceListBean bean = items.get(position);
        ReportUtil.getInstance().Click(AppConstant.TYPE_CLICK_ORD_PKG, bean.getPackageCode(), "", -1, position);
        Bundle bundle = new Bundle();
        // The URL is built by plain concatenation onto H5_ORDER_URL. For example, package code P1
        // and name Gold give
        // selectDuration.html?packageCode=P1&name=Gold&source=2&from=eduTv&recommendAction=
        // followed by the global orderWay.
        bundle.putString("code", AppConstant.H5_ORDER_URL + "selectDuration.html?packageCode=" + bean.getPackageCode() + "&name=" + bean.getPackageName() + "&source=2&from=eduTv&recommendAction=" + AppConstant.orderWay);
        // The package's background image becomes the checkout page's "postUrl".
        bundle.putString("postUrl", bean.getBackgroundImage());
        doAction("OPEN_PAY_H5", bundle);
    }
}
