/*
 * Reaches into xCrash's JavaCrashHandler singleton by reflection to fetch the callback the app
 * registered, then calls that callback with a crash text. It then queries AppRun.control for the
 * records stored under kind ding and checks they hold the crash marker and the channel name. The
 * control "reset" call runs before each test.
 */
package cn.braletor.ott.education.base;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import cn.braletor.ott.education.AppRun;
import xcrash.ICrashCallback;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The crash callback the app registers with xCrash sends the crash notice to the ding stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    @BeforeClass
    public static void standIns() {
        AppRun.startStandIns();
    }

    @Before
    public void reset() {
        AppRun.control("reset", null);
    }

    @Test
    public void crashCallbackSendsTheDingNotice() throws Exception {
        Class<?> handler = Class.forName("xcrash.JavaCrashHandler");
        Method instance = handler.getDeclaredMethod("getInstance");
        instance.setAccessible(true);
        Field field = handler.getDeclaredField("callback");
        field.setAccessible(true);
        // getInstance is static, hence invoke(null); the callback field is private, hence
        // setAccessible. A null here means the app never registered a Java crash callback.
        ICrashCallback callback = (ICrashCallback) field.get(instance.invoke(null));
        assertNotNull("DalnotraApp registered no Java crash callback", callback);
        // Passes null as the first argument and a made-up exception line as the second.
        callback.onCrash(null, "java.lang.RuntimeException: test");
        String ding = AppRun.control("stored?kind=ding", null);
        assertTrue(ding, ding.contains("【崩溃】") && ding.contains("渠道:edutv-xihongshi"));
    }
}
