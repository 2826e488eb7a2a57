/*
 * Covers the help hub, HelpFeedbackActivity, and the tools it leads to. hubTool opens the hub with
 * the extras the detail player passes and clicks one tool; each test then follows the started
 * screen with AppRun.next. Feedback QR codes are read back with ZXing from the ImageView's bitmap
 * and matched against FEED_BACK_URL plus device code, check code and type. The player-test cases
 * swap RxJava's computation scheduler for a TestScheduler, so each 20-second trial is advanced by
 * hand. The fields capture AppConstant's player and device values when the test instance is built,
 * and restore() puts them and the scheduler back.
 */
package cn.braletor.ott.education.mvp.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.AppRun;
import cn.braletor.ott.education.entity.PlayerTypeEnum;
import cn.braletor.ott.education.utils.YkSPUtil;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** The help hub and its tools: video diagnosis, network diagnosis, player test with player config, problem feedback. */
@RunWith(RobolectricTestRunner.class)
public class HelpToolsTest {

    /**
     * Playlist URL on the local host, used where the tools should find a working video.
     */
    private static final String HLS = "http://127.0.0.1:18080/hls/P001E01/index.m3u8?a=1&auth_key=k";

    @BeforeClass
    public static void standIns() {
        AppRun.startStandIns();
    }

    /**
     * Read when JUnit creates the instance, before reset() clears deviceCode, so restore() returns
     * the values the test found.
     */
    private final PlayerTypeEnum playerType = AppConstant.playerType;
    private final int playerCode = AppConstant.playerCode;
    private final String deviceCode = AppConstant.deviceCode;

    @Before
    public void reset() {
        AppRun.control("reset", null);
        // An empty device code makes the first QR test expect "deviceCode=" with nothing after it.
        AppConstant.deviceCode = "";
    }

    @After
    public void restore() {
        // Passing null removes the handler, so later code gets the normal computation scheduler.
        RxJavaPlugins.setComputationSchedulerHandler(null);
        AppConstant.playerType = playerType;
        AppConstant.playerCode = playerCode;
        AppConstant.deviceCode = deviceCode;
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Opens the hub as the detail player's "diagnose" does and picks one of its tools. */
    private static void hubTool(String playUrl, int tool) {
        Bundle b = new Bundle();
        b.putString("fromWhere", "detail");
        b.putString("playUrl", playUrl);
        b.putString("programCode", "P001E01");
        b.putInt("currentPlayDuration", 15000);
        HelpFeedbackActivity hub = AppRun.open(HelpFeedbackActivity.class, b);
        // Opened from the detail page, the hub shows the video-diagnosis entry and five common
        // issues.
        assertEquals(android.view.View.VISIBLE, hub.findViewById(R.id.rl_movies_diagnosis).getVisibility());
        assertEquals(5, ((androidx.recyclerview.widget.RecyclerView) hub.findViewById(R.id.rv_common_issus)).getAdapter().getItemCount());
        hub.findViewById(tool).performClick();
    }

    /** The text the problem-feedback screen's QR code carries. */
    private static String feedbackQr(ProblemFeedbackActivity screen) throws Exception {
        // The pixels are copied out as ARGB ints and binarised for QRCodeReader; decode throws if
        // no code is found, which fails the test.
        Bitmap qr = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.iv_qr)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
    }

    @Test
    public void aBrokenVideoIsReportedAndItsFeedbackQrCarriesTheReportCode() throws Exception {
        // The nohls path gives a playlist the diagnosis treats as broken, so the bottom button
        // turns into "问题反馈" (problem feedback).
        hubTool("http://127.0.0.1:18080/nohls/index.m3u8", R.id.rl_movies_diagnosis);
        VideoDiagnoseActivity screen = AppRun.next(VideoDiagnoseActivity.class, 5000);
        assertTrue(AppRun.waitUntil(15000, () -> "问题反馈".equals(text(screen, R.id.btn_bottom_right))));
        assertEquals("视频文件异常", text(screen, R.id.tv_diagnosis_state));
        assertTrue(AppRun.control("stored?kind=tss", null).contains("nohls/index.m3u8"));
        screen.findViewById(R.id.btn_bottom_right).performClick();
        ProblemFeedbackActivity feedback = AppRun.next(ProblemFeedbackActivity.class, 5000);
        // Pattern.quote keeps the URL's "?" and "." literal. Only the check code varies: CHK
        // followed by digits, with type 3 for a video report.
        assertTrue(feedbackQr(feedback).matches(java.util.regex.Pattern.quote(AppConstant.FEED_BACK_URL + "index.html?deviceCode=&checkCode=") + "CHK\\d+&type=3"));
    }

    @Test
    public void theErrorPopupsFeedbackReportsTheDeviceAndTheErrorFirst() throws Exception {
        Bundle b = new Bundle();
        // An empty errorCode leaves the screen to obtain its own check code, and type 4 is carried
        // into the QR text.
        b.putString("errorCode", "");
        b.putString("errorType", "4");
        ProblemFeedbackActivity feedback = AppRun.open(ProblemFeedbackActivity.class, b);
        assertTrue(AppRun.waitUntil(10000, () -> ((ImageView) feedback.findViewById(R.id.iv_qr)).getDrawable() != null));
        // By the time the QR code is shown, the screen has given the device a code starting with
        // DEV, and that code comes first in the QR text.
        assertTrue(AppConstant.deviceCode.startsWith("DEV"));
        assertTrue(feedbackQr(feedback).matches(java.util.regex.Pattern.quote(AppConstant.FEED_BACK_URL + "index.html?deviceCode="
                + AppConstant.deviceCode + "&checkCode=") + "CHK\\d+&type=4"));
    }

    @Test
    public void networkDiagnosisLooksUpTheLocalHostsAndPingsThem() {
        hubTool(HLS, R.id.rl_network_diagnosis);
        NetworkDiagnosisActivity screen = AppRun.next(NetworkDiagnosisActivity.class, 5000);
        // Both the DNS lookup and the server connection must end in their "normal" texts; each
        // waits up to 20 s.
        assertTrue(AppRun.waitUntil(20000, () -> "DNS解析正常".equals(text(screen, R.id.tv_dns_des))));
        assertTrue(AppRun.waitUntil(20000, () -> "服务器连接正常".equals(text(screen, R.id.tv_server_des))));
    }

    @Test
    public void thePlayerTestSavesTheFirstPlayerMarkedNormalAndThePlayerConfigShowsIt() {
        TestScheduler clock = new TestScheduler();
        // Every request for the computation scheduler returns this clock, so trial timers fire
        // only when advanceTimeBy moves it.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        AppConstant.playerType = PlayerTypeEnum.EXO;
        hubTool(HLS, R.id.rl_player_diagnosis);
        PlayerTestActivity screen = AppRun.next(PlayerTestActivity.class, 5000);
        screen.findViewById(R.id.btn_test).performClick();
        assertTrue(AppRun.waitUntil(10000, () -> "播放器①播放检测".equals(text(screen, R.id.tv_player_type))));
        // Player ① is marked as having a problem, which moves on to player ②. Player ② is marked
        // normal; the null entry marks that last round.
        for (String next : new String[]{"播放器②播放检测", null}) {
            clock.advanceTimeBy(20, TimeUnit.SECONDS);
            // The condition is always false, so this only pauses 200 ms to let the result dialog
            // appear after the clock jump.
            AppRun.waitUntil(200, () -> false);
            ShadowDialog.getLatestDialog().findViewById(next != null ? R.id.btn_matter : R.id.btn_normal).performClick();
            if (next != null) assertTrue(AppRun.waitUntil(5000, () -> next.equals(text(screen, R.id.tv_player_type))));
        }
        assertTrue(screen.isFinishing());
        // With EXO as the starting type, player ② comes out as IJK_SOFT with decoding code 3,
        // which is saved and then shown by BasisConfigActivity.
        assertEquals(PlayerTypeEnum.IJK_SOFT, AppConstant.playerType);
        assertEquals(3, AppConstant.playerCode);
        assertEquals("IJK_SOFT", YkSPUtil.get(getApplication(), "PLAYER_TYPE", ""));
        BasisConfigActivity config = AppRun.open(BasisConfigActivity.class, new Bundle());
        assertEquals("播放器：IJK_SOFT", text(config, R.id.btn_player_type));
        assertEquals("解码方式：软解", text(config, R.id.btn_player_code));
    }

    @Test
    public void whenNoPlayerWorksTheTestIsReportedAndLeadsToFeedback() throws Exception {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        PlayerTestActivity screen = AppRun.open(PlayerTestActivity.class, new Bundle());
        screen.findViewById(R.id.btn_test).performClick();
        assertTrue(AppRun.waitUntil(10000, () -> "播放器①播放检测".equals(text(screen, R.id.tv_player_type))));
        // All four players are marked as having a problem, after which the result dialog offers
        // feedback.
        for (int i = 0; i < 4; i++) {
            clock.advanceTimeBy(20, TimeUnit.SECONDS);
            AppRun.waitUntil(200, () -> false);
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_matter).performClick();
        }
        assertTrue(AppRun.waitUntil(10000, () -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_feedback).isShown()));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_feedback).performClick();
        Intent next = shadowOf(getApplication()).getNextStartedActivity();
        assertEquals(ProblemFeedbackActivity.class.getName(), next.getComponent().getClassName());
        // Feedback from the player test carries type "2" and a CHK check code.
        assertEquals("2", next.getStringExtra("errorType"));
        assertTrue(next.getStringExtra("errorCode").startsWith("CHK"));
        // The test clip playertest.mp4 appears among the recorded tss requests.
        assertTrue(AppRun.control("stored?kind=tss", null).contains("playertest.mp4"));
    }
}
