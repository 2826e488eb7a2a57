package cn.braletor.ott.education;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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

    /**
     * A test's own call to the stand-in (/_control/...: push, qr/scan, sms, pay, message, stored, state,
     * reset); a non-null body is POSTed as JSON. Returns the answer's text.
     */
    public static String control(String pathAndQuery, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(standin.Backend.BASE + "/_control/" + pathAndQuery)
                    .openConnection();
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                byte[] buf = new byte[8192];
                for (int n; in != null && (n = in.read(buf)) > 0; ) {
                    bytes.write(buf, 0, n);
                }
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError("stand-in call " + pathAndQuery + " failed", e);
        }
    }

    /** A test's start as the seed user demo: the stand-ins back to the seed, then the login. */
    public static void signedIn() {
        control("reset", null);
        login("demo", "123456");
    }

    /** A home test's start: the stand-ins back to the seed, no screen of an earlier test listening, no session. */
    public static void loggedOut() {
        control("reset", null);
        dropEarlierScreens();
        cn.braletor.ott.education.utils.InitDataUtil.clearData(RuntimeEnvironment.getApplication(), false);
    }

    /** A home test's end: no session and no pending login click for the next test. */
    public static void leaveLoggedOut() {
        cn.braletor.ott.education.utils.InitDataUtil.clearData(RuntimeEnvironment.getApplication(), false);
        AppConstant.isClickLogin = false;
    }

    /** Unregisters from EventBus the screens earlier tests left alive (never destroyed), so they miss this test's events. */
    public static void dropEarlierScreens() {
        org.greenrobot.eventbus.EventBus bus = org.greenrobot.eventbus.EventBus.getDefault();
        java.util.Map<Object, ?> subscribers = org.robolectric.util.ReflectionHelpers.getField(bus, "typesBySubscriber");
        for (Object s : new java.util.ArrayList<>(subscribers.keySet())) {
            if (s instanceof Activity || s instanceof androidx.fragment.app.Fragment) {
                bus.unregister(s);
            }
        }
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
        return nextUp(type, ms).get();
    }

    /** As next, but hands back the controller, so the test can end a screen whose timers would outlive it. */
    public static <T extends Activity> org.robolectric.android.controller.ActivityController<T> nextUp(Class<T> type, long ms) {
        final Intent[] started = new Intent[1];
        assertTrue("no activity started within " + ms + " ms", waitUntil(ms, () ->
                (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertNotNull(started[0].getComponent());
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, started[0]).setup();
    }

    /** Signs in a seed user through the app's account login and stores the session as LoginAccountFragment does. */
    public static void login(String account, String password) {
        final cn.braletor.ott.education.entity.LoginData[] data = new cn.braletor.ott.education.entity.LoginData[1];
        new cn.braletor.ott.education.mvp.interactor.LoginAccountModel().verifyAccount(account, password)
                .subscribe(d -> data[0] = d, Throwable::printStackTrace);
        assertTrue("login of " + account + " failed", waitUntil(10000, () -> data[0] != null));
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        AppConstant.hqhy_token = data[0].getToken();
        AppConstant.hqhy_way = data[0].getSource();
        AppConstant.hqhy_exteranlId = data[0].getExteranlId();
        AppConstant.memberCode = cn.braletor.ott.education.utils.TokenUtil.dealToken(AppConstant.hqhy_token);
        cn.braletor.ott.education.utils.YkSPUtil.put(ctx, "memberCode", AppConstant.memberCode);
        cn.braletor.ott.education.utils.YkSPUtil.put(ctx, "hqhy_token", AppConstant.hqhy_token);
        cn.braletor.ott.education.utils.YkSPUtil.put(ctx, "hqhy_way", AppConstant.hqhy_way);
    }

    /** Buys the VIP month for the signed-in member: OrderPriceActivity's pre-order call, then the test's own payment. */
    public static void buyVip() {
        String preOrder = cn.braletor.ott.education.http.RemoteDataSource.getInstance().Apiservice().createPreOrder("PKG_VIP",
                AppConstant.memberCode, AppConstant.agentCode, AppConstant.comboCode, AppConstant.serviceGroupCode, "POL_VIP_M", "1990",
                null, null, System.currentTimeMillis() + "", null, null).blockingFirst().getData().getPreOrderCode();
        control("pay?preOrderCode=" + preOrder, null);
    }

    /** Runs one of the app's own model calls (a test's set-up through the app's code) and returns its value. */
    @SuppressWarnings("unchecked")
    public static <T> T await(io.reactivex.Observable<T> call) {
        final Object[] out = new Object[1];
        call.subscribe(v -> out[0] = v, Throwable::printStackTrace);
        assertTrue("call failed", waitUntil(10000, () -> out[0] != null));
        return (T) out[0];
    }

    /** How many entries the stand-in keeps in a member's list (favourites, playHistory, snapshots, playPoints, likes). */
    public static int kept(String memberCode, String list) {
        com.google.gson.JsonObject members = com.google.gson.JsonParser.parseString(control("state", null)).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonObject("members");
        com.google.gson.JsonObject me = members == null ? null : members.getAsJsonObject(memberCode);
        return me == null || !me.has(list) ? 0 : me.getAsJsonArray(list).size();
    }

    /** Brings up a screen with the extras its caller puts in the intent (BaseActivity/BaseFragment.doAction adds "action"). */
    public static <T extends Activity> T open(Class<T> type, android.os.Bundle extras) {
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtras(extras)).setup().get();
    }

    /** The text of the latest toast (the ToastUtils stand-in sets it on the style's TextView), or null. */
    public static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        return t == null ? null : String.valueOf(((android.widget.TextView) t.getView()).getText());
    }

    /** Robolectric draws nothing, so no TextureView gets its surface: hands one to each under root, as the display would. */
    public static void surfaces(android.view.View root) {
        if (root instanceof android.view.TextureView && ((android.view.TextureView) root).getSurfaceTextureListener() != null) {
            ((android.view.TextureView) root).getSurfaceTextureListener()
                    .onSurfaceTextureAvailable(new android.graphics.SurfaceTexture(0), 1280, 720);
        }
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            surfaces(((android.view.ViewGroup) root).getChildAt(i));
        }
    }
}
