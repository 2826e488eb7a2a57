/*
 * Opens MultimediaActivity through an ActivityController, so tests can pause and resume it the way
 * returning from login or payment does. signedOut resets the server and clears the session before
 * each test. An action that needs a session opens LoginActivity with formWay "detail". After
 * signing in, the controller is cycled through pause and resume so the screen reloads with the
 * session. The paid test also sets the static order flag to make the screen show its open button.
 */
package cn.braletor.ott.education.mvp.view;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.AppRun;
import cn.braletor.ott.education.mvp.fragment.MultimediaImageFragment;
import cn.braletor.ott.education.utils.YkSPUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** A multimedia product: like and favour behind login, ordering behind login, and the order state. */
@RunWith(RobolectricTestRunner.class)
public class MultimediaTest {

    @BeforeClass
    public static void standIns() {
        AppRun.startStandIns();
    }

    @Before
    public void signedOut() {
        AppRun.control("reset", null);
        AppConstant.hqhy_token = "";
        YkSPUtil.put(getApplication(), "hqhy_token", "");
        shadowOf(getApplication()).clearNextStartedActivities();
    }

    private static ActivityController<MultimediaActivity> open(String code) {
        ActivityController<MultimediaActivity> c = Robolectric.buildActivity(MultimediaActivity.class,
                new Intent(getApplication(), MultimediaActivity.class).putExtra("code", code).putExtra("action", "OPEN_MEDIA_PRODUCT")).setup();
        // The screen counts as open once loading has finished and at least one content fragment is
        // attached.
        assertTrue(AppRun.waitUntil(10000, () -> !c.get().isLoading() && c.get().getSupportFragmentManager().getFragments().size() > 0));
        return c;
    }

    private static ActivityController<LoginActivity> askedToLogin() {
        // Returns the login activity's controller, so the caller can either drive the login or end
        // its lifecycle.
        ActivityController<LoginActivity> login = AppRun.nextUp(LoginActivity.class, 5000);
        assertEquals("detail", login.get().getIntent().getStringExtra("formWay"));
        return login;
    }

    @Test
    public void theFreeImageOpensAtOnceAndLikeAndFavourWaitForLogin() {
        ActivityController<MultimediaActivity> c = open("MM001");
        MultimediaActivity screen = c.get();
        // The free product MM001 shows the image fragment straight away, with no order step.
        assertTrue(screen.getSupportFragmentManager().getFragments().get(0) instanceof MultimediaImageFragment);

        screen.clickBtn(R.id.btn_img_like);
        LoginActivity login = askedToLogin().get();
        login.findViewById(R.id.btn_way_account).performClick();
        ((EditText) login.findViewById(R.id.et_account)).setText("demo");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        // A successful login finishes the login screen by itself.
        assertTrue(AppRun.waitUntil(10000, login::isFinishing));
        // Resuming makes the screen fetch again with the new session; the wait lasts until its
        // favourite state has been read.
        c.pause().resume();
        assertTrue(AppRun.waitUntil(10000, () -> !screen.isLoading() && screen.isRequestCollectSuccess()));

        screen.clickBtn(R.id.btn_img_like);
        screen.clickBtn(R.id.btn_img_collect);
        // Counts the likes and favourites the server holds for M10001, each expected to be exactly
        // 1.
        assertTrue(AppRun.waitUntil(10000, () -> AppRun.kept("M10001", "likes") == 1 && AppRun.kept("M10001", "favourites") == 1));
        assertTrue(AppRun.waitUntil(5000, () -> AppConstant.isCurrentFavorite == 1));
        assertTrue(AppRun.control("state", null).contains("\"productCode\":\"MM001\""));
    }

    @Test
    public void anUnpaidProductOrdersBehindLoginAndOpensOnlyOncePaid() {
        ActivityController<MultimediaActivity> c = open("MM002");
        MultimediaActivity screen = c.get();
        View order = screen.findViewById(R.id.btn_order), open = screen.findViewById(R.id.btn_open);
        // An unpaid product offers ordering and hides the open button.
        assertEquals(View.VISIBLE, order.getVisibility());
        assertEquals(View.GONE, open.getVisibility());

        screen.clickBtn(R.id.btn_order);
        // Ended at once: its QR poll would otherwise take a later test's scanned login.
        askedToLogin().pause().stop().destroy();
        // Signs in without the login screen, which has just been destroyed.
        AppRun.login("demo", "123456");
        c.pause().resume();
        assertTrue(AppRun.waitUntil(10000, () -> !screen.isLoading()));
        screen.clickBtn(R.id.btn_order);
        Intent cashier = shadowOf(getApplication()).getNextStartedActivity();
        assertEquals(OrderPayH5Activity.class.getName(), cashier.getComponent().getClassName());
        assertTrue(cashier.getStringExtra("code").startsWith(AppConstant.H5_ORDER_URL + "createOrderSingle.html?code=MM002&"));
        // Price, discount and policy values in the cashier URL come from the product's pricing.
        assertTrue(cashier.getStringExtra("code").contains("&price=500&discountPrice=300&policyCode=POL_MM002&policyType=2&source=3"));

        c.pause().resume();
        // Coming back from the cashier without paying leaves the open button hidden.
        assertEquals("back unpaid", View.GONE, open.getVisibility());
        AppConstant.isOrderFlagTwo = true;
        c.pause().resume();
        assertEquals(View.VISIBLE, open.getVisibility());
        screen.clickBtn(R.id.btn_open);
        // Opening adds a web view to the screen, so the wait polls until findViewById finds it.
        assertTrue(AppRun.waitUntil(5000, () -> screen.findViewById(R.id.web_view) != null));
        WebView page = screen.findViewById(R.id.web_view);
        assertEquals("http://127.0.0.1:18080/pic/MM002-content.png", shadowOf(page).getLastLoadedUrl());
    }
}
