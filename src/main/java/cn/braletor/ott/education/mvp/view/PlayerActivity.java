/*
 * Plays the stream address in the "code" extra full screen and decides what happens after
 * playback. A free trial is flagged by "isTryTvPlay" and carries a FreeZoneParams under "params".
 * When such a trial completes and its params have a jump type, a poster is shown and focused, and
 * clicking it opens the jump target and closes the player. Otherwise, completion simply closes the
 * page. Playback pauses in onPause, starts in onResume and stops in onDestroy.
 */
package cn.braletor.ott.education.mvp.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.entity.HomeRecommendData;
import cn.braletor.ott.education.listener.MediaPlayStateListener;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.PlayUrlUtil;
import cn.braletor.ott.education.widget.media.MediaController;
import cn.braletor.ott.education.widget.media.ZkVideoView;

import com.hjq.toast.ToastUtils;

/**
 * 电视/直播播放与免费试看：全屏播放 "code" 里的地址。试看放完后若带有跳转参数，显示海报，按确定去往其目标页。
 */
public class PlayerActivity extends BaseActivity<IPresenter> implements View.OnClickListener {

    private ZkVideoView videoView;
    private MediaController mediaController;
    private ImageView ivPoster;
    /**
     * Set only for trial plays and null otherwise, in which case completion closes the page.
     */
    private HomeRecommendData.RemdListBean.RemmendListBean.FreeZoneParams params;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_player;
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initView() {
        videoView = findViewById(R.id.videoView);
        mediaController = findViewById(R.id.mediacontroller);
        ivPoster = findViewById(R.id.iv_poster);
    }

    @Override
    protected void initListener() {
        videoView.setMediaController(mediaController);
        videoView.setMediaPlayStateListener(stateListener);
        ivPoster.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        String url = bundle.getString("code", "");
        // An empty or missing address closes the page after a toast, before any player setup.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.show("播放地址无效，请稍后重试");
            finish();
            return;
        }
        // Params are read only for trial plays, so a normal play never shows the poster even when
        // "params" is present.
        if (bundle.getBoolean("isTryTvPlay")) {
            params = (HomeRecommendData.RemdListBean.RemmendListBean.FreeZoneParams) bundle.getSerializable("params");
        }
        // The title falls back from "title" to "name", and then to an empty string.
        String title = bundle.getString("title", bundle.getString("name", ""));
        videoView.changeVideoSize(true);
        videoView.hideShade();
        videoView.setPlayerCode(AppConstant.playerCode);
        // The raw address is passed through PlayUrlUtil before playback, together with the title
        // and "programCode".
        videoView.setVideoPath(PlayUrlUtil.getPlayUrl(url), title, bundle.getString("programCode", ""));
    }

    @Override
    public void onClick(View v) {
        // onComplet makes the poster visible and focused only when params has a jump type, so
        // params is expected to be set by the time this handler runs.
        Bundle bundle = new Bundle();
        bundle.putString("code", params.getJumpUrl());
        bundle.putString("name", params.getProgramName());
        // The jump type is used directly as the action name, with the jump URL as "code" and the
        // program name as "name". The player finishes after dispatching.
        doAction(params.getJumpType(), bundle);
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 全屏时 ZkVideoView 吞掉所有按键，返回键在这里先处理
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Only ACTION_DOWN of the back key is caught here. Every other key or action goes to
            // the normal dispatch.
            finish();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here and starting in onResume keeps playback tied to whether the page is in the
        // foreground.
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stopPlayback runs after the base teardown to release the player.
        videoView.stopPlayback();
    }

    private final MediaPlayStateListener stateListener = new MediaPlayStateListener() {
        @Override
        public void onComplet() {
            // Completion with no jump type closes the player instead of showing the poster.
            if (params != null && !TextUtils.isEmpty(params.getJumpType())) {
                ivPoster.setVisibility(View.VISIBLE);
                GlideApp.with(PlayerActivity.this).load(params.getJumpPosterUrl()).into(ivPoster);
                ivPoster.requestFocus();
            } else {
                finish();
            }
        }

        @Override
        public void onPlayerError() {
            // A player error keeps the page open and shows a retry message over the video.
            videoView.showShade("播放失败啦，请稍后重试");
        }

        // The remaining callbacks are required by MediaPlayStateListener and do nothing here.
        @Override
        public void onError(int type, int data) {
        }

        @Override
        public void onPrepared() {
        }

        @Override
        public void getScreenshot() {
        }

        @Override
        public void getSign(String videoUrl) {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onResume(boolean isWeixPlay, boolean isHavePosition) {
        }

        @Override
        public void onInfo() {
        }

        @Override
        public void onTssErrReport(String errorCode, String url) {
        }
    };
}
