/*
 * Runs the app's start from GuideActivity under the app's own YkTinkerApp. Whether the guide leads
 * to the agreement, the main screen or login depends on the installLogin preference and on
 * AppConstant's token and member fields, which each test sets before building the guide. Screens
 * opened by the start are picked up with AppRun.next or nextUp, or by polling Robolectric's queue
 * of started activities.
 */
package cn.braletor.ott.education.mvp.view;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.AppRun;
import cn.braletor.ott.education.YkTinkerApp;
import cn.braletor.ott.education.utils.YkSPUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** The program's start: YkTinkerApp, DalnotraApp, GuideActivity, then the screen the app opens. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void standIns() {
        AppRun.startStandIns();
    }

    @Test
    public void firstRunShowsTheAgreementAndAgreeOpensLogin() {
        assertTrue(getApplication() instanceof YkTinkerApp);
        Robolectric.buildActivity(GuideActivity.class).setup();
        // With no installLogin stored, the guide treats this as a first run and opens the
        // agreement.
        ProtocolActivity protocol = AppRun.next(ProtocolActivity.class, 5000);
        RecyclerView names = protocol.findViewById(R.id.rv_protocol_name);
        assertTrue(AppRun.waitUntil(10000, names::isShown));
        // Two agreement names are listed, and the web view has loaded the user agreement text.
        assertEquals(2, names.getAdapter().getItemCount());
        WebView page = protocol.findViewById(R.id.webview);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("用户协议"));

        protocol.findViewById(R.id.tv_agree).performClick();
        ActivityController<LoginActivity> login = AppRun.nextUp(LoginActivity.class, 15000);
        // Agreeing passes isAgree to login, creates the user code and stores installLogin "1",
        // which later tests set themselves to skip the agreement.
        assertTrue(login.get().getIntent().getBooleanExtra("isAgree", false));
        assertFalse(AppConstant.userCode.isEmpty());
        assertEquals("1", YkSPUtil.getString(getApplication(), "installLogin"));
        // Ends its QR poll, which would otherwise take a later test's scanned login.
        login.pause().stop().destroy();
    }

    @Test
    public void disagreeAsksAndExitEndsTheApp() {
        // State is cleared through AppRun.control's reset, so the report check below sees only
        // this test's report.
        AppRun.control("reset", null);
        ProtocolActivity protocol = Robolectric.buildActivity(ProtocolActivity.class, new Intent(getApplication(),
                ProtocolActivity.class).putExtra("ifShowAgreeButton", true).putExtra("action", "OPEN_AGREEMENT")).setup().get();
        protocol.findViewById(R.id.tv_disagree).performClick();
        // The dialog fragment is added asynchronously, so its tag is polled for up to 2 seconds.
        AppRun.waitUntil(2000, () -> protocol.getSupportFragmentManager().findFragmentByTag("protocol") != null);
        DialogFragment ask = (DialogFragment) protocol.getSupportFragmentManager().findFragmentByTag("protocol");
        ask.getView().findViewById(R.id.tv_exit).performClick();
        assertTrue(protocol.isFinishing());
        // Exiting must produce a stored report containing POFF.
        assertTrue(AppRun.waitUntil(5000, () -> AppRun.control("stored?kind=report", null).contains("POFF")));
    }

    @Test
    public void returningUserReachesTheMainScreen() {
        YkSPUtil.put(getApplication(), "installLogin", "1");
        Robolectric.buildActivity(GuideActivity.class).setup();
        MainActivity main = AppRun.next(MainActivity.class, 30000);
        assertTrue(AppConstant.userCode != null && !AppConstant.userCode.isEmpty());
    }

    @Test
    public void deepLinkSendsANonMemberToLoginAndAMemberToItsScreen() {
        YkSPUtil.put(getApplication(), "installLogin", "1");
        // An expired token makes the deep link's target require login.
        AppConstant.hqhy_token = "expired";
        Robolectric.buildActivity(GuideActivity.class, new Intent(getApplication(), GuideActivity.class)
                .setData(Uri.parse("dalnotra://open?action=OPEN_FAVOR&code=P001&back=1"))).setup();
        Intent login = nextStarted(30000);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Login receives the deep link's action as secondAction and type guide, and returnHome is
        // set to home.
        assertEquals("OPEN_FAVOR", login.getStringExtra("secondAction"));
        assertEquals("guide", login.getStringExtra("type"));
        assertEquals("home", AppConstant.returnHome);

        // After a login, the same action passed in the param extra reaches MyCollectionActivity
        // directly.
        AppRun.login("demo", "123456");
        Robolectric.buildActivity(GuideActivity.class, new Intent(getApplication(), GuideActivity.class)
                .putExtra("param", "action=OPEN_FAVOR&code=P001")).setup();
        AppRun.next(MyCollectionActivity.class, 30000);
        assertEquals("M10001", AppConstant.memberCode);
    }

    private static Intent nextStarted(long ms) {
        Intent[] started = new Intent[1];
        // Each poll takes one intent off Robolectric's queue, and the one-element array lets the
        // lambda hand back the first non-null intent.
        assertTrue(AppRun.waitUntil(ms, () -> (started[0] = shadowOf(getApplication()).getNextStartedActivity()) != null));
        return started[0];
    }
}
