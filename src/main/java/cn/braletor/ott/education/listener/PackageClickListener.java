/*
 * Callback for a package click, passing url, type, course point and the price bean.
 */
package cn.braletor.ott.education.listener;

import cn.braletor.ott.education.entity.OrderPricesData;

public interface PackageClickListener {

    void clickItem(String url, String type, int coursePoint, OrderPricesData.PackagePriceListBean bean);
}
