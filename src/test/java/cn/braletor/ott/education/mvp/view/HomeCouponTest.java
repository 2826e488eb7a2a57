/*
 * Checks the coupon popup MainActivity shows after home loads, kept under the tag "point" in its
 * fragment manager. The campaign send code last shown is stored through YkSPUtil under memberCode
 * + "COUPON_SENDCODE" + userCode; record() reads it back, and the second test writes it to replay
 * the per-campaign count rule. resume() pauses and resumes the activity through Instrumentation so
 * home checks again for a popup. AppRun.loggedOut and leaveLoggedOut clear member state around
 * each test.
 */
package cn.braletor.ott.education.mvp.view;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.AppRun;
import cn.braletor.ott.education.event.MianCouponEvent;
import cn.braletor.ott.education.utils.YkSPUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** The coupon popup on home after the navigation loads, and claiming its coupons. */
@RunWith(RobolectricTestRunner.class)
public class HomeCouponTest {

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

    /** The popup on screen (waits for it), or null when none comes within ms. */
    private static Fragment popup(MainActivity main, long ms) {
        // With ms of 0 this is an immediate lookup; the wait's result is ignored because the next
        // line looks the fragment up again.
        AppRun.waitUntil(ms, () -> main.getSupportFragmentManager().findFragmentByTag("point") != null);
        return main.getSupportFragmentManager().findFragmentByTag("point");
    }

    private static String text(Fragment popup, int id) {
        return ((TextView) popup.getView().findViewById(id)).getText().toString();
    }

    private static void resume(MainActivity main) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
    }

    private static String record() {
        // The key includes memberCode and userCode, so a visitor and a signed-in member each keep
        // their own record.
        return YkSPUtil.getString(getApplication(), AppConstant.memberCode + "COUPON_SENDCODE" + AppConstant.userCode);
    }

    @Test
    public void aVisitorLogsInFromThePopupAndClaimsTheCoupons() {
        MainActivity main = HomeTest.home();
        Fragment popup = popup(main, 10000);
        assertEquals("恭喜获得英语课立减2元", text(popup, R.id.tv_title));
        assertEquals("2", text(popup, R.id.tv_sum));
        assertEquals("限定产品使用:满5元可用", text(popup, R.id.tv_des));
        // Showing the popup to a visitor already stores SEND2024_1.
        assertEquals("SEND2024_1", record());

        popup.getView().findViewById(R.id.btn_sure).performClick();
        Intent login = shadowOf(getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Confirming as a visitor opens the login screen with formWay "home" instead of claiming.
        assertEquals("home", login.getStringExtra("formWay"));
        AppRun.login("demo", "123456");
        // Gives the old popup time to close after login; the result is not checked.
        AppRun.waitUntil(500, () -> popup(main, 0) == null);
        resume(main);
        Fragment again = popup(main, 10000);
        again.getView().findViewById(R.id.btn_sure).performClick();
        Intent[] coupons = new Intent[1];
        // The one-element array carries the intent out of the lambda, whose captured locals must
        // be effectively final.
        assertTrue(AppRun.waitUntil(10000, () -> (coupons[0] = shadowOf(getApplication()).getNextStartedActivity()) != null));
        assertEquals(CouponActivity.class.getName(), coupons[0].getComponent().getClassName());
        assertEquals("恭喜领取成功", AppRun.toast());
        // The claim is kept as one campaign entry for member M10001.
        assertEquals(1, AppRun.kept("M10001", "campaigns"));

        EventBus.getDefault().post(new MianCouponEvent(true));
        // Claiming again through MianCouponEvent gets the "已有领取记录" (already claimed) toast.
        assertTrue(AppRun.waitUntil(10000, () -> "已有领取记录".equals(AppRun.toast())));
    }

    @Test
    public void thePopupShowsUpToItsCountPerCampaign() {
        AppRun.login("demo", "123456");
        MainActivity main = HomeTest.home();
        ((DialogFragment) popup(main, 10000)).dismiss();
        assertEquals("SEND2024_1", record());
        // Traced round by round. SEND2024_2 shows the popup and the record becomes SEND2024_3.
        // SEND2024_3 shows nothing and stays. OLD_5 shows it again and the record goes back to
        // SEND2024_1.
        String[] stored = {"SEND2024_2", "SEND2024_3", "OLD_5"};
        String[] after = {"SEND2024_3", "SEND2024_3", "SEND2024_1"};
        boolean[] shown = {true, false, true};
        for (int i = 0; i < stored.length; i++) {
            AppRun.waitUntil(500, () -> popup(main, 0) == null);
            YkSPUtil.put(getApplication(), AppConstant.memberCode + "COUPON_SENDCODE" + AppConstant.userCode, stored[i]);
            AppConstant.isClickLogin = true;
            resume(main);
            Fragment popup = popup(main, shown[i] ? 10000 : 3000);
            // The stored code is the assertion message, so a failure names its round.
            assertEquals(stored[i], shown[i], popup != null);
            assertEquals(after[i], record());
            if (popup != null) {
                ((DialogFragment) popup).dismiss();
            }
        }

        // several coupons, or one given several times, are summed up
        main.showCouponDialog(new Gson().fromJson("[{denomination:500,count:2},{denomination:1050,count:1}]",
                new TypeToken<java.util.List<cn.braletor.ott.education.entity.MainCouponData.CouponListData>>() {}.getType()));
        // Two coupons of 500 plus one of 1050 sum to 2050, shown as 20元 in the title; with several
        // coupons the description line is hidden.
        assertEquals("您有20元优惠券未领取", text(popup(main, 2000), R.id.tv_title));
        assertEquals(View.GONE, popup(main, 0).getView().findViewById(R.id.tv_des).getVisibility());
    }
}
