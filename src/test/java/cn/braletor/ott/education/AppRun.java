package cn.braletor.ott.education;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as its own code joins it under Robolectric: the stand-ins in stubs/ on this machine,
 * the main looper idled while the app's worker threads answer, and the screens the app itself opens.
 */
public final class AppRun {

    private AppRun() {
    }

    public static void startStandIns() {
        standin.Backend.start();
    }

    /** Idles the main looper until done holds, for at most ms milliseconds. */
    public static boolean waitUntil(long ms, BooleanSupplier done) {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Waits for the app to start an activity, asserts its class and brings it up with that intent. */
    public static <T extends Activity> T next(Class<T> type, long ms) {
        final Intent[] started = new Intent[1];
        assertTrue("no activity started within " + ms + " ms", waitUntil(ms, () ->
                (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertNotNull(started[0].getComponent());
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }
}
