// Stand-in for ExoPlayer 2.11's SimpleExoPlayer: decodes nothing. Playback is a clock on the main
// Looper: prepare goes to BUFFERING, then (posted) reports onReadingStarted and READY; the position
// runs while READY and playWhenReady (times the speed) and ENDED follows when it reaches the duration.
// The duration is the media URL's query parameter duration= (milliseconds), else 10 minutes.
// Video surfaces are ignored; no error is ever reported.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {

    public static final long DEFAULT_DURATION_MS = 10 * 60 * 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable end = () -> setState(STATE_ENDED);
    private final List<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private final List<AnalyticsListener> analyticsListeners = new CopyOnWriteArrayList<>();
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private long duration;
    private long position;
    private long since = -1;
    private float speed = 1f;

    SimpleExoPlayer() {
    }

    public void setVideoSurface(Surface surface) {
    }

    public void setVideoSurfaceView(SurfaceView surfaceView) {
    }

    public void setVideoTextureView(TextureView textureView) {
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void addAnalyticsListener(AnalyticsListener listener) {
        analyticsListeners.add(listener);
    }

    public void prepare(MediaSource mediaSource) {
        handler.removeCallbacksAndMessages(null);
        since = -1;
        position = 0;
        try {
            duration = Long.parseLong(((BaseMediaSource) mediaSource).getUri().getQueryParameter("duration"));
        } catch (RuntimeException e) {
            duration = DEFAULT_DURATION_MS;
        }
        setState(STATE_BUFFERING);
        handler.post(() -> {
            AnalyticsListener.EventTime eventTime = new AnalyticsListener.EventTime(SystemClock.elapsedRealtime());
            for (AnalyticsListener listener : analyticsListeners) {
                listener.onReadingStarted(eventTime);
            }
            setState(STATE_READY);
        });
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) return;
        hold();
        this.playWhenReady = playWhenReady;
        resume();
        notifyState();
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public boolean isPlaying() {
        return playWhenReady && state == STATE_READY;
    }

    public int getPlaybackState() {
        return state;
    }

    public void seekTo(long positionMs) {
        hold();
        position = Math.max(0, Math.min(positionMs, duration));
        if (state == STATE_ENDED) {
            setState(STATE_READY);
        } else {
            resume();
        }
    }

    public long getCurrentPosition() {
        return since < 0 ? position : Math.min(duration, position + (long) ((SystemClock.elapsedRealtime() - since) * speed));
    }

    public long getDuration() {
        return duration;
    }

    public void setPlaybackParameters(PlaybackParameters parameters) {
        hold();
        speed = parameters.speed;
        resume();
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
        setState(STATE_IDLE);
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        since = -1;
        listeners.clear();
        analyticsListeners.clear();
    }

    private void setState(int state) {
        hold();
        this.state = state;
        resume();
        notifyState();
    }

    private void notifyState() {
        for (Player.EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    private void hold() {
        position = getCurrentPosition();
        since = -1;
        handler.removeCallbacks(end);
    }

    private void resume() {
        if (!isPlaying()) return;
        since = SystemClock.elapsedRealtime();
        handler.postDelayed(end, (long) ((duration - position) / speed));
    }
}
