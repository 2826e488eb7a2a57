/*
 * Checks that leaving the app finishes every open screen and that a report containing POFF reaches
 * the store. The store is read through AppRun.control("stored?kind=report"), and the "reset" call
 * runs before each test. Two routes are covered: a Home key broadcast, and the leave button of the
 * main screen's exit dialog. In each test, screens are opened first and the leave action follows,
 * then both finish flags and the report are polled for up to 5 s each.
 */
package cn.braletor.ott.education.base;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppRun;
import cn.braletor.ott.education.mvp.view.GuideActivity;
import cn.braletor.ott.education.mvp.view.MainActivity;
import cn.braletor.ott.education.mvp.view.ProtocolActivity;
import cn.braletor.ott.education.mvp.view.SetingActivity;
import cn.braletor.ott.education.utils.YkSPUtil;
import cn.braletor.ott.education.widget.YkLogOutDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;

/** Leaving the app: every open screen finishes on FinishAppEvent and PowerOff reaches the report stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {

    @BeforeClass
    public static void standIns() {
        AppRun.startStandIns();
    }

    @Before
    public void reset() {
        AppRun.control("reset", null);
    }

    @Test
    public void theHomeKeyFinishesEveryScreen() {
        // Two screens are open at once, so the check shows the finish reaches more than the top
        // one.
        BaseActivity<?> first = Robolectric.buildActivity(SetingActivity.class).setup().get();
        BaseActivity<?> second = Robolectric.buildActivity(ProtocolActivity.class).setup().get();
        // This is the system broadcast sent when Home is pressed; the "homekey" reason is what
        // marks it as leaving.
        getApplication().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        assertTrue(AppRun.waitUntil(5000, () -> first.isFinishing() && second.isFinishing()));
        assertTrue(AppRun.waitUntil(5000, () -> AppRun.control("stored?kind=report", null).contains("POFF")));
    }

    @Test
    public void theMainExitDialogShowsRecommendationsAndLeaves() {
        // With installLogin set to "1", the guide goes straight on to MainActivity.
        YkSPUtil.put(getApplication(), "installLogin", "1");
        Robolectric.buildActivity(GuideActivity.class).setup();
        // Waits up to 30 s for the guide to start MainActivity and returns that screen.
        MainActivity main = AppRun.next(MainActivity.class, 30000);
        BaseActivity<?> other = Robolectric.buildActivity(SetingActivity.class).setup().get();
        // The back key is sent only after loading ends, so it reaches the exit dialog.
        assertTrue(AppRun.waitUntil(10000, () -> !main.isLoading()));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof YkLogOutDialog && dialog.isShowing());
        // The exit dialog is expected to list two recommendations.
        assertEquals(2, ((RecyclerView) dialog.findViewById(R.id.recycler)).getAdapter().getItemCount());
        dialog.findViewById(R.id.pop_logout_button_leave).performClick();
        assertTrue(AppRun.waitUntil(5000, () -> main.isFinishing() && other.isFinishing()));
        assertTrue(AppRun.waitUntil(5000, () -> AppRun.control("stored?kind=report", null).contains("POFF")));
    }
}
