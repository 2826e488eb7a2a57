/*
 * Builds an IjkMediaPlayer in initPlayer, sets its decode options, forwards every player callback
 * to mListener unchanged, then sets the data source and surface and starts an asynchronous
 * prepare; the other methods forward directly. All methods but isPlaying and isPlayerCreated need
 * initPlayer to have run.
 */
package cn.braletor.ott.education.widget.media;

import android.net.Uri;
import android.view.Surface;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * IJK player: player code 2 decodes in hardware (mediacodec), any other code in software
 * (3 is the soft-decode code).
 */
public class MIjkPlayerHelper extends BasePlayerHelper {
    private IjkMediaPlayer mMediaPlayer;

    @Override
    public void initPlayer(int videoPlayerType, Uri uri) {
        mMediaPlayer = new IjkMediaPlayer();
        // Chosen from the base class's playerCode, not the videoPlayerType argument; ijk options
        // take a long, 1 for on and 0 for off.
        long hardDecode = playerCode == 2 ? 1 : 0;
        mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", hardDecode);
        mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", hardDecode);
        // With 0 the player stays paused after onPrepared until start() is called.
        mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
        mMediaPlayer.setOnPreparedListener(mp -> mListener.onPrepared());
        mMediaPlayer.setOnCompletionListener(mp -> mListener.onComplet());
        mMediaPlayer.setOnBufferingUpdateListener((mp, percent) -> mListener.onBufferingUpdate(percent));
        mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
            mListener.onError(what, extra);
            return true;
        });
        mMediaPlayer.setOnInfoListener((mp, what, extra) -> {
            mListener.onInfo(what, extra);
            // Info codes go through as they are, such as 701 and 702 for buffering start and end.
            return true;
        });
        mMediaPlayer.setDataSource(mRenderView.getContext(), uri);
        mMediaPlayer.setSurface(mSurface);
        // Returns at once; onPrepared follows through the listener.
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
        mMediaPlayer.setSpeed(speed);
    }

    @Override
    public void stop() {
        mMediaPlayer.stop();
    }

    @Override
    public void reset() {
        // Returns the player to idle; it needs a new data source and prepare before it plays
        // again.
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
