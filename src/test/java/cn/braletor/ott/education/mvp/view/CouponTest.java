/*
 * Tests the coupon screen for a signed-in user. open() launches CouponActivity with action
 * OPEN_COUPON. item() waits until the header count text shows the expected total and the row at
 * the given position is bound. The user starts with one coupon, and tests that add a coupon expect
 * two. @After turns the network flag back on, because one test sets it off.
 */
package cn.braletor.ott.education.mvp.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.AppRun;
import cn.braletor.ott.education.mvp.interactor.MainModel;
import cn.braletor.ott.education.utils.YkSPUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** My coupons, opened from the "my" page's coupon button (doAction("OPEN_COUPON", null)). */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {

    @BeforeClass
    public static void standIns() {
        AppRun.startStandIns();
    }

    @Before
    public void signIn() {
        AppRun.signedIn();
    }

    @After
    public void online() {
        AppConstant.isNetConnect = true;
    }

    private static CouponActivity open() {
        Bundle b = new Bundle();
        b.putString("action", "OPEN_COUPON");
        return AppRun.open(CouponActivity.class, b);
    }

    private static View item(CouponActivity screen, int count, int position) {
        TextView total = screen.findViewById(R.id.tv_coupon_count);
        RecyclerView list = screen.findViewById(R.id.rv_coupon);
        assertTrue(AppRun.waitUntil(10000, () -> ("优惠券（" + count + "张）").equals(total.getText().toString())
                && list.findViewHolderForAdapterPosition(position) != null));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aPlatformCouponOpensTheVipPageAndAProductCouponTheCashierAtServerPrices() {
        String[] claimed = new String[1];
        // Claims coupon SEND2024 through MainModel so the list holds two, then waits until the
        // reply has arrived.
        new MainModel().requestMainCouponDataLQ(2, AppConstant.memberCode, AppConstant.userCode, "SEND2024")
                .subscribe(s -> claimed[0] = s, Throwable::printStackTrace);
        assertTrue(AppRun.waitUntil(10000, () -> claimed[0] != null));
        CouponActivity screen = open();
        // The first coupon opens the VIP page directly.
        item(screen, 2, 0).performClick();
        assertEquals(DredgeVipsActivity.class.getName(),
                shadowOf(getApplication()).getNextStartedActivity().getComponent().getClassName());
        item(screen, 2, 1).performClick();
        Intent[] cashier = new Intent[1];
        // The second coupon opens the cashier only after an asynchronous price lookup, so the next
        // activity is polled.
        assertTrue(AppRun.waitUntil(10000, () -> (cashier[0] = shadowOf(getApplication()).getNextStartedActivity()) != null));
        assertEquals(OrderPayH5Activity.class.getName(), cashier[0].getComponent().getClassName());
        String url = cashier[0].getStringExtra("code");
        assertTrue(url, url.startsWith(AppConstant.H5_ORDER_URL + "createOrderSingle.html?code=P002&"));
        // The cashier URL carries the server's price 990, discount price 590 and policy fields.
        assertTrue(url, url.contains("&price=990&discountPrice=590&policyCode=POL_P002&policyType=2&"));
    }

    @Test
    public void aCouponIsRefusedBeforeItsStartByServerTime() {
        // Adds CP_LATER to the member, which appears second with the not-yet-active status.
        // Clicking it shows a toast and opens nothing.
        AppRun.control("coupon?memberCode=M10001&code=CP_LATER", null);
        View later = item(open(), 2, 1);
        assertEquals("待生效", ((TextView) later.findViewById(R.id.tv_status)).getText().toString());
        later.performClick();
        assertTrue(AppRun.waitUntil(2000, () -> ShadowToast.getLatestToast() != null && "优惠券还未到使用时间，请耐心等待"
                .equals(((TextView) ShadowToast.getLatestToast().getView()).getText().toString())));
        assertNull(shadowOf(getApplication()).getNextStartedActivity());
    }

    @Test
    public void openingWithTheCouponFlagTakesTheCouponMessagesOffTheCounters() {
        // With the open flag set for this member, opening the screen takes the coupon messages off
        // the counters: MESSAGE_OTHER goes from 3 to 2 and MESSAGE_COUPON from 1 to 0.
        YkSPUtil.putBoolean(getApplication(), AppConstant.memberCode + "_COUPON_OPEN", true);
        YkSPUtil.putInt(getApplication(), "MESSAGE_OTHER", 3);
        YkSPUtil.putInt(getApplication(), "MESSAGE_COUPON", 1);
        open();
        assertEquals(2, YkSPUtil.getInt(getApplication(), "MESSAGE_OTHER"));
        assertEquals(0, YkSPUtil.getInt(getApplication(), "MESSAGE_COUPON"));
    }

    @Test
    public void retryAfterAnOfflineFailureReloadsTheList() {
        String token = AppConstant.hqhy_token;
        // An expired token together with the offline flag makes the first load fail and show a
        // dialog.
        AppConstant.hqhy_token = "expired";
        AppConstant.isNetConnect = false;
        CouponActivity screen = open();
        assertTrue(AppRun.waitUntil(10000, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()));
        // Token and network are restored before pressing the dialog's enter button, so the retry
        // loads the one coupon.
        AppConstant.hqhy_token = token;
        AppConstant.isNetConnect = true;
        ShadowDialog.getLatestDialog().findViewById(R.id.pop_button_enter).performClick();
        item(screen, 1, 0);
    }
}
