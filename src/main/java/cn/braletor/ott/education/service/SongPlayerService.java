/*
 * Plays a song stream through a single MediaPlayer held by a bound service, and exposes its
 * controls through SongBinder. Clients bind, may hand over a SurfaceHolder, and call playSong; the
 * player is rebuilt for each song and prepared asynchronously, and its callbacks move
 * mCurrentState through the STATE_ constants. Most controls act only while isInPlaybackState is
 * true, that is, after preparation and before a release or an error. Changes are posted on the
 * default EventBus as SongPlayerEvent: 0 prepared, 1 play or pause, 2 audio track, 3 completed, 4
 * error.
 */
package cn.braletor.ott.education.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;
import android.view.SurfaceHolder;

import cn.braletor.ott.education.event.SongPlayerEvent;
import cn.braletor.ott.education.service.binder.ISongBinder;
import cn.braletor.ott.education.utils.LogUtil;

import com.hjq.toast.ToastUtils;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class SongPlayerService extends Service {

    /**
     * A new binder is created on each onBind, but the player and state live in the service, so
     * every binder controls the same player.
     */
    private SongBinder songBinder;
    private String TAG = "SongPlayerService";
    private MediaPlayer mediaPlayer;

    /**
     * Kept so that a player created later in playSong is attached to the same surface; setDisplay
     * updates it.
     */
    private SurfaceHolder mHolder;

    //播放器状态
    private final int STATE_ERROR = -1;
    private final int STATE_IDLE = 0;
    private final int STATE_PREPARING = 1;
    private final int STATE_PREPARED = 2;
    private final int STATE_PLAYING = 3;
    private final int STATE_PAUSED = 4;
    private final int STATE_PLAYBACK_COMPLETED = 5;

    /**
     * mCurrentState is the state the player is actually in; mTargetState records the last
     * requested state, and start and pause set it even when the player is not ready.
     */
    private int mCurrentState = STATE_IDLE;
    private int mTargetState = STATE_IDLE;

    private String testUrl = "http://203.0.113.10:8090/ftp/293841.mpg";
    //音频原唱或是伴唱
    private boolean isOriginal = true;
    //音轨数
    private int trackCount = 2;
    //是否是人为暂停
    private boolean isHandPause = false;

    public SongPlayerService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        songBinder = new SongBinder();
        return songBinder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.e(TAG, "onDestroy");
        mHolder = null;
        // Releases the MediaPlayer through the binder so the native player is freed when the
        // service ends.
        songBinder.release();
        songBinder = null;
    }

    public class SongBinder extends Binder implements ISongBinder, MediaPlayer.OnPreparedListener,
            MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {


        @Override
        public void playSong(String url) {
            try {
                Log.i(TAG, "playUrl : " + url);
                // Frees any previous player first, so only one song plays at a time and the state
                // restarts from IDLE.
                this.release();
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(url);
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.setOnErrorListener(this);
                // mHolder may be null, which leaves playback audio-only until setDisplay supplies
                // a surface.
                mediaPlayer.setDisplay(mHolder);

                // Returns at once; onPrepared later sets PREPARED and starts playback, so play,
                // seek and track calls do nothing until then.
                mediaPlayer.prepareAsync();
                mCurrentState = STATE_PREPARING;
                mTargetState = mCurrentState;
            } catch (IOException e) {
                // setDataSource can throw for an unreadable source; the state then becomes ERROR,
                // and every control guarded by isInPlaybackState does nothing.
                e.printStackTrace();
                mCurrentState = STATE_ERROR;
                mTargetState = mCurrentState;
            }
        }

        @Override
        public void playSong(int pos) {
            playSong("");
        }

        @Override
        public void changePlayState() {
            // Toggles playback, pausing if playing and resuming otherwise; it is ignored while
            // idle, preparing or after an error.
            if (isInPlaybackState()) {
                if (mediaPlayer.isPlaying()) {
                    pause();
                } else {
                    start();
                }
            }
        }

        @Override
        public boolean getPlayState() {
            if (isInPlaybackState()) {
                return mediaPlayer.isPlaying();
            }
            return false;
        }

        @Override
        public int getDurtion() {
            if (isInPlaybackState()) {
                return mediaPlayer.getDuration();
            }
            return 0;
        }

        @Override
        public int getCurrentProgress() {
            if (isInPlaybackState()) {
                return mediaPlayer.getCurrentPosition();
            }
            return 0;
        }

        @Override
        public void seekTo(int progress) {
            Log.i(TAG, "isInPlaybackState : " + isInPlaybackState() + "  progress : " + progress);
            if (isInPlaybackState()) {
                mediaPlayer.seekTo(progress);
            }
        }

        @Override
        public void setDisplay(SurfaceHolder holder) {
            mHolder = holder;
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(mHolder);
            }
        }

        @Override
        public void removeDisplay(SurfaceHolder holder) {
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(null);
            }
        }

        @Override
        public boolean getAudioType() {
            return isOriginal;
        }

        @Override
        public boolean isPlaying() {
            if (mediaPlayer != null)
                return mediaPlayer.isPlaying();
            return false;
        }

        @Override
        public void changeAudioType() {
            if (isInPlaybackState()) {
                // trackCount is read from getTrackInfo in onPrepared, and only more than two
                // tracks allow switching; with the default of 2 the request is refused with a
                // toast.
                if (trackCount > 2) {
                    isOriginal = !isOriginal;
                    changeAudio(true);
                } else {
                    ToastUtils.show("暂无伴唱!");
                }
            }
        }

        @Override
        public void changeAudio(boolean showToast) {
            Log.i(TAG, "changeAudioType : " + trackCount + " : " + isOriginal);
            if (isInPlaybackState()) {
                try {
                    if (trackCount > 2) {
                        // On the original branch the track is switched only when showToast is
                        // true; the accompaniment branch always selects track 2.
                        if (isOriginal) {
                            if (showToast) {
                                mediaPlayer.selectTrack(1);
                                ToastUtils.show("已切换至原唱!");
                            }
                        } else {
                            mediaPlayer.selectTrack(2);
                            if (showToast) {
                                ToastUtils.show("已切换至伴唱!");
                            }
                        }
                    }
                    notifyUpdateUi(new SongPlayerEvent(2));
                } catch (Exception e) {
                    // selectTrack can throw, for example for an index the stream lacks; the flag
                    // falls back to original and the UI is still told to refresh.
                    e.printStackTrace();
                    isOriginal = true;
                    notifyUpdateUi(new SongPlayerEvent(2));
                    if (showToast) {
                        ToastUtils.show("暂无伴唱!");
                    }
                }
            }
        }

        @Override
        public void playForward() {

        }

        @Override
        public void playRewind() {

        }

        @Override
        public void start() {
            if (isInPlaybackState()) {
                mediaPlayer.start();
                mCurrentState = STATE_PLAYING;
                notifyUpdateUi(new SongPlayerEvent(1));
            }
            // The target is recorded even when the player is not ready yet.
            mTargetState = STATE_PLAYING;
        }

        @Override
        public void pause() {
            if (isInPlaybackState()) {
                // Only a playing player is paused, but the UI event is posted whenever the player
                // is in a playback state.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    mCurrentState = STATE_PAUSED;
                }
                notifyUpdateUi(new SongPlayerEvent(1));
            }
            mTargetState = STATE_PAUSED;
        }

        @Override
        public void setHandPause(boolean isPause) {
            isHandPause = isPause;
        }

        @Override
        public void release() {
            // The state becomes IDLE first, so isInPlaybackState is false from here on, even when
            // no player exists.
            mCurrentState = STATE_IDLE;
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            mTargetState = STATE_IDLE;
        }

        @Override
        public boolean isInPlaybackState() {
            // True for PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED with a live player; false
            // for IDLE, PREPARING and ERROR.
            return (mediaPlayer != null &&
                    mCurrentState != STATE_ERROR &&
                    mCurrentState != STATE_IDLE &&
                    mCurrentState != STATE_PREPARING);
        }

        /**
         * 通知Ui线程
         *
         * @param event
         */
        public void notifyUpdateUi(SongPlayerEvent event) {
            EventBus.getDefault().post(event);
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            Log.e(TAG, "--onPrepared-- " + isHandPause);
            mCurrentState = STATE_PREPARED;
            mTargetState = mCurrentState;
            // The track count is captured per song here and decides whether changeAudioType may
            // switch tracks.
            trackCount = mp.getTrackInfo().length;
            // Playback starts at once; if setHandPause(true) was called, the player is paused
            // again right after the prepared event, so a manual pause carries over to the next
            // song. mCurrentState stays PREPARED, not PLAYING.
            mp.start();
            notifyUpdateUi(new SongPlayerEvent(0));
            if (isHandPause) {
                mp.pause();
            }
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            Log.e(TAG, "--onCompletion--");
            if (isInPlaybackState()) {
                mCurrentState = STATE_PLAYBACK_COMPLETED;
                mTargetState = mCurrentState;
                notifyUpdateUi(new SongPlayerEvent(3));
            }
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            mCurrentState = STATE_ERROR;
            mTargetState = mCurrentState;
            notifyUpdateUi(new SongPlayerEvent(4,what));
            // Returning false makes MediaPlayer also call onCompletion, which then does nothing
            // because the state is already ERROR.
            return false;
        }
    }
}
