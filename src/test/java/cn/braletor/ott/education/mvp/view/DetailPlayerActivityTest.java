/*
 * Exercises DetailPlayerActivity against programs P001 to P003. The cases are an unpaid course
 * with a free first episode, a timed trial, an HLS course linked to the help tools, a refused
 * price call, a paid course at double speed with resume and play record, and an IJK decoder
 * fallback. open() builds the activity the way the list's OPEN_DETAIL does and hands the video
 * view its surfaces; playing() is the shared readiness check. Time moves through idle(), which
 * advances the main looper clock, so the positions and trial cut-offs are checked in simulated
 * milliseconds. The 960×540 dp qualifier fixes the screen size for the layout.
 */
package cn.braletor.ott.education.mvp.view;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.AppRun;
import cn.braletor.ott.education.entity.PlayerTypeEnum;
import cn.braletor.ott.education.utils.YkSPUtil;
import cn.braletor.ott.education.widget.YkPointDialog;
import cn.braletor.ott.education.widget.media.ZkVideoView;
import cn.braletor.ott.education.widget.media.ZkVideoViewTest;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** The detail page: program info, price check and trial gate, playback of the episodes and the play record. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp")
public class DetailPlayerActivityTest {

    @BeforeClass
    public static void standIns() {
        AppRun.startStandIns();
    }

    @Before
    public void signedOut() {
        AppRun.control("reset", null);
        // Tests start signed out; the paid case logs in and buys VIP itself.
        AppConstant.hqhy_token = "";
        AppConstant.memberCode = "";
    }

    /** Opened as doAction("OPEN_DETAIL") opens it from the list. */
    private static ActivityController<DetailPlayerActivity> open(String code) {
        Intent intent = new Intent(getApplication(), DetailPlayerActivity.class)
                .putExtra("code", code).putExtra("lastPage", "CAT").putExtra("action", "OPEN_DETAIL");
        ActivityController<DetailPlayerActivity> c = Robolectric.buildActivity(DetailPlayerActivity.class, intent).setup();
        // Without surfaces the video view cannot reach the playing state that playing() waits for.
        AppRun.surfaces(c.get().findViewById(R.id.videoView));
        return c;
    }

    private static String text(android.app.Activity root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static boolean playing(DetailPlayerActivity detail, String episode) {
        ZkVideoView video = detail.findViewById(R.id.videoView);
        // All three conditions together, so a shade (the order prompt) or a different episode
        // title does not count as playing.
        return video.isPlaying() && !video.isShowShade() && episode.equals(text(detail, R.id.mc_title));
    }

    private static void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The selection and speed rows, as the panel under the full-screen player shows them. */
    private static void click(DetailPlayerActivity detail, int listId, String item) {
        RecyclerView list = detail.findViewById(listId);
        // The rows may sit in a hidden panel until full screen shows it; forcing them visible and
        // idling lays out children that can be searched.
        list.setVisibility(View.VISIBLE);
        shadowOf(getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            list.getChildAt(i).findViewsWithText(found, item, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                // The match is by text anywhere inside a row, but the click goes to the row
                // itself, where the selection is handled.
                list.getChildAt(i).performClick();
                return;
            }
        }
        // Fails when no laid-out row shows the text.
        throw new AssertionError(item + " not shown");
    }

    @Test
    public void unpaidCourseShowsItsInfoPlaysItsFreeEpisodeThenAsksToOrder() {
        DetailPlayerActivity detail = open("P001").get();
        ZkVideoView video = detail.findViewById(R.id.videoView);
        assertTrue(AppRun.waitUntil(15000, () -> playing(detail, "第1集 认识数字")));
        assertEquals("趣味数学", text(detail, R.id.movie_name));
        assertEquals("共 3 集  (更新至3集)", text(detail, R.id.movie_count));
        assertEquals("用游戏学数学。", text(detail, R.id.movie_des));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_order).getVisibility());
        RecyclerView recommended = detail.findViewById(R.id.detail_recommend_recy);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < recommended.getChildCount(); i++) {
            TextView name = recommended.getChildAt(i).findViewById(R.id.tv_item_recommend);
            // Only laid-out children are read, and empty names are skipped, so the list compares
            // just the shown recommendations.
            if (name != null && name.getText().length() > 0) names.add(name.getText().toString());
        }
        assertEquals(java.util.Arrays.asList("英语启蒙", "数学公开课"), names);

        // A simulated minute runs out the free viewing. The page then stops and covers the player
        // with a shade whose message is the video view's child at index 2.
        idle(60000);
        assertFalse(video.isPlaying());
        assertTrue(video.isShowShade());
        assertEquals("此节目为付费节目，请订购后观看。", ((TextView) video.getChildAt(2)).getText().toString());
        assertEquals("第1集 认识数字", text(detail, R.id.mc_title));
    }

    @Test
    public void aTimedTrialStopsAtItsFreeTimeAndAsksToOrder() {
        DetailPlayerActivity detail = open("P002").get();
        ZkVideoView video = detail.findViewById(R.id.videoView);
        assertTrue(AppRun.waitUntil(15000, () -> playing(detail, "第1集 字母")));
        idle(19000);
        // After 19 s of simulated play, P002 must still be playing through a further 1500 ms wait.
        assertFalse(AppRun.waitUntil(1500, () -> !video.isPlaying()));
        idle(1000);
        // One more simulated second stops it, so the trial's free time ends at about 20 s.
        assertTrue(AppRun.waitUntil(3000, () -> !video.isPlaying()));
        assertEquals("此节目为付费节目，请订购后观看。", ((TextView) video.getChildAt(2)).getText().toString());
    }

    @Test
    public void theHlsCoursesHelpDiagnosesItsVideoByItsSegmentsAndOffersThePlayerSettings() {
        DetailPlayerActivity detail = open("P003").get();
        assertTrue(AppRun.waitUntil(15000, () -> playing(detail, "公开课")));
        // P003 plays for 15 s before help is opened from the page, so the hub starts with this
        // video already under way.
        idle(15000);
        detail.findViewById(R.id.iv_about_us).performClick();
        View tool = AppRun.next(HelpFeedbackActivity.class, 5000).findViewById(R.id.rl_movies_diagnosis);
        assertEquals(View.VISIBLE, tool.getVisibility());
        tool.performClick();
        VideoDiagnoseActivity diagnosis = AppRun.next(VideoDiagnoseActivity.class, 5000);
        // P003's segments are expected to be healthy, so the diagnosis reports no fault and the
        // bottom-right button leads on to the player test.
        assertTrue(AppRun.waitUntil(15000, () -> "视频文件无异常".equals(text(diagnosis, R.id.tv_diagnosis_state))));
        diagnosis.findViewById(R.id.btn_bottom_right).performClick();
        assertEquals(PlayerTestActivity.class.getName(), shadowOf(getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutAPriceAnswerNothingPlays() {
        // Has AppRun refuse the getProductPricing request for this code, so the page gets no price
        // answer.
        AppRun.control("refuse?path=bms_api/price!getProductPricing&code=E0000099", null);
        DetailPlayerActivity detail = open("P003").get();
        assertTrue(AppRun.waitUntil(10000, () -> ShadowDialog.getLatestDialog() instanceof YkPointDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        idle(3000);
        // With no price answer the page shows a YkPointDialog instead, and never starts playback
        // or sets an episode title.
        assertFalse(((ZkVideoView) detail.findViewById(R.id.videoView)).isInPlaybackState());
        assertEquals("", text(detail, R.id.mc_title));
    }

    @Test
    public void paidCoursePlaysOnAtSpeedAndChoiceResumesAndKeepsTheRecord() {
        AppRun.login("vip", "654321");
        AppRun.buyVip();
        ActivityController<DetailPlayerActivity> page = open("P001");
        DetailPlayerActivity detail = page.get();
        ZkVideoView video = detail.findViewById(R.id.videoView);
        assertTrue(AppRun.waitUntil(15000, () -> playing(detail, "第1集 认识数字")));
        click(detail, R.id.recyclerView_speed, "2.0X");
        idle(10000);
        // At 2.0X, 10000 ms of simulated time moves the position to about 20000 ms, within 500 ms.
        assertEquals(20000, video.getCurrentPosition(), 500);
        idle(20000);
        // Another 20 s finishes episode 1, and playback continues into episode 2 without input.
        assertTrue(AppRun.waitUntil(5000, () -> playing(detail, "第2集 加法")));

        // left and come back: the point kept on pause is where playback goes on
        idle(7000);
        // A position of at least 7000 after pause and resume shows play went on from the point
        // kept on pause, not from 0.
        page.pause().resume();
        assertTrue(AppRun.waitUntil(5000, () -> playing(detail, "第2集 加法") && video.getCurrentPosition() >= 7000));

        // Choosing from the selection row switches episodes and stays in full-screen play.
        click(detail, R.id.recyclerView_selections, "第3集 减法");
        assertTrue(AppRun.waitUntil(5000, () -> playing(detail, "第3集 减法")));
        assertTrue(video.isFullPlay());
        idle(5000);
        // Back is sent up to three times, since earlier presses may first leave full screen; the
        // loop stops as soon as the page finishes.
        for (int i = 0; i < 3 && !detail.isFinishing(); i++) {
            detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            shadowOf(getMainLooper()).idle();
        }
        // Leaving the page stores one play-history entry for member M10002.
        assertTrue(AppRun.waitUntil(5000, () -> AppRun.kept("M10002", "playHistory") == 1));
        JsonObject record = JsonParser.parseString(AppRun.control("state", null)).getAsJsonObject().getAsJsonObject("data")
                .getAsJsonObject("members").getAsJsonObject("M10002").getAsJsonArray("playHistory").get(0).getAsJsonObject();
        assertEquals("P001E03", record.get("programCode").getAsString());
        // coursePoint is "2" for the third episode.
        assertEquals("2", record.get("coursePoint").getAsString());
        // playPoint must be within 500 ms of 5000.
        assertEquals(5000, Integer.parseInt(record.get("playPoint").getAsString()), 500);
    }

    @Test
    public void ijkPlayerErrorSwitchesToTheOtherDecoderAndPlaysAgain() throws Exception {
        // The test starts on soft IJK decoding with code 3, so the error must move it to the other
        // decoder.
        AppConstant.playerType = PlayerTypeEnum.IJK_SOFT;
        AppConstant.playerCode = 3;
        try {
            DetailPlayerActivity detail = open("P003").get();
            ZkVideoView video = detail.findViewById(R.id.videoView);
            assertTrue(AppRun.waitUntil(15000, () -> playing(detail, "公开课")));
            // Simulates a player error; the page should restart the same episode on IJK_HARD, code
            // 2.
            video.onError(1, 0);
            assertTrue(AppRun.waitUntil(5000, () -> playing(detail, "公开课")));
            assertEquals(2, AppConstant.playerCode);
            assertEquals(2, AppConstant.isAutomaticSwitching);
            // The new player type is saved in preferences as well as in AppConstant.
            assertEquals("IJK_HARD", YkSPUtil.get(getApplication(), "PLAYER_TYPE", ""));
            assertEquals(2, ZkVideoViewTest.codeOf(video));
        } finally {
            // playerType is static, so it is set back to EXO even when an assertion fails.
            AppConstant.playerType = PlayerTypeEnum.EXO;
        }
    }
}
