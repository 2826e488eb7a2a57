/*
 * Checks what clicking an order tile on the home grid does, using HomeTest and RecommendGridTest
 * to reach MainActivity and its grid. Logged out, the click goes to LoginActivity with formWay
 * "recommend". Logged in, MainActivity sets isRequestPrice while it asks for the tile's price, and
 * the answer decides what happens next: the price page, an "already ordered" toast, a failure
 * toast, or the package choice. Each test starts logged out and is left logged out afterwards.
 */
package cn.braletor.ott.education.mvp.fragment;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.AppRun;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.mvp.view.HomeTest;
import cn.braletor.ott.education.mvp.view.LoginActivity;
import cn.braletor.ott.education.mvp.view.MainActivity;
import cn.braletor.ott.education.mvp.view.OrderPriceActivity;
import cn.braletor.ott.education.mvp.view.OrderVipActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** Buying from a home tile (OPEN_ORDER / OPEN_ORDER_ALL): login first, then the server's price decides. */
@RunWith(RobolectricTestRunner.class)
public class BuyFromTileTest {

    /**
     * Two order tiles; the second uses the code NO_SUCH, which the price lookup cannot find.
     */
    private static final String TILES = "[{width:405,height:376,action:'OPEN_ORDER',code:'PKG_VIP',showName:'VIP会员'},"
            + "{width:405,height:376,action:'OPEN_ORDER',code:'NO_SUCH'}]";

    @BeforeClass
    public static void standIns() {
        AppRun.startStandIns();
    }

    @Before
    public void loggedOut() {
        AppRun.loggedOut();
    }

    @After
    public void leaveLoggedOut() {
        AppRun.leaveLoggedOut();
    }

    private static Intent opened() {
        Intent[] next = new Intent[1];
        // Polls for up to 10 s and returns null if nothing was started.
        AppRun.waitUntil(10000, () -> (next[0] = shadowOf(getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void aMemberBuysTheTilesProductAtTheServerPriceAfterLoggingIn() {
        MainActivity main = HomeTest.home();
        RecyclerView grid = RecommendGridTest.grid(main, 10);
        Intent login = RecommendGridTest.click(grid, 4);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("recommend", login.getStringExtra("formWay"));
        // The logged-out click on the grid's order tile also sets AppConstant.orderWay to "HED".
        assertEquals("HED", AppConstant.orderWay);

        // The grid is replaced with the two TILES so that positions 0 and 1 are known.
        grid = RecommendGridTest.tiles(main, TILES);
        login = RecommendGridTest.click(grid, 0);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("recommend", login.getStringExtra("formWay"));
        AppRun.login("demo", "123456");
        // After logging in, the same tile click asks for the price and opens the price page for
        // PKG_VIP.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent order = opened();
        assertEquals(OrderPriceActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("PKG_VIP", ((OrderPricesData.PackagePriceListBean) order.getSerializableExtra("orderPriceData")).getPackageCode());
        assertEquals("PKG_VIP", order.getStringExtra("code"));
        // The flag is cleared once the price page has been opened.
        assertFalse(main.isRequestPrice);
    }

    @Test
    public void anOrderedProductIsOnlyToldAndAFailedLookupFreesTheKeys() {
        // Logs in with an account that then buys VIP, so the PKG_VIP lookup reports it as ordered.
        AppRun.login("vip", "654321");
        AppRun.buyVip();
        MainActivity main = HomeTest.home();
        RecyclerView grid = RecommendGridTest.tiles(main, TILES);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The flag is set as soon as the tile is clicked, before the price answer arrives.
        assertTrue(main.isRequestPrice);
        // An ordered product shows the toast and starts no screen.
        assertTrue(AppRun.waitUntil(10000, () -> "已订购".equals(AppRun.toast())));
        assertNull(shadowOf(getApplication()).getNextStartedActivity());

        // The NO_SUCH lookup fails; the toast shows and the flag and loading state are cleared, so
        // keys work again.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(AppRun.waitUntil(10000, () -> "订购信息获取失败，请稍后重试".equals(AppRun.toast())));
        assertFalse(main.isRequestPrice);
        assertFalse(main.isLoading());

        // several packages go to the choice page
        HomeTest.page(main, RecommendFragment.class).setOrderPricesData(new Gson().fromJson(
                "{isOrder:0,packagePriceList:[{packageCode:'A'},{packageCode:'B'}]}", OrderPricesData.class));
        // The price data is fed straight in with isOrder 0 and two packages. It opens
        // OrderVipActivity carrying both packages, not the single-price page.
        Intent choice = shadowOf(getApplication()).getNextStartedActivity();
        assertEquals(OrderVipActivity.class.getName(), choice.getComponent().getClassName());
        assertEquals(2, ((List<?>) choice.getSerializableExtra("orderPackageData")).size());
    }
}
