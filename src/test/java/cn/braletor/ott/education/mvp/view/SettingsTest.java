/*
 * Checks where each row of the settings screen and the about page leads. click presses a view and
 * asserts the class of the next started activity, then returns its intent so extras can be
 * checked. qrTitle presses a row that opens a popup instead and returns the popup's title.
 */
package cn.braletor.ott.education.mvp.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppRun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** Settings (the home screen's about icon: doAction("OPEN_ABOUT_US", null)) and the about page. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @BeforeClass
    public static void standIns() {
        AppRun.startStandIns();
    }

    private static Intent click(Activity screen, int id, Class<?> opens) {
        screen.findViewById(id).performClick();
        Intent next = shadowOf(getApplication()).getNextStartedActivity();
        assertEquals(opens.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Reads the most recent popup, so the click must have opened one. The isShowing assertion
     * catches the case where it did not.
     */
    private static String qrTitle(Activity screen, int id) {
        screen.findViewById(id).performClick();
        PopupWindow popup = shadowOf(getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return ((TextView) popup.getContentView().findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void eachSettingsRowOpensWhatItNames() {
        Bundle extras = new Bundle();
        extras.putString("action", "OPEN_ABOUT_US");
        SetingActivity screen = AppRun.open(SetingActivity.class, extras);
        // The feedback row passes no "fromWhere" extra. The version row and the zdgj row open the
        // same screen, and only the zdgj row sets "fromWhere" to "seting".
        assertNull(click(screen, R.id.btn_feedback, HelpFeedbackActivity.class).getStringExtra("fromWhere"));
        click(screen, R.id.btn_version, HelpFeedbackActivity.class);
        assertEquals("seting", click(screen, R.id.btn_zdgj, HelpFeedbackActivity.class).getStringExtra("fromWhere"));
        click(screen, R.id.btn_service, ProtocolActivity.class);
        assertEquals("加入客服QQ群", qrTitle(screen, R.id.btn_qq));
        assertEquals("关注公众号", qrTitle(screen, R.id.btn_gzh));
    }

    @Test
    public void theAboutPageOpensThePlayerConfigAndTheAgreement() {
        AboutUsActivity screen = AppRun.open(AboutUsActivity.class, new Bundle());
        // The player config row opens its screen with the action "OPEN_BASIS_CONFIG".
        assertEquals("OPEN_BASIS_CONFIG", click(screen, R.id.rl_player_config, BasisConfigActivity.class).getStringExtra("action"));
        click(screen, R.id.rl_agreement, ProtocolActivity.class);
    }
}
