/*
 * Creates an ExoPlayer in initPlayer, attaches the base class's surface, registers a listener that
 * turns player states into mListener callbacks, and prepares a media source picked from the URI;
 * the other methods forward straight to the player. isPrepared and isBuffering are shared:
 * initPlayer clears them and the listener drives them. Every method except isPlaying and
 * isPlayerCreated uses mPlayer without a null check, so each needs initPlayer to have run and
 * recyclePlayer not yet.
 */
package cn.braletor.ott.education.widget.media;

import android.net.Uri;
import android.view.Surface;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

/**
 * ExoPlayer. Its state changes are turned into the listener's callbacks: the first READY is
 * onPrepared, BUFFERING after that is onInfo(701) and the READY ending it onInfo(702), ENDED is
 * onComplet, and any player error is onError(-10000, 0).
 */
public class MExoPlayerHelper extends BasePlayerHelper {
    private SimpleExoPlayer mPlayer;
    /**
     * True once onPrepared has been sent, so every later READY is read as the end of a stall.
     */
    private boolean isPrepared;
    /**
     * True between a sent onInfo(701) and its 702, so one stall gives exactly one pair.
     */
    private boolean isBuffering;

    @Override
    public void initPlayer(int videoPlayerType, Uri uri) {
        mPlayer = ExoPlayerFactory.newSimpleInstance(mRenderView.getContext());
        isPrepared = false;
        isBuffering = false;
        mPlayer.setVideoSurface(mSurface);
        mPlayer.addListener(new Player.EventListener() {
            // Kept per listener, so each new player starts again from IDLE.
            private int lastState = Player.STATE_IDLE;

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // The callback also fires when only playWhenReady changes, so a state can arrive
                // twice; this is true only on a real change.
                boolean stateChanged = playbackState != lastState;
                lastState = playbackState;
                if (playbackState == Player.STATE_READY) {
                    if (!isPrepared) {
                        isPrepared = true;
                        mListener.onPrepared();
                    } else if (isBuffering) {
                        isBuffering = false;
                        mListener.onInfo(702, 0);
                    }
                } else if (playbackState == Player.STATE_BUFFERING && isPrepared && !isBuffering) {
                    isBuffering = true;
                    mListener.onInfo(701, 0);
                } else if (playbackState == Player.STATE_ENDED && stateChanged) {
                    mListener.onComplet();
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                mListener.onError(-10000, 0);
            }
        });
        // Preparation runs in the background; its result arrives through the listener above.
        mPlayer.prepare(buildMediaSource(uri));
    }

    private MediaSource buildMediaSource(Uri uri) {
        DefaultHttpDataSourceFactory factory = new DefaultHttpDataSourceFactory("user-agent");
        // Util.inferContentType goes by the path's extension: .mpd is DASH, .m3u8 is HLS, .ism
        // paths are SmoothStreaming, and anything else is progressive.
        switch (Util.inferContentType(uri)) {
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(factory).createMediaSource(uri);
            case C.TYPE_SS:
                return new SsMediaSource.Factory(factory).createMediaSource(uri);
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(factory).createMediaSource(uri);
            default:
                return new ProgressiveMediaSource.Factory(factory).createMediaSource(uri);
        }
    }

    @Override
    protected void setSurface(Surface surface) {
        mPlayer.setVideoSurface(surface);
    }

    @Override
    public boolean isPlayerCreated() {
        return mPlayer != null;
    }

    @Override
    public void start() {
        // Only sets playWhenReady; playback begins once the player is READY.
        mPlayer.setPlayWhenReady(true);
    }

    @Override
    public void pause() {
        mPlayer.setPlayWhenReady(false);
    }

    @Override
    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    @Override
    public long getDuration() {
        // C.TIME_UNSET, a negative value, while the duration is unknown.
        return mPlayer.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        return mPlayer.getCurrentPosition();
    }

    @Override
    public void seekTo(int msec) {
        mPlayer.seekTo(msec);
    }

    @Override
    public void setSpeed(float speed) {
        mPlayer.setPlaybackParameters(new PlaybackParameters(speed));
    }

    @Override
    public void stop() {
        mPlayer.stop();
    }

    @Override
    public void reset() {
        // Same as stop: the player goes IDLE but stays usable until release.
        mPlayer.stop();
    }

    @Override
    public void release() {
        mPlayer.release();
    }

    @Override
    public void recyclePlayer() {
        // Only drops the reference, making isPlayerCreated false; release frees the player itself.
        mPlayer = null;
    }
}
