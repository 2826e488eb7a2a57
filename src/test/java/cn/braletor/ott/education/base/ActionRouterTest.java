/*
 * Uses a ProtocolActivity as the BaseActivity that calls doAction for a series of action names.
 * After each call it takes the Intent the shadow application recorded and checks its target class
 * and extras. AppConstant.hqhy_token is switched from empty to set halfway through, so OPEN_FAVOR
 * and OPEN_PLAY_HISTORY are checked both when they lead to LoginActivity and when they reach their
 * own screens. The helper open() reads the next started activity right after doAction, so it needs
 * each action to start its screen before doAction returns.
 */
package cn.braletor.ott.education.base;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.AppRun;
import cn.braletor.ott.education.mvp.view.LoginActivity;
import cn.braletor.ott.education.mvp.view.MyCollectionActivity;
import cn.braletor.ott.education.mvp.view.MyLikeVideoActivity;
import cn.braletor.ott.education.mvp.view.MyPlayHistoryActivity;
import cn.braletor.ott.education.mvp.view.PlayerActivity;
import cn.braletor.ott.education.mvp.view.ProtocolActivity;
import cn.braletor.ott.education.mvp.view.SearchMultiActivity;
import cn.braletor.ott.education.mvp.view.SpecialEntranceActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** BaseActivity.doAction: an action opens its screen with "action" added; unknown ones toast; some need a login. */
@RunWith(RobolectricTestRunner.class)
public class ActionRouterTest {

    private BaseActivity<?> screen;

    @BeforeClass
    public static void standIns() {
        AppRun.startStandIns();
    }

    @Test
    public void actionsOpenTheirScreensUnknownOnesToastAndGatedOnesNeedALogin() {
        screen = Robolectric.buildActivity(ProtocolActivity.class).setup().get();
        // Drops any starts queued while the host screen was set up, so open() reads only the
        // Intent that the action produced.
        shadowOf(getApplication()).clearNextStartedActivities();
        // An empty token is the logged-out case, so gated actions must go to LoginActivity.
        AppConstant.hqhy_token = "";
        assertEquals("OPEN_SEARCH", open("OPEN_SEARCH", SearchMultiActivity.class).getStringExtra("action"));
        // This action is expected to reach SpecialEntranceActivity with the assetType extra "12".
        assertEquals("12", open("OPEN_MEDIA_PACKAGE_0", SpecialEntranceActivity.class).getStringExtra("assetType"));
        assertTrue(open("OPEN_TV_PLAYER", PlayerActivity.class).getBooleanExtra("isTvPlay", false));
        open("OPEN_LIKE_VIDEO", MyLikeVideoActivity.class);
        // A gated action that is redirected to login still carries its own name in the "action"
        // extra.
        assertEquals("OPEN_FAVOR", open("OPEN_FAVOR", LoginActivity.class).getStringExtra("action"));
        open("OPEN_PLAY_HISTORY", LoginActivity.class);

        AppConstant.hqhy_token = "token";
        open("OPEN_FAVOR", MyCollectionActivity.class);
        open("OPEN_PLAY_HISTORY", MyPlayHistoryActivity.class);

        // Both an empty action and an unknown name must start nothing and show the same toast
        // text.
        for (String action : new String[]{"", "OPEN_NOTHING"}) {
            // The reset makes getLatestToast refer only to the toast from this iteration.
            ShadowToast.reset();
            screen.doAction(action, null);
            AppRun.waitUntil(0, () -> true);
            assertNull(shadowOf(getApplication()).getNextStartedActivity());
            assertEquals("暂未开放，敬请期待", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        }
    }

    private Intent open(String action, Class<?> target) {
        screen.doAction(action, new Bundle());
        Intent started = shadowOf(getApplication()).getNextStartedActivity();
        // The action name is the assertion message, so a failure names the action that routed
        // wrong. If nothing was started, getNextStartedActivity returns null and getComponent
        // fails instead.
        assertEquals(action, target.getName(), started.getComponent().getClassName());
        return started;
    }
}
