package cn.braletor.ott.education.listener;

/**
 * Description: 播放控制器接口
 */
public interface BasePlayerListener {
    //播放谁准备好监听
    void onPrepared();

    //播放器错误监听
    void onError(int what, int extra);

    //播放器下载码率监听
    void onBufferingUpdate(int percent);

    //播放器播放完毕监听
    void onComplet();

    //播放器信息监听
    void onInfo(int what, int extra);

    /**
     * Unlike the callbacks above, this returns nothing, so any outcome of opening must come back
     * through them.
     */
    void openVideo();
}
