/*
 * Robolectric tests that push messages reach the home screen of a signed-in device. Before each
 * test, the device signs in through the account API and stores its token, member code and
 * installLogin flag. Each test then goes from GuideActivity to MainActivity, pushes messages
 * through AppRun.control either before or after the service starts, and starts AAAService via
 * startService. startService steps a test scheduler until the IM schedule first contacts the
 * server. The checks cover the banner text, the stored and counted message, the wallpaper change,
 * and the ClearDataEvent that a CLEAR message on the member channel causes.
 */
package cn.braletor.ott.education.service;

import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;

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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.AppRun;
import cn.braletor.ott.education.entity.LoginData;
import cn.braletor.ott.education.event.ClearDataEvent;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.mvp.view.GuideActivity;
import cn.braletor.ott.education.mvp.view.MainActivity;
import cn.braletor.ott.education.utils.TokenUtil;
import cn.braletor.ott.education.utils.YkSPUtil;
import cn.braletor.ott.education.utils.dao.DaoManager;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;

/** Messages the push stand-in publishes on the device's channels reach the home screen. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    /**
     * Records that a ClearDataEvent was posted. The flag is volatile because it is set on the
     * posting thread and read by the test's polling.
     */
    public static class Cleared {
        volatile boolean seen;

        @Subscribe
        public void on(ClearDataEvent e) {
            seen = true;
        }
    }

    private final Cleared cleared = new Cleared();
    private ServiceController<AAAService> service;

    @BeforeClass
    public static void standIns() {
        AppRun.startStandIns();
    }

    @Before
    public void loggedInDevice() {
        AppRun.control("reset", null);
        // Signed in as LoginAccountFragment stores it.
        LoginData login = RemoteDataSource.getInstance().Apiservice().verifyAccount("demo", AppConstant.businessLine,
                AppConstant.macAddress, "123456").blockingFirst().getData();
        // The token and the member code derived from it by TokenUtil go into AppConstant. The
        // tests build the member channel name from comboCode plus that member code.
        AppConstant.hqhy_token = login.getToken();
        AppConstant.memberCode = TokenUtil.dealToken(login.getToken());
        YkSPUtil.put(getApplication(), "installLogin", "1");
        EventBus.getDefault().register(cleared);
    }

    @After
    public void tearDown() {
        // RxJavaPlugins.reset undoes the scheduler handler that startService installs, so later
        // tests get the real computation scheduler.
        EventBus.getDefault().unregister(cleared);
        if (service != null) {
            service.destroy();
        }
        RxJavaPlugins.reset();
    }

    @Test
    public void messagesAreStoredCountedShownAndChangeTheBackground() {
        // GuideActivity is set up, and AppRun.next waits up to 30 s for it to start MainActivity,
        // then returns that activity.
        Robolectric.buildActivity(GuideActivity.class).setup();
        MainActivity main = AppRun.next(MainActivity.class, 30000);
        // Both messages are pushed before startService, so the test requires that messages
        // published before the connection still reach the app. The channel names join the
        // SAAS_TENAT prefix with businessLine.
        String prefix = AppConstant.SAAS_TENAT + "_";
        AppRun.control("push?channel=" + prefix + "CRM_ALLUSERS_" + AppConstant.businessLine,
                "{\"content\":\"六一活动开始啦\",\"actionType\":\"OPEN_MESSAGE\",\"serverTime\":\"2026-06-01 10:00:00\"}");
        // A PAPPER notice with status 0 carries the wallpaper md5 wall01 and an image address
        // inside msgContent, as an escaped JSON string. The test expects it to become the
        // background named wall01.
        AppRun.control("push?channel=dalnotra_NOTICE", "{\"msgType\":\"PAPPER\",\"msgContent\":"
                + "\"{\\\"status\\\":\\\"0\\\",\\\"md5\\\":\\\"wall01\\\",\\\"httpUrl\\\":\\\"http://127.0.0.1:18080/pic/wall01.png\\\"}\"}");
        startService();

        TextView banner = main.findViewById(R.id.tv_main_message_title);
        // Waits for both effects together: the banner shows the message content and bgName is
        // wall01.
        assertTrue(AppRun.waitUntil(15000, () -> "六一活动开始啦".equals(banner.getText().toString())
                && "wall01".equals(AppConstant.bgName)));
        // After that, the message view is visible, the newest stored message is marked read,
        // MESSAGE_OTHER counts exactly one, and home_bg holds a bitmap.
        assertTrue(main.findViewById(R.id.mmv_message).isShown());
        assertTrue(DaoManager.getInstance().queryNearDataBean().getIsRead());
        assertEquals(1, YkSPUtil.getInt(getApplication(), "MESSAGE_OTHER"));
        assertTrue(main.findViewById(R.id.home_bg).getBackground() instanceof BitmapDrawable);

        String memberChannel = AppConstant.comboCode + AppConstant.memberCode;
        // The CLEAR push is repeated on each outer poll until the control reply stops reporting
        // "delivered":0. The inner wait then gives ClearDataEvent up to 2 s; if it does not
        // arrive, the outer loop pushes again.
        assertTrue(AppRun.waitUntil(10000, () -> !AppRun.control("push?channel=" + memberChannel, "{\"msgType\":\"CLEAR\"}")
                .contains("\"delivered\":0") && AppRun.waitUntil(2000, () -> cleared.seen)));
    }

    @Test
    public void aMessageThatLivesThirtyDaysIsShownWhenItArrives() {
        Robolectric.buildActivity(GuideActivity.class).setup();
        MainActivity main = AppRun.next(MainActivity.class, 30000);
        startService();
        // Once the member channel delivers, the connection has subscribed every channel.
        String memberChannel = AppConstant.comboCode + AppConstant.memberCode;
        assertTrue(AppRun.waitUntil(10000, () -> !AppRun.control("push?channel=" + memberChannel, "{\"msgType\":\"CLEAR\"}")
                .contains("\"delivered\":0")));
        // serverTime is formatted in local time so the message is stamped as sent now. With
        // lifeCycle 720, which is thirty days counted in hours, it has not expired when it
        // arrives.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(AppConstant.serverTime));
        AppRun.control("push?channel=" + AppConstant.SAAS_TENAT + "_CRM_ALLUSERS_" + AppConstant.businessLine,
                "{\"content\":\"寒假课程上新\",\"actionType\":\"OPEN_MESSAGE\",\"serverTime\":\"" + now + "\",\"lifeCycle\":\"720\"}");

        TextView banner = main.findViewById(R.id.tv_main_message_title);
        assertTrue(AppRun.waitUntil(15000, () -> "寒假课程上新".equals(banner.getText().toString())));
        // Only this one message may be counted, since no message was pushed before it in this
        // test.
        assertEquals(1, YkSPUtil.getInt(getApplication(), "MESSAGE_OTHER"));
    }

    /**
     * One TestScheduler is installed for computation before create, so the service's IM schedule
     * runs on it and time only moves when the test advances it.
     */
    private void startService() {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        service = Robolectric.buildService(AAAService.class).create();
        // The IM schedule subscribes on an io thread; step its clock until the first tick asks for the server.
        assertTrue(AppRun.waitUntil(10000, () -> {
            // One second is advanced per poll, so the 30 s first delay passes after about thirty
            // polls. After that, the control state first lists imTokens.
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            return AppRun.control("state", null).contains("imTokens");
        }));
    }
}
