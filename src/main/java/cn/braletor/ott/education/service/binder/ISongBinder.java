/*
 * Declares the playback contract a song service binder exposes: starting songs by position or URL,
 * forward and rewind steps, progress, duration and state queries, seeking, attaching or removing a
 * SurfaceHolder for display, and switching audio modes.
 */
package cn.braletor.ott.education.service.binder;

import android.view.SurfaceHolder;

public interface ISongBinder {

    void playSong(int postion);
    void playSong(String url);
    void playForward();

    void playRewind();

    int getCurrentProgress();

    int getDurtion();

    void changePlayState();

    boolean getPlayState();

    void seekTo(int progress);

    boolean isInPlaybackState();

    boolean isPlaying();

    void start();


    void pause();


    void release();

    void setDisplay(SurfaceHolder surfaceHolder);

    void removeDisplay(SurfaceHolder surfaceHolder);

    void changeAudio(boolean audio);

    void setHandPause(boolean audio);

    boolean getAudioType();

    void changeAudioType();
}
