// Stand-in for ijkplayer's IjkMediaPlayer: decodes nothing. Playback is a clock on the main Looper:
// prepareAsync reports prepared (buffering 100%) there, the position runs while started (times the
// speed), seeks report seek-complete, and completion fires when the position reaches the duration.
// The duration is the data source URL's query parameter duration= (milliseconds), else 10 minutes.
// Options, surfaces and the native library calls do nothing; no error or info is ever reported.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

/**
 * Unlike ijkplayer, which reads the position from its native player, this stub keeps a base
 * position plus the clock time elapsed since resume, scaled by speed: hold folds the elapsed time
 * into the position and cancels the pending completion, and resume restarts the clock and
 * schedules completion for the remaining time divided by the speed.
 */
public class IjkMediaPlayer implements IMediaPlayer {

    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;
    public static final long DEFAULT_DURATION_MS = 10 * 60 * 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable end = this::complete;
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private String path;
    private boolean prepared;
    private boolean playing;
    private long duration;
    private long position;
    private long since = -1;
    private float speed = 1f;

    public static void loadLibrariesOnce(IjkLibLoader libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }

    public void setOption(int category, String name, String value) {
    }

    public void setOption(int category, String name, long value) {
    }

    public void setDataSource(String path) {
        this.path = path;
    }

    public void setDataSource(Context context, Uri uri) {
        path = uri.toString();
    }

    public void setDisplay(SurfaceHolder holder) {
    }

    public void setSurface(Surface surface) {
    }

    public void prepareAsync() {
        try {
            duration = Long.parseLong(Uri.parse(path).getQueryParameter("duration"));
        } catch (RuntimeException e) {
            duration = DEFAULT_DURATION_MS;
        }
        handler.post(() -> {
            prepared = true;
            if (onPreparedListener != null) onPreparedListener.onPrepared(this);
            if (onBufferingUpdateListener != null) onBufferingUpdateListener.onBufferingUpdate(this, 100);
        });
    }

    public void start() {
        if (!prepared) return;
        hold();
        if (position >= duration) position = 0;
        playing = true;
        resume();
    }

    public void pause() {
        hold();
        playing = false;
    }

    public void stop() {
        pause();
    }

    public boolean isPlaying() {
        return playing;
    }

    public void seekTo(long msec) {
        hold();
        position = Math.max(0, Math.min(msec, duration));
        resume();
        handler.post(() -> {
            if (onSeekCompleteListener != null) onSeekCompleteListener.onSeekComplete(this);
        });
    }

    public void setSpeed(float speed) {
        hold();
        this.speed = speed;
        resume();
    }

    public long getCurrentPosition() {
        return since < 0 ? position : Math.min(duration, position + (long) ((SystemClock.elapsedRealtime() - since) * speed));
    }

    public long getDuration() {
        return prepared ? duration : 0;
    }

    public void reset() {
        handler.removeCallbacksAndMessages(null);
        prepared = playing = false;
        position = duration = 0;
        since = -1;
    }

    public void release() {
        reset();
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    /**
     * The listener is discarded here, while ijkplayer keeps it and calls it on playback errors.
     */
    public void setOnErrorListener(OnErrorListener listener) {
    }

    public void setOnInfoListener(OnInfoListener listener) {
    }

    private void hold() {
        position = getCurrentPosition();
        since = -1;
        handler.removeCallbacks(end);
    }

    private void resume() {
        if (!playing) return;
        since = SystemClock.elapsedRealtime();
        handler.postDelayed(end, (long) ((duration - position) / speed));
    }

    private void complete() {
        hold();
        playing = false;
        if (onCompletionListener != null) onCompletionListener.onCompletion(this);
    }
}
