/*
 * Drives the VIP purchase screens against the billing service reached through RemoteDataSource and
 * AppRun.control. vipPackage reads the first package from the price list. qrCashier opens the
 * price screen with it and clicks the first price to reach the QR cashier. The tests check that
 * each cashier stays open, and AppConstant.isOrderFlagTwo stays false, until a "pay" control call
 * marks the pre-order as paid. The order list, order detail, membership and result screens then
 * show the order. signIn resets the flag to false because the successful tests set it to true.
 */
package cn.braletor.ott.education.mvp.view;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.AppRun;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.utils.YkSPUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** VIP offers, the H5 cashier, the QR cashier and the order screens against the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    @BeforeClass
    public static void standIns() {
        AppRun.startStandIns();
    }

    @Before
    public void signIn() {
        AppRun.signedIn();
        AppConstant.isOrderFlagTwo = false;
    }

    private static OrderPricesData.PackagePriceListBean vipPackage() {
        // blockingFirst waits on the test thread for the first response. get(0) needs at least one
        // package in the list.
        return RemoteDataSource.getInstance().Apiservice().getAllAssetPrices(AppConstant.serviceGroupCode, AppConstant.comboCode)
                .blockingFirst().getData().getPackagePriceList().get(0);
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static ArrayList<String> rows(ListView list) {
        ArrayList<String> out = new ArrayList<>();
        // Each row is the item's String.valueOf, so the assertions compare the adapter items' text
        // form. A missing adapter gives an empty list.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) out.add(String.valueOf(list.getAdapter().getItem(i)));
        return out;
    }

    /** Picks the first price of the VIP package and returns the QR cashier it opens, with the pre-order in "code". */
    private static OrderQrCodeActivity qrCashier() {
        Bundle b = new Bundle();
        b.putSerializable("orderPriceData", vipPackage());
        b.putString("code", "PKG_VIP");
        OrderPriceActivity price = AppRun.open(OrderPriceActivity.class, b);
        assertEquals("VIP会员", text(price, R.id.tv_title));
        ListView list = price.findViewById(R.id.list_view);
        // Clicks price position 0 with no view. The cashier it opens carries the new pre-order in
        // its "code" extra.
        list.performItemClick(null, 0, 0);
        return AppRun.next(OrderQrCodeActivity.class, 10000);
    }

    @Test
    public void vipOffersGoToTheH5CashierWhichClosesOnlyOnAPaymentTheBillingConfirms() {
        Bundle b = new Bundle();
        b.putString("action", "OPEN_DREDGE_VIP");
        DredgeVipsActivity vip = AppRun.open(DredgeVipsActivity.class, b);
        RecyclerView rows = vip.findViewById(R.id.derdgeVipRecyclerView);
        // A one-element array because the lambda may assign only through effectively final locals.
        // It holds the nested package list found at row 1.
        RecyclerView[] packages = new RecyclerView[1];
        assertTrue(AppRun.waitUntil(10000, () -> rows.findViewHolderForAdapterPosition(1) != null
                && (packages[0] = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.home_reco_name)) != null
                && packages[0].findViewHolderForAdapterPosition(0) != null));
        packages[0].findViewHolderForAdapterPosition(0).itemView.performClick();
        OrderPayH5Activity cashier = AppRun.next(OrderPayH5Activity.class, 5000);
        WebView web = cashier.findViewById(R.id.web_view);
        // Only the URL prefix is checked: package PKG_VIP, the name and source=2.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(AppConstant.H5_ORDER_URL + "selectDuration.html?packageCode=PKG_VIP&name=VIP会员&source=2"));

        // The cashier page creates the pre-order and, once paid, goes to the pay callback.
        String preOrder = RemoteDataSource.getInstance().Apiservice().createPreOrder("PKG_VIP", AppConstant.memberCode, AppConstant.agentCode,
                AppConstant.comboCode, AppConstant.serviceGroupCode, "POL_VIP_M", "1990", null, null, "0", null, null)
                .blockingFirst().getData().getPreOrderCode();
        String callback = AppConstant.PAY_CALLBACK + "?preOrderCode=" + preOrder;
        // The client takes over the pay callback URL. Before any payment, the cashier must still
        // be open 2000 ms later and the flag must be false.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, callback));
        assertFalse(AppRun.waitUntil(2000, cashier::isFinishing));
        assertFalse(AppConstant.isOrderFlagTwo);

        // Marks the pre-order as paid. The same callback is then replayed, and now both the
        // cashier and the VIP offers screen finish.
        AppRun.control("pay?preOrderCode=" + preOrder, null);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, callback);
        assertTrue(AppRun.waitUntil(10000, () -> cashier.isFinishing() && vip.isFinishing()));
        assertTrue(AppConstant.isOrderFlagTwo);
    }

    @Test
    public void theQrCashierCompletesAfterThePaymentAndTheOrderScreensShowTheOrder() {
        OrderQrCodeActivity qr = qrCashier();
        String preOrder = qr.getIntent().getStringExtra("code");
        // The QR image has been set from the pre-order before the payment.
        assertNotNull(((android.widget.ImageView) qr.findViewById(R.id.iv_qr)).getDrawable());
        AppRun.control("pay?preOrderCode=" + preOrder, null);
        assertTrue(AppRun.waitUntil(10000, qr::isFinishing));
        assertTrue(AppConstant.isOrderFlagTwo);
        assertEquals("订购成功", AppRun.toast());

        OrderListActivity list = AppRun.open(OrderListActivity.class, new Bundle());
        ListView orders = list.findViewById(R.id.list_view);
        assertTrue(AppRun.waitUntil(10000, () -> rows(orders).size() == 1));
        // The row itself is the failure message, so a mismatch shows the text that was actually
        // listed.
        assertTrue(rows(orders).get(0), rows(orders).get(0).startsWith("VIP会员  ¥19.9  "));
        orders.performItemClick(null, 0, 0);
        OrderDetailActivity detail = AppRun.next(OrderDetailActivity.class, 5000);
        // Waits until the paid price is loaded before checking the other fields. The total of 30.0
        // differs from the paid 19.9.
        assertTrue(AppRun.waitUntil(10000, () -> "19.9".equals(text(detail, R.id.pay_price))));
        assertEquals("VIP会员", text(detail, R.id.tv_title));
        assertEquals("¥ 30.0", text(detail, R.id.total_price));
        assertEquals("微信支付", text(detail, R.id.pay_way));

        MyOrderActivity mine = AppRun.open(MyOrderActivity.class, new Bundle());
        // My orders must list exactly the same rows as the order list.
        assertTrue(AppRun.waitUntil(10000, () -> rows(mine.findViewById(R.id.list_view)).equals(rows(orders))));
        Bundle b = new Bundle();
        b.putString("code", preOrder);
        OrderCodeActivity result = AppRun.open(OrderCodeActivity.class, b);
        // The result screen shows the pre-order code followed by its paid state.
        assertTrue(AppRun.waitUntil(10000, () -> text(result, R.id.tv_msg).equals("订单号：" + preOrder + "\n已支付")));
        PPTVOrderVipActivity pptv = AppRun.open(PPTVOrderVipActivity.class, new Bundle());
        assertTrue(AppRun.waitUntil(10000, () -> "您已开通会员".equals(text(pptv, R.id.tv_msg))));
        // Two membership prices are listed, the monthly 19.9 and the yearly 199.0.
        assertEquals("[VIP会员月卡  ¥19.9, VIP会员年卡  ¥199.0]", rows(pptv.findViewById(R.id.list_view)).toString());
        ArrayList<OrderPricesData.PackagePriceListBean> packages = new ArrayList<>();
        packages.add(vipPackage());
        b = new Bundle();
        b.putSerializable("orderPackageData", packages);
        OrderVipActivity choose = AppRun.open(OrderVipActivity.class, b);
        ((ListView) choose.findViewById(R.id.list_view)).performItemClick(null, 0, 0);
        // Choosing the first package opens the H5 cashier, whose "code" extra carries the
        // selectDuration URL for PKG_VIP.
        assertTrue(AppRun.next(OrderPayH5Activity.class, 5000).getIntent().getStringExtra("code").contains("selectDuration.html?packageCode=PKG_VIP&"));

        // another app opens the order's pay detail through the start screen's router
        YkSPUtil.put(getApplication(), "installLogin", "1");
        // The order code is read from the detail screen's own intent, so the pay detail opens the
        // same order.
        Robolectric.buildActivity(GuideActivity.class, new Intent(getApplication(), GuideActivity.class)
                .putExtra("param", "action=OPEN_ORDER_PAY_DETAIL&code=" + detail.getIntent().getStringExtra("code"))).setup();
        OrderPayDetailActivity pay = AppRun.next(OrderPayDetailActivity.class, 30000);
        assertTrue(AppRun.waitUntil(10000, () -> "19.9".equals(text(pay, R.id.pay_price))));
        assertEquals("微信支付", text(pay, R.id.pay_way));
    }

    @Test
    public void withoutThePaymentNothingCompletesAndNoOrderIsListed() {
        PPTVOrderVipActivity pptv = AppRun.open(PPTVOrderVipActivity.class, new Bundle());
        assertTrue(AppRun.waitUntil(10000, () -> "请选择要开通的会员".equals(text(pptv, R.id.tv_msg))));
        ((ListView) pptv.findViewById(R.id.list_view)).performItemClick(null, 0, 0);
        OrderQrCodeActivity qr = AppRun.next(OrderQrCodeActivity.class, 10000);
        // With no payment, the QR cashier is still open after 4000 ms and the flag is unchanged.
        assertFalse(AppRun.waitUntil(4000, qr::isFinishing));
        assertFalse(AppConstant.isOrderFlagTwo);
        Bundle b = new Bundle();
        b.putString("code", qr.getIntent().getStringExtra("code"));
        OrderCodeActivity result = AppRun.open(OrderCodeActivity.class, b);
        // The result for the unpaid pre-order ends with the unpaid state.
        assertTrue(AppRun.waitUntil(10000, () -> text(result, R.id.tv_msg).endsWith("\n未支付")));
        OrderListActivity list = AppRun.open(OrderListActivity.class, new Bundle());
        assertTrue(AppRun.waitUntil(10000, () -> list.findViewById(R.id.tv_no_data).getVisibility() == android.view.View.VISIBLE));
        assertTrue(rows(list.findViewById(R.id.list_view)).isEmpty());
    }
}
