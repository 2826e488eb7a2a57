/*
 * Callbacks for playback events: preparation, completion, pause, resume, errors, screenshot and
 * signing requests, and error reports with a URL.
 */
package cn.braletor.ott.education.listener;

public interface MediaPlayStateListener {
    void onError(int type, int data);

    void onComplet();

    void onPrepared();

    void onPlayerError();

    void getScreenshot();

    void getSign(String videoUrl);

    void onPause();

    void onResume(boolean isWeixPlay, boolean isHavePosition);

    void onInfo();

    void onTssErrReport(String errorCode, String url);
}
