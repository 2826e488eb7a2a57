/*
 * Drives the help screen's debug button under two server answers: authorised and not. Each test
 * first resets AppRun's control state and the AppConstant debug flags. openDebugSwitch then builds
 * HelpFeedbackActivity, waits for isDebugLog, and moves focus right from btn_debug. The
 * authorisation switch counts as reachable only if it then holds focus. The authorised test grants
 * access for the same device code that device() sets, so the two codes must match.
 */
package cn.braletor.ott.education.mvp.view;

import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.AppRun;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The help screen's debug switch, reachable only with the server's authorisation, opens the log
 * stream to the debug-log stand-in. (The host has no logcat binary, so no log line follows.)
 */
@RunWith(RobolectricTestRunner.class)
public class DebugLogTest {

    @BeforeClass
    public static void standIns() {
        AppRun.startStandIns();
    }

    @Before
    public void device() {
        // Reset before setting flags, so an authorisation granted by an earlier test cannot open
        // the switch in this one.
        AppRun.control("reset", null);
        AppConstant.deviceCode = "DEV_DEBUG01";
        AppConstant.isNetConnect = true;
        AppConstant.isStartLog = false;
        AppConstant.isDebugLog = false;
    }

    private static TextView openDebugSwitch(boolean expectAuthorised) {
        HelpFeedbackActivity help = Robolectric.buildActivity(HelpFeedbackActivity.class).setup().get();
        // The result is ignored. In the unauthorised case the wait is meant to time out after 3000
        // ms, which gives any late answer time to land before the focus check.
        AppRun.waitUntil(expectAuthorised ? 10000 : 3000, () -> AppConstant.isDebugLog);
        help.findViewById(R.id.btn_debug).requestFocus();
        // Focus landing on btn_debug_authorization after this key press is what the tests take as
        // the switch being reachable.
        help.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        TextView debugSwitch = help.findViewById(R.id.btn_debug_authorization);
        return debugSwitch.isFocused() ? debugSwitch : null;
    }

    @Test
    public void authorisedSwitchStreamsToTheDebugServer() {
        // status=1 authorises the code DEV_DEBUG01, which is the deviceCode that device() assigns.
        AppRun.control("debug?code=DEV_DEBUG01&status=1", null);
        TextView debugSwitch = openDebugSwitch(true);
        assertTrue("switch not reachable with authorisation", debugSwitch != null);
        debugSwitch.performClick();
        // The click starts streaming asynchronously, so this polls the recorded debuglog requests
        // until one carries this device's code.
        assertTrue(AppRun.waitUntil(10000, () ->
                AppRun.control("stored?kind=debuglog", null).contains("debug/log?deviceCode=DEV_DEBUG01")));
    }

    @Test
    public void withoutAuthorisationTheSwitchIsOutOfReach() {
        assertTrue(openDebugSwitch(false) == null);
        // A true flag here would mean the screen took debug mode without the server's answer.
        assertFalse(AppConstant.isDebugLog);
    }
}
