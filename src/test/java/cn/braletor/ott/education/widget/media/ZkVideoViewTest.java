/*
 * Robolectric tests of ZkVideoView with each PlayerTypeEnum. play sets AppConstant.playerType,
 * then puts a new view with a MediaController and a Recorder listener into a bare Activity. It
 * sets the media path, readies the view's surfaces with AppRun.surfaces, and idles the main
 * looper. The helper in use is read by reflection from the private mMediaPlayerHelper field.
 * Recorder appends callback names to events, and the tests compare that list in order. restore
 * puts back the playerType saved when the test instance was created.
 */
package cn.braletor.ott.education.widget.media;

import android.app.Activity;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.AppRun;
import cn.braletor.ott.education.entity.PlayerTypeEnum;
import cn.braletor.ott.education.listener.MediaPlayStateListener;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ZkVideoView plays a URL through the helper AppConstant.playerType picks and passes its callbacks on. */
@RunWith(RobolectricTestRunner.class)
public class ZkVideoViewTest {

    /**
     * The duration=3000 in the query matches the 3000 ms length that the tests give
     * ShadowMediaPlayer and then expect from getDuration.
     */
    private static final String URL = "http://127.0.0.1:18080/media/E1.mp4?duration=3000";
    private final List<String> events = new ArrayList<>();
    /**
     * JUnit creates a new instance per test, so this captures playerType before the test changes
     * it.
     */
    private final PlayerTypeEnum type = AppConstant.playerType;

    @After
    public void restore() {
        AppConstant.playerType = type;
    }

    /**
     * Static and package-private so that other tests can inspect the helper. It throws
     * NoSuchFieldException if the field is renamed.
     */
    static BasePlayerHelper helperOf(ZkVideoView view) throws Exception {
        Field f = ZkVideoView.class.getDeclaredField("mMediaPlayerHelper");
        f.setAccessible(true);
        return (BasePlayerHelper) f.get(view);
    }

    /** The player code the view's helper decodes with (IJK: 2 hardware, 3 software). */
    public static int codeOf(ZkVideoView view) throws Exception {
        return helperOf(view).playerCode;
    }

    /**
     * playerType is set before the view is created so that the view's helper follows it. The
     * listener is attached before setVideoPath, so the prepared callback is recorded.
     */
    private ZkVideoView play(PlayerTypeEnum playerType) {
        AppConstant.playerType = playerType;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ZkVideoView view = new ZkVideoView(activity);
        activity.setContentView(view);
        view.setMediaController(new MediaController(activity));
        view.setMediaPlayStateListener(new Recorder());
        view.setVideoPath(URL, "第1集", "E1");
        AppRun.surfaces(view);
        // Idling runs the queued main-thread work, so the player has prepared and started before
        // the view is returned.
        shadowOf(getMainLooper()).idle();
        return view;
    }

    @Test
    public void eachPlayerTypePlaysTheUrlThroughItsHelperToTheEnd() throws Exception {
        // Every source reports a length of 3000 ms and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        PlayerTypeEnum[] types = {PlayerTypeEnum.SYSTEM, PlayerTypeEnum.EXO, PlayerTypeEnum.IJK_SOFT, PlayerTypeEnum.IJK_HARD};
        // Both IJK types use MIjkPlayerHelper; they differ only in playerCode, which is checked
        // after the loop.
        Class<?>[] helpers = {MMediaPlayerHelper.class, MExoPlayerHelper.class, MIjkPlayerHelper.class, MIjkPlayerHelper.class};
        for (int i = 0; i < types.length; i++) {
            events.clear();
            ZkVideoView view = play(types[i]);
            assertEquals(helpers[i], helperOf(view).getClass());
            assertTrue(types[i] + " plays", view.isPlaying());
            assertEquals(3000, view.getDuration());
            // Plays 1000 ms, pauses, resumes, and then lets 2100 ms pass. That makes 3100 ms, 100
            // ms past the 3000 ms end, so playback must have stopped and the listener must have
            // heard only prepared and complete.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
            view.pause();
            assertFalse(view.isPlaying());
            view.start();
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2100));
            assertFalse(view.isPlaying());
            assertEquals(types[i] + " calls back", Arrays.asList("prepared", "complete"), events);
        }
        // Each play call builds a fresh view. IJK_SOFT must decode with code 3 and IJK_HARD with
        // code 2.
        assertEquals(3, helperOf(play(PlayerTypeEnum.IJK_SOFT)).playerCode);
        assertEquals(2, helperOf(play(PlayerTypeEnum.IJK_HARD)).playerCode);
    }

    @Test
    public void systemPlayerErrorShowsTheShadeAndIsReportedInsteadOfSwitching() throws Exception {
        // scheduleErrorAtOffset(500, 100, 0) makes the shadow player raise error what=100, extra=0
        // when playback reaches 500 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(3000, 0);
            info.scheduleErrorAtOffset(500, 100, 0);
            return info;
        });
        ZkVideoView view = play(PlayerTypeEnum.SYSTEM);
        // After 600 ms the error has fired, playback has stopped and the shade is shown. The error
        // went to onTssErrReport rather than onPlayerError, so no "switch" entry was recorded.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(view.isPlaying());
        assertTrue(view.isShowShade());
        assertEquals(Arrays.asList("prepared", "tss 视频播放异常,请尝试在右上角“诊断工具”进行诊断 (4, 100)"), events);
        // The same message text is shown in the view's child at index 2.
        assertEquals("视频播放异常,请尝试在右上角“诊断工具”进行诊断 (4, 100)", ((TextView) view.getChildAt(2)).getText().toString());
    }

    /**
     * onError records "error" and onPlayerError records "switch". Neither appears in any expected
     * list, so receiving either callback fails the tests.
     */
    private class Recorder implements MediaPlayStateListener {
        public void onError(int type, int data) { events.add("error"); }
        public void onComplet() { events.add("complete"); }
        public void onPrepared() { events.add("prepared"); }
        public void onPlayerError() { events.add("switch"); }
        public void getScreenshot() { }
        public void getSign(String videoUrl) { }
        public void onPause() { }
        public void onResume(boolean isWeixPlay, boolean isHavePosition) { }
        public void onInfo() { }
        public void onTssErrReport(String errorCode, String url) { events.add("tss " + errorCode); }
    }
}
