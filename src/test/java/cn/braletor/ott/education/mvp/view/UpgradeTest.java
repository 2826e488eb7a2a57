/*
 * Checks that starting the app through GuideActivity reacts to an upgrade or hotfix entry in the
 * device configuration by opening UpgradeActivity and passing the downloaded file on. Each test
 * resets state, marks the device as returning, sets the configuration through
 * AppRun.control("device"), then reads the result from Robolectric's started activities or
 * services.
 */
package cn.braletor.ott.education.mvp.view;

import android.content.Intent;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.AppRun;
import cn.braletor.ott.education.utils.YkSPUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** The start's upgrade and forced-patch checks open UpgradeActivity, which downloads from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    @BeforeClass
    public static void standIns() {
        AppRun.startStandIns();
    }

    @Before
    public void returningDevice() {
        AppRun.control("reset", null);
        // With installLogin set to "1" the agreement is skipped, so the start goes straight to the
        // checks.
        YkSPUtil.put(getApplication(), "installLogin", "1");
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() {
        // versionSeq is one above the running version, so a versionCode of 10 gives "11"; this
        // type 3 entry leads to UpgradeActivity with type 0.
        AppRun.control("device", "{\"upgrade\":[{\"type\":3,\"versionSeq\":\"" + (AppConstant.versionCode + 1)
                + "\",\"packageLocation\":\"http://127.0.0.1:18080/files/new.apk\"}]}");
        Robolectric.buildActivity(GuideActivity.class).setup();
        UpgradeActivity upgrade = AppRun.next(UpgradeActivity.class, 20000);
        assertEquals(0, upgrade.getIntent().getExtras().getInt("type"));
        Intent[] install = new Intent[1];
        // The installer intent appears only after the download, hence the poll.
        assertTrue(AppRun.waitUntil(10000, () -> (install[0] = shadowOf(getApplication()).getNextStartedActivity()) != null));
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The downloaded APK must exist at the download path and be non-empty.
        assertTrue(new File(AppConstant.sdcardPath, AppConstant.downApkPath).length() > 0);
    }

    @Test
    public void forcedPatchOpensTypeOneAndIsHandedToTinker() {
        // The fix is one above the recently applied patch version and restart is true, which the
        // test expects to open UpgradeActivity with type 1.
        AppRun.control("device", "{\"hotfix\":{\"fix\":\"" + (AppConstant.recentlyPatchVersion + 1)
                + "\",\"restart\":true,\"url\":\"http://127.0.0.1:18080/files/patch.apk\",\"baseVersion\":\"\",\"md5\":\"\"}}");
        Robolectric.buildActivity(GuideActivity.class).setup();
        UpgradeActivity upgrade = AppRun.next(UpgradeActivity.class, 20000);
        assertEquals(1, upgrade.getIntent().getExtras().getInt("type"));
        Intent[] patch = new Intent[1];
        assertTrue(AppRun.waitUntil(10000, () -> {
            Intent i;
            // Each poll drains every queued service start and keeps the last one whose class ends
            // in TinkerPatchService, so other services started alongside it do not hide it.
            while ((i = shadowOf(getApplication()).getNextStartedService()) != null) {
                if (i.getComponent().getClassName().endsWith("TinkerPatchService")) {
                    patch[0] = i;
                }
            }
            return patch[0] != null;
        }));
        // Tinker must receive the downloaded patch's path under the SD-card path.
        assertEquals(AppConstant.sdcardPath + "/" + AppConstant.downPatchPath, patch[0].getStringExtra("patch_path_extra"));
    }
}
