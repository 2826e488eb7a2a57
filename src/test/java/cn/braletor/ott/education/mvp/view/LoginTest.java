/*
 * Each test opens LoginActivity with an action naming the screen to show after sign-in, drives one
 * login way, and checks where the session ends up. signedOut resets the server through the control
 * call, clears the static session fields and the QR flag, and empties Robolectric's
 * started-activity queue, so the tests do not depend on their order. assertSignedIn requires the
 * member code in memory and in preferences, the stored token to equal the in-memory one, and the
 * stored way. toast() and issued() read the latest toast and the code sent to a phone.
 */
package cn.braletor.ott.education.mvp.view;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.AppRun;
import cn.braletor.ott.education.utils.MacUtil;
import cn.braletor.ott.education.utils.YkSPUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** Login by account, phone code, QR and as visitor: the session stored and the screen that asked opened. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @BeforeClass
    public static void standIns() {
        AppRun.startStandIns();
    }

    @Before
    public void signedOut() {
        AppRun.control("reset", null);
        AppConstant.hqhy_token = "";
        AppConstant.memberCode = "";
        AppConstant.VISIBILITY_LOGIN_QR = false;
        YkSPUtil.put(getApplication(), "hqhy_token", "");
        // Ensures that later getNextStartedActivity and peekNextStartedActivity calls see only
        // activities this test started.
        shadowOf(getApplication()).clearNextStartedActivities();
    }

    private static LoginActivity login(String action) {
        Bundle b = new Bundle();
        b.putString("action", action);
        return AppRun.open(LoginActivity.class, b);
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * The way values used below are "7" for account, "1" for phone code and "2" for QR.
     */
    private static void assertSignedIn(String memberCode, String way) {
        assertEquals(memberCode, AppConstant.memberCode);
        assertEquals(AppConstant.hqhy_token, YkSPUtil.getString(getApplication(), "hqhy_token"));
        assertEquals(memberCode, YkSPUtil.getString(getApplication(), "memberCode"));
        assertEquals(way, YkSPUtil.getString(getApplication(), "hqhy_way"));
    }

    @Test
    public void accountLoginRefusesEmptyAndWrongInputThenOpensTheScreenThatAsked() {
        LoginActivity login = login("OPEN_FAVOR");
        login.findViewById(R.id.btn_way_account).performClick();
        View form = login.findViewById(R.id.fl_account);
        // Clicking with both fields empty is refused with a toast before any request is made.
        form.findViewById(R.id.btn_login).performClick();
        toast("账号或密码不能为空～");

        type(form, R.id.et_account, "demo");
        type(form, R.id.et_password, "000000");
        form.findViewById(R.id.btn_login).performClick();
        TextView error = form.findViewById(R.id.tv_error);
        assertTrue(AppRun.waitUntil(10000, () -> error.getVisibility() == View.VISIBLE));
        // A wrong password shows the inline error and stores no token.
        assertEquals("", AppConstant.hqhy_token);

        type(form, R.id.et_password, "123456");
        form.findViewById(R.id.btn_login).performClick();
        // Success opens the screen named by the action, passes the action on and finishes the
        // login screen.
        MyCollectionActivity favourites = AppRun.next(MyCollectionActivity.class, 10000);
        assertEquals("OPEN_FAVOR", favourites.getIntent().getStringExtra("action"));
        assertTrue(login.isFinishing());
        assertSignedIn("M10001", "7");
    }

    @Test
    public void phoneLoginTakesOnlyTheIssuedCode() {
        LoginActivity login = login("OPEN_PLAY_HISTORY");
        View root = login.getWindow().getDecorView();
        login.findViewById(R.id.btn_way_phone).performClick();
        // Ten digits are refused as a phone number; the eleven-digit number below is accepted.
        type(root, R.id.et_phone, "1380000000");
        login.findViewById(R.id.btn_get_code).performClick();
        toast("请输入正确的手机号～");

        type(root, R.id.et_phone, "13800000002");
        login.findViewById(R.id.btn_get_code).performClick();
        toast("验证码已发送");
        String code = issued("13800000002");
        login.findViewById(R.id.btn_get_code).performClick();
        // Waits 1.5 s with a condition that never holds, giving a second send time to happen; the
        // issued code must stay the same.
        AppRun.waitUntil(1500, () -> false);
        assertEquals("a second send while counting down issues no new code", code, issued("13800000002"));

        // Picks a code that differs from the issued one, whatever that code is.
        type(root, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.btn_phone_login).performClick();
        TextView error = login.findViewById(R.id.tv_phone_error);
        assertTrue(AppRun.waitUntil(10000, () -> "验证码错误".equals(error.getText().toString())));
        assertEquals("", AppConstant.hqhy_token);

        type(root, R.id.et_code, code);
        login.findViewById(R.id.btn_phone_login).performClick();
        AppRun.next(MyPlayHistoryActivity.class, 10000);
        assertSignedIn("M10002", "1");
    }

    @Test
    public void qrLoginWaitsForTheScanThenSignsInTheScanner() {
        AppConstant.VISIBILITY_LOGIN_QR = true;
        MacUtil.getInstance().getLocalMacAddress(getApplication());
        LoginActivity login = login("OPEN_FAVOR");
        ImageView qr = login.findViewById(R.id.iv_qr);
        // Waits until the QR image has been drawn as a bitmap, which means the QR request has been
        // answered.
        assertTrue(AppRun.waitUntil(10000, () -> qr.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) qr.getDrawable()).getBitmap() != null));
        // Waits 5.5 s without a scan; nothing may be signed in or started in that time.
        AppRun.waitUntil(5500, () -> false);
        assertEquals("unscanned after two polls", "", AppConstant.hqhy_token);
        assertNull(shadowOf(getApplication()).peekNextStartedActivity());

        // The control call marks the QR as scanned by the vip account. The screen's next poll then
        // signs in M10002 with way "2".
        assertTrue(AppRun.control("qr/scan?account=vip", null).contains("confirmed"));
        AppRun.next(MyCollectionActivity.class, 10000);
        assertSignedIn("M10002", "2");
    }

    @Test
    public void visitorGoesOnWithoutASession() {
        Bundle b = new Bundle();
        // The visitor button is shown only when this extra is true; type "guide" makes the visitor
        // go on to MainActivity.
        b.putBoolean("isShowBtnVisitor", true);
        b.putString("type", "guide");
        LoginActivity login = AppRun.open(LoginActivity.class, b);
        View visitor = login.findViewById(R.id.btn_visitor);
        assertEquals(View.VISIBLE, visitor.getVisibility());
        visitor.performClick();
        Intent next = shadowOf(getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals("", AppConstant.hqhy_token);
    }

    private static void toast(String text) {
        assertTrue(AppRun.waitUntil(10000, () -> text.equals(AppRun.toast())));
    }

    private static String issued(String phone) {
        // Takes the six digits from the "data" field of the control reply and fails the test when
        // there are none.
        Matcher m = Pattern.compile("\"data\":\"(\\d{6})\"").matcher(AppRun.control("sms?phone=" + phone, null));
        assertTrue(m.find());
        return m.group(1);
    }
}
