/*
 * MediaController reads times from it in milliseconds and buffering as a percentage, and sends
 * seeks, snapshots and marks back through it.
 */
package cn.braletor.ott.education.widget.media;

import android.graphics.Bitmap;

/**
 * What MediaController drives: playback, seeking, speed, and the snapshot and mark actions.
 */
public interface MediaPlayerControl {
    void start();

    void pause();

    int getDuration();

    int getCurrentPosition();

    void seekTo(int pos);

    boolean isPlaying();

    int getBufferPercentage();

    boolean canPause();

    boolean canSeekBackward();

    boolean canSeekForward();

    boolean isInPlaybackState();

    int getAudioSessionId();

    void setSpeed(float speed);

    Bitmap getScreenshot();

    void clickScreenshot();

    /**
     * MediaController passes the position text, or "-1" without a token.
     */
    void clickSign(String contentTime);
}
