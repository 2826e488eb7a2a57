/*
 * Robolectric tests of the wallpaper screen, opened with the same tile intent that the "my" page
 * uses. Each test opens WallpaperActivity, uses item to wait until the two-row list has bound the
 * wanted row, and clicks it. It then checks three things: whether a DownWallService start was
 * requested, the current background name in AppConstant and in the wallPagerBg preferences, and
 * the row's state text read through state. Each wallpaper's download state is kept in wallPagerBg
 * under its name, and the tests write it directly to steer what the screen does.
 */
package cn.braletor.ott.education.mvp.view;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.AppRun;
import cn.braletor.ott.education.event.EvnetWallStateInfo;
import cn.braletor.ott.education.service.DownWallService;
import cn.braletor.ott.education.utils.YkSPUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** Wallpaper, opened from the "my" page's wallpaper tile (no login needed); WallAdapter applies the choice. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    /**
     * AppRun.startStandIns runs once for the whole class, before the first test opens a screen.
     */
    @BeforeClass
    public static void standIns() {
        AppRun.startStandIns();
    }

    /**
     * Returns the row view at an adapter position. It polls for up to ten seconds until the list
     * has an adapter with exactly two items and a bound holder at that position. Until then the
     * holder is null, so returning at once would throw. A timeout fails the assertion instead of
     * returning null.
     */
    private static View item(WallpaperActivity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.rv);
        assertTrue(AppRun.waitUntil(10000, () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2
                && list.findViewHolderForAdapterPosition(position) != null));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String state(View item) {
        return ((TextView) item.findViewById(R.id.tv_wall_state)).getText().toString();
    }

    @Test
    public void aChosenWallpaperIsDownloadedAndBecomesTheHomeBackground() {
        // MyMessageTest.tile builds the intent for the OPEN_WALLPAPER action, so the screen opens
        // just as it does from the tile.
        WallpaperActivity screen = AppRun.open(WallpaperActivity.class, MyMessageTest.tile("OPEN_WALLPAPER"));
        item(screen, 1).performClick();
        // Robolectric only records the requested service start. The test therefore checks that it
        // targets DownWallService, then builds that service itself with the same intent and calls
        // startCommand so that the download actually runs.
        Intent download = shadowOf(getApplication()).getNextStartedService();
        assertEquals(DownWallService.class.getName(), download.getComponent().getClassName());
        Robolectric.buildService(DownWallService.class, download).create().startCommand(0, 1);
        // Success shows in the currentBg entry of wallPagerBg becoming W02; polling lets the
        // download finish asynchronously before bgName and the saved W02.jpg file are checked.
        assertTrue(AppRun.waitUntil(10000, () -> "W02".equals(YkSPUtil.getString(getApplication(), "wallPagerBg", "currentBg"))));
        assertEquals("W02", AppConstant.bgName);
        assertTrue(new File(AppConstant.sdcardPath, "W02.jpg").length() > 0);
        // The row is looked up again on every poll, because the list can rebind and replace the
        // holder's view when its state text changes.
        assertTrue(AppRun.waitUntil(2000, () -> "使用中".equals(state(item(screen, 1)))));
    }

    @Test
    public void aDownloadedWallpaperAppliesAtOnceAndAFailedDownloadIsNotApplied() {
        // W01 is stored with state "3" before the screen opens, and the test treats this as
        // already downloaded. Clicking that row must then start no service and set bgName at once.
        YkSPUtil.put(getApplication(), "wallPagerBg", "W01", "3");
        WallpaperActivity screen = AppRun.open(WallpaperActivity.class, MyMessageTest.tile("OPEN_WALLPAPER"));
        item(screen, 0).performClick();
        assertNull(shadowOf(getApplication()).getNextStartedService());
        assertEquals("W01", AppConstant.bgName);
        // The second row still needs a download, so a DownWallService start is expected, but this
        // test never runs it.
        item(screen, 1).performClick();
        assertEquals(DownWallService.class.getName(), shadowOf(getApplication()).getNextStartedService().getComponent().getClassName());
        // Instead, the test stores state "1" for W02 and posts EvnetWallStateInfo for it. The row
        // must then show the failure label while bgName stays W01.
        YkSPUtil.put(getApplication(), "wallPagerBg", "W02", "1");
        EventBus.getDefault().post(new EvnetWallStateInfo("W02"));
        assertTrue(AppRun.waitUntil(2000, () -> "下载失败".equals(state(item(screen, 1)))));
        assertEquals("W01", AppConstant.bgName);
    }
}
