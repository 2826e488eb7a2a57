/*
 * Plays one media file into a TextureView as a playback test. The path comes from the arguments
 * set by newInstance, with a fixed URL used when none is given. onCreate reads the path, and
 * onViewCreated waits for the texture's surface before it builds the MediaPlayer, points it at the
 * path and prepares it asynchronously; playback then starts from the prepared callback. The player
 * field is shared by the surface callbacks and releasePlayer, which onDestroyView calls so the
 * player does not outlive the view.
 */
package cn.braletor.ott.education.mvp.fragment;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.mvp.view.PlayerTestActivity;
import cn.braletor.ott.education.utils.LogUtil;

import java.io.IOException;

/**
 * Fragment ：简单的媒体文件播放测试
 */
public class MediaPlayerFragment extends Fragment {
    private static final String TAG = MediaPlayerFragment.class.getSimpleName();
    /**
     * Bundle key under which newInstance stores the path and onCreate reads it back.
     */
    private static final String PATH = "path";

    private String path;

    private MediaPlayer player;

    public MediaPlayerFragment() {}

    public static MediaPlayerFragment newInstance(String path) {
        MediaPlayerFragment fragment = new MediaPlayerFragment();
        Bundle args = new Bundle();
        args.putString(PATH, path);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            path = getArguments().getString(PATH);
        }
        // Covers both a missing arguments bundle and a bundle without the key, so path is never
        // null when setDataSource runs.
        if (path == null) {
            path = "http://media.example/youku15/生产临时区/增量片单/测试/唱歌20211231/1.mp4?auth_key=YOUR_AUTH_KEY";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogUtil.d(TAG,"onCreateView ");
        //加载界面布局框架
        //inflater.inflate 第三个参数决定了当前界面是否直接显示在根界面下
        return inflater.inflate(R.layout.fragment_media_player, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host must be a PlayerTestActivity; any other activity makes this cast throw
        // ClassCastException before the video is set up.
        PlayerTestActivity playerTestActivity = (PlayerTestActivity) getActivity();
        playerTestActivity.showPlayerTestCountdown();
        //加载视频
        TextureView textureView = (TextureView) view.findViewById(R.id.texture_view);
        // The player is created only once the surface exists, because setSurface needs a Surface
        // built from this SurfaceTexture.
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                try {
                    player = new MediaPlayer();
                    player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            LogUtil.d(TAG,"onPrepared ");
                            //播放视频
                            player.start();
                        }
                    });
                    player.setOnCompletionListener(mp -> {LogUtil.d(TAG,"onCompletion ");});
                    // Returning false tells MediaPlayer the error was not handled, so it then also
                    // calls the completion listener above.
                    player.setOnErrorListener((mp, what, extra) -> {
                        LogUtil.d(TAG,"onError :what="+what+", extra="+extra);
                        return false;
                    });
                    // If setDataSource throws IOException, control jumps to the catch below,
                    // leaving player non-null but never prepared, so onPrepared and start are not
                    // reached.
                    player.setDataSource(path);
                    Surface sur = new Surface(surface);
                    player.setSurface(sur);
                    //异步准备MediaPlayer
                    player.prepareAsync();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                // Guards the time before onSurfaceTextureAvailable has created the player and
                // after releasePlayer has cleared it.
                if (player != null){
                    player.start();
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning false means TextureView leaves releasing the SurfaceTexture to this
                // callback, which is why it is released here.
                surface.release();
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
    }

    /**
     *  释放播放器
     */
    public void releasePlayer(){
        // Setting player to null afterwards makes repeated calls no-ops and keeps the size-changed
        // callback away from a released player.
        if (player != null){
            player.reset();
            //释放MediaPlayer对象占有的资源
            player.release();
            player = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.d(TAG,"onDestroyView ");
        releasePlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d(TAG,"onDestroy ");
    }
}
