/*
 * Plays one stream in a test player built on one of several helper implementations and logs its
 * callbacks. The path and player type travel as fragment arguments from newInstance and are read
 * back in onCreate. onViewCreated builds the helper, attaches it to the layout and opens the
 * video. onPrepared starts playback, and onDestroyView releases the player.
 */
package cn.braletor.ott.education.mvp.fragment;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.entity.PlayerTypeEnum;
import cn.braletor.ott.education.listener.BasePlayerListener;
import cn.braletor.ott.education.mvp.view.PlayerTestActivity;
import cn.braletor.ott.education.utils.LogUtil;
import cn.braletor.ott.education.widget.media.BasePlayerHelper;
import cn.braletor.ott.education.widget.media.MExoPlayerHelper;
import cn.braletor.ott.education.widget.media.MIjkPlayerHelper;
import cn.braletor.ott.education.widget.media.MMediaPlayerHelper;

public class PlayerTestFragment extends Fragment implements BasePlayerListener {
    private static final String TAG = PlayerTestFragment.class.getSimpleName();

    private static final String PATH = "path";
    private static final String PLAYER_TYPE = "playerType";

    private BasePlayerHelper playerHelper;
    private String path;
    private PlayerTypeEnum playerType;
    private int playerCode;

    public static PlayerTestFragment newInstance(String path, PlayerTypeEnum playerTypeEnum) {
        PlayerTestFragment fragment = new PlayerTestFragment();
        Bundle args = new Bundle();
        args.putString(PATH, path);
        // valueOf in onCreate needs this string to equal the constant's name, which Enum.toString
        // returns unless overridden.
        args.putString(PLAYER_TYPE, playerTypeEnum.toString());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, path and playerType stay null and later calls on them throw.
        if (getArguments() != null) {
            path = getArguments().getString(PATH);
            playerType = PlayerTypeEnum.valueOf(getArguments().getString(PLAYER_TYPE));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_player_test, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((PlayerTestActivity) getActivity()).showPlayerTestCountdown();

        // playerType must be one of these four, or playerHelper stays null and the next call
        // throws. The IJK variants differ only by code: 3 for soft, 2 for hard.
        if (playerType == PlayerTypeEnum.EXO) {
            playerHelper = new MExoPlayerHelper();
        } else if (playerType == PlayerTypeEnum.IJK_SOFT) {
            playerHelper = new MIjkPlayerHelper();
            playerHelper.setPlayerCode(3);
        } else if (playerType == PlayerTypeEnum.IJK_HARD) {
            playerHelper = new MIjkPlayerHelper();
            playerHelper.setPlayerCode(2);
        } else if (playerType == PlayerTypeEnum.SYSTEM) {
            playerHelper = new MMediaPlayerHelper();
        }
        playerHelper.setBasePlayerListener(this);
        playerHelper.initRenders((ViewGroup) view.findViewById(R.id.root));
        openVideo();
    }

    @Override
    public void openVideo() {
        LogUtil.d(TAG, playerType.toString() + " - openVideo:");

        // Does nothing until the helper reports a surface holder.
        if (!playerHelper.isHasSurfaceHolder())
            return;

        //获取AudioManager并请求音频焦点
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // Requests permanent music-stream focus with no change listener before the player is
        // created.
        audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        playerHelper.initPlayer(2, Uri.parse(path));
    }

    @Override
    public void onBufferingUpdate(int percent) {
    }

    @Override
    public void onComplet() {
        LogUtil.d(TAG, playerType.toString() + " - onComplet:");
    }

    @Override
    public void onPrepared() {
        LogUtil.d(TAG, playerType.toString() + " - onPrepared: duration = " + playerHelper.getDuration());
        // Playback begins as soon as the helper reports the stream is prepared.
        playerHelper.start();
    }

    @Override
    public void onInfo(int framework_err, int impl_err) {
    }

    @Override
    public void onError(int framework_err, int impl_err) {
        LogUtil.d(TAG, playerType.toString() + " - onError: framework_err = " + framework_err + ",impl_err = " + impl_err);
    }


    public void releasePlayer() {
        // Skipped unless a player was created. Teardown runs in order: stop, release, recycle,
        // then clear the video view.
        if (playerHelper != null && playerHelper.isPlayerCreated()) {
            playerHelper.stop();
            playerHelper.release();
            playerHelper.recyclePlayer();
            playerHelper.clearVideoView();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.d(TAG, "onDestroyView ");
        releasePlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d(TAG, "onDestroy ");
    }

}
