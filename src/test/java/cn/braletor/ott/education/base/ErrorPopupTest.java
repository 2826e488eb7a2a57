/*
 * Makes requests fail on purpose by pointing AppConstant.OMS_BASE_URL at loopback port 1. It then
 * drives the pointDialog that the screen shows, reading its error code text and clicking feedback
 * or retry. Each helper call to assertStarted polls the shadow application's started activities,
 * so the order of clicks decides which Intent is found. The first test restores the saved base URL
 * before retrying, so the retried load succeeds.
 */
package cn.braletor.ott.education.base;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.AppRun;
import cn.braletor.ott.education.mvp.view.GuideActivity;
import cn.braletor.ott.education.mvp.view.LoginActivity;
import cn.braletor.ott.education.mvp.view.NetworkDiagnosisActivity;
import cn.braletor.ott.education.mvp.view.ProblemFeedbackActivity;
import cn.braletor.ott.education.mvp.view.ProtocolActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** The error popup: retry runs the screen's initData again; feedback opens network diagnosis or problem feedback. */
@RunWith(RobolectricTestRunner.class)
public class ErrorPopupTest {

    @BeforeClass
    public static void standIns() {
        AppRun.startStandIns();
    }

    @Test
    public void retryAfterAFailedAgreeReloadsAndAgreeWorksAgain() {
        // The real base URL is kept here so it can be put back before retry.
        String oms = AppConstant.OMS_BASE_URL;
        // Nothing listens on port 1, so the agree request fails at the transport level rather than
        // with a server answer.
        AppConstant.OMS_BASE_URL = "http://127.0.0.1:1/";
        ProtocolActivity protocol = Robolectric.buildActivity(ProtocolActivity.class, new Intent(getApplication(),
                ProtocolActivity.class).putExtra("ifShowAgreeButton", true).putExtra("action", "OPEN_AGREEMENT")).setup().get();
        // The agree button is pressed only after the protocol list is shown, so the first load has
        // already finished.
        assertTrue(AppRun.waitUntil(10000, () -> protocol.findViewById(R.id.rv_protocol_name).isShown()));
        protocol.findViewById(R.id.tv_agree).performClick();
        assertTrue(AppRun.waitUntil(15000, () -> protocol.pointDialog != null && protocol.pointDialog.isShowing()));
        // The code text is the request's name followed by "-1002", the code that a refused
        // connection maps to.
        assertEquals("错误代码：" + AppConstant.GUIDE_REQUEST_AUTH + "-1002",
                ((TextView) protocol.pointDialog.findViewById(R.id.tv_code)).getText().toString());

        // For this transport failure, feedback opens network diagnosis.
        protocol.pointDialog.findViewById(R.id.button_feedback).performClick();
        assertStarted(NetworkDiagnosisActivity.class);

        AppConstant.OMS_BASE_URL = oms;
        // Retry runs after the URL is restored, so the reload it triggers reaches the server.
        protocol.pointDialog.findViewById(R.id.pop_button_enter).performClick();
        // Retry counts as done only once the dialog is hidden and loading has ended.
        assertTrue(AppRun.waitUntil(10000, () -> !protocol.pointDialog.isShowing() && !protocol.isLoading()));
        View agree = protocol.findViewById(R.id.tv_agree);
        // The second agree is sent as a DPAD_CENTER down/up pair on the focused button, the way a
        // remote control presses it.
        assertTrue(agree.requestFocus());
        protocol.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        protocol.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        // Ended at once: its QR poll would otherwise take a later test's scanned login.
        AppRun.nextUp(LoginActivity.class, 15000).pause().stop().destroy();
        // After a successful agree the popup must stay hidden.
        assertTrue(!protocol.pointDialog.isShowing());
    }

    @Test
    public void aServerRefusalOffersProblemFeedback() {
        // With channelType "1" the guide takes a path whose server answer is the refusal E0001008
        // checked below.
        AppConstant.channelType = "1";
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertTrue(AppRun.waitUntil(20000, () -> guide.pointDialog != null && guide.pointDialog.isShowing()));
        assertEquals("错误代码：" + AppConstant.GUIDE_BOX_LOGIN + "-E0001008",
                ((TextView) guide.pointDialog.findViewById(R.id.tv_code)).getText().toString());
        guide.pointDialog.findViewById(R.id.button_feedback).performClick();
        // A server refusal, unlike the transport failure above, opens problem feedback with
        // errorType "4".
        assertEquals("4", assertStarted(ProblemFeedbackActivity.class).getStringExtra("errorType"));
    }

    private static Intent assertStarted(Class<?> type) {
        Intent[] started = new Intent[1];
        // Keeps taking started Intents for up to 2 s until one targets the given class. Intents
        // for other classes taken on the way are dropped.
        assertTrue(AppRun.waitUntil(2000, () -> (started[0] = shadowOf(getApplication()).getNextStartedActivity()) != null
                && started[0].getComponent().getClassName().equals(type.getName())));
        return started[0];
    }
}
