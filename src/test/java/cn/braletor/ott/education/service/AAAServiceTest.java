/*
 * Robolectric tests of AAAService covering three behaviours. After create, its clock advances
 * AppConstant.serverTime and posts GlobalEvent type 1. A connectivity broadcast leads to
 * NetStateEvent, GlobalEvent type 2 and a stored report carrying the public IP. A hotfix named in
 * the device configuration is handed to Tinker only when its md5 and base version match. Events
 * records what is posted on the default EventBus; setUp resets the AppRun control state, freezes
 * the computation scheduler and registers the recorder, and tearDown undoes all three and destroys
 * the service. Patch hand-offs are detected by draining Robolectric's queue of started services.
 */
package cn.braletor.ott.education.service;

import android.content.Intent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.AppRun;
import cn.braletor.ott.education.event.GlobalEvent;
import cn.braletor.ott.education.event.NetStateEvent;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** AAAService: the server clock, the network watch with its device report, and the non-forced patch. */
@RunWith(RobolectricTestRunner.class)
public class AAAServiceTest {

    /**
     * EventBus subscriber that records each event as a string: "global" followed by the event
     * type, or "net". It uses a CopyOnWriteArrayList because posts can arrive on the service's
     * threads while the test thread polls contains.
     */
    public static class Events {
        final List<Object> seen = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(GlobalEvent e) {
            seen.add("global" + e.getEventType());
        }

        @Subscribe
        public void on(NetStateEvent e) {
            seen.add("net");
        }
    }

    private final Events events = new Events();
    private ServiceController<AAAService> service;

    @BeforeClass
    public static void standIns() {
        AppRun.startStandIns();
    }

    @Before
    public void setUp() {
        AppRun.control("reset", null);
        // The IM schedule (30 s, then every period) stays still: it runs on the computation scheduler.
        RxJavaPlugins.setComputationSchedulerHandler(s -> new TestScheduler());
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        // Unregistering comes first, so anything posted while the service is destroyed is not
        // recorded. RxJavaPlugins.reset then restores the real computation scheduler for the next
        // test.
        EventBus.getDefault().unregister(events);
        if (service != null) {
            service.destroy();
        }
        RxJavaPlugins.reset();
    }

    @Test
    public void clockTicksAndNetworkChangeSendsTheDeviceReport() {
        // outerNetIP is overwritten here so that the later check shows the value the service
        // itself set.
        AppConstant.isInitSuccess = true;
        AppConstant.outerNetIP = "";
        long before = AppConstant.serverTime;
        service = Robolectric.buildService(AAAService.class).create();
        // The clock's first tick posts GlobalEvent type 1. Once that is seen, serverTime must be
        // exactly one minute (60 * 1000 ms) past its value before create.
        assertTrue(AppRun.waitUntil(8000, () -> events.seen.contains("global1")));
        assertEquals(before + 60 * 1000L, AppConstant.serverTime);

        // A connectivity broadcast starts the network check, which is finished once the stored tss
        // report contains a publicIP field.
        getApplication().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        assertTrue(AppRun.waitUntil(10000, () -> AppRun.control("stored?kind=tss", null).contains("publicIP")));
        // By that point the service must have posted NetStateEvent and GlobalEvent type 2, marked
        // the network connected, and put the same IP into both AppConstant.outerNetIP and the
        // report.
        assertTrue(events.seen.contains("net") && events.seen.contains("global2"));
        assertTrue(AppConstant.isNetConnect);
        assertEquals("127.0.0.1", AppConstant.outerNetIP);
        assertTrue(AppRun.control("stored?kind=tss", null).contains("\"publicIP\":\"127.0.0.1\""));
    }

    @Test
    public void nonForcedPatchIsDownloadedCheckedAndHandedToTinker() throws Exception {
        // Configures a hotfix one version above recentlyPatchVersion, with no forced restart, for
        // the current versionName. Its md5 is computed by md5 below over the text files/patch.apk,
        // which is the value the check is expected to accept here.
        AppRun.control("device", "{\"hotfix\":{\"fix\":\"" + (AppConstant.recentlyPatchVersion + 1) + "\",\"restart\":false,"
                + "\"url\":\"http://127.0.0.1:18080/files/patch.apk\",\"baseVersion\":\"" + AppConstant.versionName
                + "\",\"md5\":\"" + md5("files/patch.apk") + "\"}}");
        service = Robolectric.buildService(AAAService.class).create();
        Intent patch = nextPatchService(10000);
        // The intent handed to TinkerPatchService must carry the download location: sdcardPath and
        // downPatchPath joined by a slash.
        assertEquals(AppConstant.sdcardPath + "/" + AppConstant.downPatchPath, patch.getStringExtra("patch_path_extra"));
    }

    @Test
    public void patchWithAnotherMd5OrBaseVersionIsNotApplied() throws Exception {
        // First case: the version is right but the md5 is wrong. No patch intent may appear within
        // 3 s, and no downloaded patch file may remain.
        AppRun.control("device", "{\"hotfix\":{\"fix\":\"" + (AppConstant.recentlyPatchVersion + 1) + "\",\"restart\":false,"
                + "\"url\":\"http://127.0.0.1:18080/files/patch.apk\",\"baseVersion\":\"" + AppConstant.versionName
                + "\",\"md5\":\"" + md5("other") + "\"}}");
        service = Robolectric.buildService(AAAService.class).create();
        assertFalse(nextPatchServiceWithin(3000));
        assertFalse(new java.io.File(AppConstant.sdcardPath, AppConstant.downPatchPath).exists());
        // The first service is destroyed so that a fresh create reads the second configuration.
        // The second service is destroyed in tearDown.
        service.destroy();
        // Second case: the md5 is right, but the base version differs from versionName.
        AppRun.control("device", "{\"hotfix\":{\"fix\":\"" + (AppConstant.recentlyPatchVersion + 1) + "\",\"restart\":false,"
                + "\"url\":\"http://127.0.0.1:18080/files/patch.apk\",\"baseVersion\":\"0.0.0-other\",\"md5\":\"" + md5("files/patch.apk") + "\"}}");
        service = Robolectric.buildService(AAAService.class).create();
        assertFalse(nextPatchServiceWithin(3000));
    }

    /**
     * Hex MD5 of the UTF-8 bytes. BigInteger with signum 1 reads the digest as unsigned, and %032x
     * restores leading zeros. For example, a digest starting with byte 0x0a still yields "0a…",
     * always 32 lowercase hex characters.
     */
    private static String md5(String text) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))));
    }

    /**
     * Shared between the polling lambda and its caller, because a lambda cannot assign a local
     * variable. Being static, it must not be used by tests running at the same time.
     */
    private static Intent found;

    /**
     * On each poll it drains every queued started-service intent and keeps the last one whose
     * class name ends in TinkerPatchService; all other starts are discarded. The result of
     * waitUntil is ignored because found already tells whether a match arrived within ms.
     */
    private static boolean nextPatchServiceWithin(long ms) {
        found = null;
        AppRun.waitUntil(ms, () -> {
            Intent i;
            while ((i = shadowOf(getApplication()).getNextStartedService()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().endsWith("TinkerPatchService")) {
                    found = i;
                }
            }
            return found != null;
        });
        return found != null;
    }

    /**
     * Same as nextPatchServiceWithin, but it fails the test with a message when nothing arrives,
     * and otherwise returns the intent.
     */
    private static Intent nextPatchService(long ms) {
        assertTrue("no patch handed to Tinker", nextPatchServiceWithin(ms));
        return found;
    }
}
