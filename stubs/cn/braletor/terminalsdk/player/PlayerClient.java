// Stand-in for the terminal SDK's playback statistics client: every call does nothing.
package cn.braletor.terminalsdk.player;

import cn.braletor.terminalsdk.bean.PlayerClientBean;

public class PlayerClient {

    private static final PlayerClient INSTANCE = new PlayerClient();

    public static PlayerClient getInstance() {
        return INSTANCE;
    }

    public void setPlayDataSource(String path, long position) {
    }

    public void setOnPrepared(long duration) {
    }

    public void setOnCompletion(long duration) {
    }

    public void setOnInfo(int what) {
    }

    public void setErrorLogCatch(String code, String message, long position) {
    }

    public void start() {
    }

    public void pause() {
    }

    public void seekTo(long target, long position) {
    }

    public void setTimeTick(long position) {
    }

    public void setVideoDisc(PlayerClientBean bean) {
    }

    public void onPlayerDestroy(int position) {
    }
}
