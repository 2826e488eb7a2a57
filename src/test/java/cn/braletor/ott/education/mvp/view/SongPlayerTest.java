/*
 * Plays songs from the album page through SongPlayerActivity bound to a real SongPlayerService,
 * with MediaPlayer backed by Robolectric's ShadowMediaPlayer as extended by KaraokeFile. Before
 * each test the service is created and its binder is registered for bindService, so the activity
 * and the test drive one player and the test reads its state through the binder. A media-info
 * provider gives every file 90 seconds and a preparation delay taken from prepareMs at the moment
 * the file is set. The paid test buys the album and then walks pause, seek, audio-track switching
 * and skipping to the next song; the unpaid test checks that playback never starts.
 */
package cn.braletor.ott.education.mvp.view;

import android.content.ComponentName;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.AppRun;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.service.SongPlayerService;
import cn.braletor.ott.education.service.binder.ISongBinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** Song playback: SongPlayerActivity bound to SongPlayerService, opened from the album, each song price-checked. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SongPlayerTest.KaraokeFile.class)
public class SongPlayerTest {

    /** A song file with a video, an original and an accompaniment track; remembers the audio track chosen. */
    @Implements(MediaPlayer.class)
    public static class KaraokeFile extends ShadowMediaPlayer {
        /**
         * Static, so the test can read what the activity selected without a reference to the
         * shadow instance.
         */
        static int selected;
        static SurfaceHolder display;

        @Implementation
        protected void setDisplay(SurfaceHolder holder) {
            // Keeps the holder the service attaches, so the test can check that video goes to the
            // activity's surface.
            display = holder;
        }

        @Implementation
        protected MediaPlayer.TrackInfo[] getTrackInfo() {
            // Only the array's length, 3, carries information; its entries are null.
            return new MediaPlayer.TrackInfo[3];
        }

        @Implementation
        protected void selectTrack(int index) {
            selected = index;
        }
    }

    /**
     * Read by the media-info provider each time a data source is set, so a change affects only
     * files set afterwards.
     */
    private static int prepareMs;
    private ISongBinder binder;

    @BeforeClass
    public static void standIns() {
        AppRun.startStandIns();
    }

    @Before
    public void signInAndBindTheService() {
        AppRun.signedIn();
        prepareMs = 0;
        // Each MediaInfo is 90000 ms long and prepares after the current prepareMs; with 0 it
        // prepares without delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(90000, prepareMs));
        SongPlayerService service = Robolectric.buildService(SongPlayerService.class).create().get();
        binder = (ISongBinder) service.onBind(null);
        // Makes bindService for SongPlayerService return this binder, so the activity uses the
        // service created above.
        shadowOf(getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(getApplication(), SongPlayerService.class), (android.os.IBinder) binder);
    }

    /** The album page's play button on its first song opens the player, as the user does it. */
    private static SongPlayerActivity playFirstSongOfTheAlbum() {
        Bundle b = new Bundle();
        b.putString("action", "TEMPLATE_I");
        b.putString("code", "PKG_SONG");
        RecyclerView list = AppRun.open(SongSpecialActivity.class, b).findViewById(R.id.rv_song_list);
        assertTrue(AppRun.waitUntil(10000, () -> list.findViewHolderForAdapterPosition(0) != null));
        View play = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bt_play);
        play.requestFocus();
        play.performClick();
        // AppRun.next waits up to 5 seconds for the started SongPlayerActivity.
        return AppRun.next(SongPlayerActivity.class, 5000);
    }

    private static String text(SongPlayerActivity player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    private static void key(SongPlayerActivity player, int action, int code) {
        player.dispatchKeyEvent(new KeyEvent(action, code));
    }

    @Test
    public void thePaidAlbumsSongsPlayPauseSeekAndGoOnToTheNextSong() {
        String preOrder = RemoteDataSource.getInstance().Apiservice().createPreOrder("PKG_SONG", AppConstant.memberCode, AppConstant.agentCode,
                AppConstant.comboCode, AppConstant.serviceGroupCode, "POL_SONG_Y", "6900", null, null, "0", null, null)
                .blockingFirst().getData().getPreOrderCode();
        // The pre-order created for PKG_SONG goes to AppRun.control's pay command before the
        // player opens; the unpaid test below skips this step and gets the order panel instead.
        AppRun.control("pay?preOrderCode=" + preOrder, null);
        boolean[] loading = new boolean[1];
        // The create listener sets the flag once the service makes its MediaPlayer, which marks
        // that the song is loading.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> loading[0] = true);
        // A 1000 ms preparation keeps the first song unprepared until the surface is created
        // below, so the test controls which of the two happens first.
        prepareMs = 1000;
        SongPlayerActivity player = playFirstSongOfTheAlbum();
        // The service connected and the song is loading when the surface appears.
        assertTrue(AppRun.waitUntil(10000, () -> loading[0]));
        SurfaceView surface = player.findViewById(R.id.surface_view);
        // Robolectric's fake holder does not create a surface on its own, so each registered
        // callback is called here.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        // Later files prepare at once, and advancing the looper by 1 second completes the first
        // file's 1000 ms preparation.
        prepareMs = 0;
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(AppRun.waitUntil(10000, binder::isPlaying));
        assertEquals(surface.getHolder(), KaraokeFile.display);
        assertEquals("小星星 - 儿歌合唱团", text(player, R.id.tv_name));

        // The same button toggles: the first click pauses and shows the pause icon, and the second
        // click resumes.
        player.findViewById(R.id.iv_play).performClick();
        assertFalse(binder.isPlaying());
        assertEquals(View.VISIBLE, player.findViewById(R.id.icon_pause_play).getVisibility());
        player.findViewById(R.id.iv_play).performClick();
        assertTrue(binder.isPlaying());

        // Up comes first, then three right key-downs form one held press that a single up
        // releases; 200 ms later the position must be at least 6000 ms.
        key(player, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP);
        for (int i = 0; i < 3; i++) {
            key(player, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        key(player, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT);
        AppRun.waitUntil(200, () -> false);
        assertTrue(String.valueOf(binder.getCurrentProgress()), binder.getCurrentProgress() >= 6000);

        // The first click selects track 2 and the binder's audio flag turns false; the second
        // click returns to track 1.
        player.findViewById(R.id.iv_singer).performClick();
        assertEquals(2, KaraokeFile.selected);
        assertFalse(binder.getAudioType());
        player.findViewById(R.id.iv_singer).performClick();
        assertEquals(1, KaraokeFile.selected);

        player.findViewById(R.id.iv_next).performClick();
        assertTrue(AppRun.waitUntil(10000, () -> "两只老虎 - 儿歌合唱团".equals(text(player, R.id.tv_name)) && binder.isPlaying()));
        // Skipping records the first song, S001, at the head of songHistory0.
        assertTrue(AppRun.control("state", null).contains("\"songHistory0\":[{\"productCode\":\"S001\""));
    }

    @Test
    public void anUnpaidSongShowsTheOrderPanelAndDoesNotPlay() {
        SongPlayerActivity player = playFirstSongOfTheAlbum();
        View order = player.findViewById(R.id.container_order);
        // Without payment, the order panel appears and its button takes focus.
        assertTrue(AppRun.waitUntil(10000, () -> order.getVisibility() == View.VISIBLE));
        assertTrue(player.findViewById(R.id.btn_order).isFocused());
        player.findViewById(R.id.iv_play).performClick();
        // Pressing play then leaves the player outside any playback state.
        assertFalse(binder.isInPlaybackState());
    }
}
