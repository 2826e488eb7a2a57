package cn.braletor.ott.education.mvp.view;

import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.AppRun;
import cn.braletor.ott.education.YkTinkerApp;
import cn.braletor.ott.education.utils.YkSPUtil;

import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;

/** The program's start: YkTinkerApp, DalnotraApp, GuideActivity, then the screen the app opens. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void standIns() {
        AppRun.startStandIns();
    }

    @Test
    public void firstRunShowsTheAgreement() {
        assertTrue(getApplication() instanceof YkTinkerApp);
        Robolectric.buildActivity(GuideActivity.class).setup();
        ProtocolActivity protocol = AppRun.next(ProtocolActivity.class, 5000);
        assertTrue(AppRun.waitUntil(10000, () -> protocol.findViewById(
                cn.braletor.dalnotra.edu.R.id.rv_protocol_name).isShown()));
    }

    @Test
    public void returningUserReachesTheMainScreen() {
        YkSPUtil.put(getApplication(), "installLogin", "1");
        Robolectric.buildActivity(GuideActivity.class).setup();
        MainActivity main = AppRun.next(MainActivity.class, 30000);
        assertTrue(AppConstant.userCode != null && !AppConstant.userCode.isEmpty());
    }
}
