/*
 * Drives PlayerActivity in its trial and live modes, once opened directly with the home page's
 * bundle and once through GuideActivity as a jump from another app. Each test starts after
 * AppRun.control's reset, and the static second-jump flag is cleared afterwards. Playback is
 * checked on ZkVideoView after AppRun.surfaces, and time is moved on with Robolectric's main
 * looper rather than by waiting.
 */
package cn.braletor.ott.education.mvp.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.AppRun;
import cn.braletor.ott.education.entity.HomeRecommendData.RemdListBean.RemmendListBean.FreeZoneParams;
import cn.braletor.ott.education.utils.YkSPUtil;
import cn.braletor.ott.education.widget.media.ZkVideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** The TV/live player: the home page's free-zone trial and a second jump from outside the app. */
@RunWith(RobolectricTestRunner.class)
public class TvPlayerTest {

    /**
     * This URL is both the code the trial player receives and what the second-jump test expects to
     * find on the player's intent.
     */
    private static final String TRIAL = standin.Backend.BASE + "/media/P003E01.mp4?duration=2000";

    @BeforeClass
    public static void standIns() {
        AppRun.startStandIns();
    }

    @Before
    public void reset() {
        AppRun.control("reset", null);
    }

    @After
    public void leaveTheSecondJump() {
        // The second-jump test leaves this static flag true, and it would otherwise carry over
        // into the next test.
        AppConstant.isSecondJump = false;
    }

    private static ZkVideoView playing(PlayerActivity player) {
        ZkVideoView video = player.findViewById(R.id.videoView);
        AppRun.surfaces(video);
        // Waits up to 10 seconds after AppRun.surfaces for the view to report that it is playing.
        assertTrue(AppRun.waitUntil(10000, video::isPlaying));
        return video;
    }

    @Test
    public void aFreeZoneTrialPlaysItsUrlAndThenItsPosterLeadsToTheJumpTarget() {
        // The free-zone params give the target the poster leads to once the trial is over: jump
        // type, code and poster image.
        FreeZoneParams params = new FreeZoneParams();
        params.setJumpType("OPEN_DETAIL");
        params.setJumpUrl("P001");
        params.setJumpPosterUrl(standin.Backend.BASE + "/pic/P001.png");
        params.setProgramName("趣味数学");
        Bundle b = new Bundle();
        b.putString("action", "OPEN_LIVE_PLAYER");
        b.putInt("fromWhere", 7);
        b.putString("lastPage", "NAV");
        b.putString("title", "数学公开课");
        b.putString("seriesCode", "P003");
        b.putString("programCode", "P003E01");
        b.putString("code", TRIAL);
        b.putBoolean("isTryTvPlay", true);
        b.putSerializable("params", params);
        PlayerActivity player = AppRun.open(PlayerActivity.class, b);
        playing(player);
        View poster = player.findViewById(R.id.iv_poster);
        // While the trial plays, the poster stays hidden.
        assertEquals(View.GONE, poster.getVisibility());

        // Advancing 3 seconds of main-looper time is what brings the poster up and gives it focus.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, poster.getVisibility());
        assertTrue(poster.isFocused());
        // The click opens DetailPlayerActivity with the jump code P001 and closes the player.
        poster.performClick();
        Intent next = shadowOf(getApplication()).getNextStartedActivity();
        assertEquals(DetailPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("P001", next.getStringExtra("code"));
        assertTrue(player.isFinishing());
    }

    @Test
    public void aSecondJumpFromAnotherAppPlaysTheUrlItCarries() {
        YkSPUtil.put(getApplication(), "installLogin", "1");
        Robolectric.buildActivity(GuideActivity.class, new Intent(getApplication(), GuideActivity.class)
                .putExtra("param", "action=OPEN_LIVE_PLAYER&code=" + TRIAL + "&returnType=home").putExtra("name", "数学公开课")).setup();
        PlayerActivity player = AppRun.next(PlayerActivity.class, 30000);
        assertEquals(TRIAL, player.getIntent().getStringExtra("code"));
        assertTrue(AppConstant.isSecondJump);
        playing(player);
        // The same 3 seconds end a second jump's playback, and the player finishes.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(player.isFinishing());
    }

    @Test
    public void withoutAUrlThePlayerSaysSoAndCloses() {
        Bundle b = new Bundle();
        b.putString("action", "OPEN_TV_PLAYER");
        // No code is given, so there is no URL, and the player shows the toast and finishes at
        // once.
        b.putBoolean("isTvPlay", true);
        PlayerActivity player = AppRun.open(PlayerActivity.class, b);
        assertEquals("播放地址无效，请稍后重试", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertTrue(player.isFinishing());
    }
}
