/*
 * Wraps android.media.MediaPlayer the same way: initPlayer creates it, forwards its callbacks to
 * mListener unchanged, sets the data source and surface and prepares asynchronously, and the other
 * methods forward directly. All methods but isPlaying and isPlayerCreated need initPlayer to have
 * run.
 */
package cn.braletor.ott.education.widget.media;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;

import java.io.IOException;

/**
 * System player (android.media.MediaPlayer).
 */
public class MMediaPlayerHelper extends BasePlayerHelper {
    private MediaPlayer mMediaPlayer;

    @Override
    public void initPlayer(int videoPlayerType, Uri uri) {
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(mp -> mListener.onPrepared());
        mMediaPlayer.setOnCompletionListener(mp -> mListener.onComplet());
        mMediaPlayer.setOnBufferingUpdateListener((mp, percent) -> mListener.onBufferingUpdate(percent));
        mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
            mListener.onError(what, extra);
            // Returning true marks the error handled; with false MediaPlayer would also call the
            // completion listener, sending onComplet after onError.
            return true;
        });
        mMediaPlayer.setOnInfoListener((mp, what, extra) -> {
            mListener.onInfo(what, extra);
            return true;
        });
        try {
            mMediaPlayer.setDataSource(mRenderView.getContext(), uri);
        } catch (IOException e) {
            // The checked IOException leaves as an unchecked exception, since initPlayer declares
            // none.
            throw new IllegalStateException(e);
        }
        mMediaPlayer.setSurface(mSurface);
        mMediaPlayer.setScreenOnWhilePlaying(true);
        mMediaPlayer.prepareAsync();
    }

    @Override
    protected void setSurface(Surface surface) {
        mMediaPlayer.setSurface(surface);
    }

    @Override
    public boolean isPlayerCreated() {
        return mMediaPlayer != null;
    }

    @Override
    public void start() {
        mMediaPlayer.start();
    }

    @Override
    public void pause() {
        mMediaPlayer.pause();
    }

    @Override
    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    @Override
    public long getDuration() {
        // MediaPlayer gives -1 when no duration is available, as for live streams.
        return mMediaPlayer.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        return mMediaPlayer.getCurrentPosition();
    }

    @Override
    public void seekTo(int msec) {
        mMediaPlayer.seekTo(msec);
    }

    @Override
    public void setSpeed(float speed) {
        // Starts from the current params so only the speed changes; setPlaybackParams needs API
        // 23.
        mMediaPlayer.setPlaybackParams(mMediaPlayer.getPlaybackParams().setSpeed(speed));
    }

    @Override
    public void stop() {
        mMediaPlayer.stop();
    }

    @Override
    public void reset() {
        // Back to idle; the player must get a data source and be prepared again.
        mMediaPlayer.reset();
    }

    @Override
    public void release() {
        mMediaPlayer.release();
    }

    @Override
    public void recyclePlayer() {
        mMediaPlayer = null;
    }
}
