/*
 * Plays one media path in a TextureView with ExoPlayer for a player test. The path goes in through
 * the argument bundle in newInstance and is read back in onCreate. onViewCreated casts the host to
 * PlayerTestActivity, builds the player, picks a MediaSource type from the URI and starts
 * playback. The player lives from onViewCreated until onDestroyView, where releasePlayer frees it.
 */
package cn.braletor.ott.education.mvp.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.mvp.view.PlayerTestActivity;
import cn.braletor.ott.education.utils.LogUtil;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

/**
 * 测试页面
 */
public class ExoPlayerFragment extends Fragment {

    private static final String TAG = ExoPlayerFragment.class.getSimpleName();
    /**
     * Non-null only from onViewCreated until releasePlayer runs.
     */
    private SimpleExoPlayer player;
    private String path;
    /**
     * Bundle key shared by newInstance, which writes the path, and onCreate, which reads it.
     */
    private static final String PATH = "path";


    /**
     * The framework re-creates fragments through this constructor, so the path travels in the
     * arguments bundle rather than as a parameter.
     */
    public ExoPlayerFragment() {
        // Required empty public constructor
    }

    public static ExoPlayerFragment newInstance(String path) {
        ExoPlayerFragment fragment = new ExoPlayerFragment();
        Bundle args = new Bundle();
        args.putString(PATH, path);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments bundle, path stays null.
        if (getArguments() != null) {
            path = getArguments().getString(PATH);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exo_player, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((PlayerTestActivity) getActivity()).showPlayerTestCountdown();
        player = ExoPlayerFactory.newSimpleInstance(getContext());
        TextureView textureView = view.findViewById(R.id.texture_view);
        player.setVideoTextureView(textureView);
        // This is the MediaSource representing the media to be played.
        MediaSource mediaSource = buildMediaSource();
        // Prepare the player with the source.
        player.prepare(mediaSource);
        // Playback begins as soon as the prepared source has enough data, with no further call
        // needed.
        player.setPlayWhenReady(true);
        // The listener only writes to the log; errors are not passed on to the host.
        player.addAnalyticsListener(new AnalyticsListener() {
            @Override
            public void onPlayerError(EventTime eventTime, ExoPlaybackException error) {
                LogUtil.d(TAG, "onPlayerError :" + error.getMessage());
            }

            @Override
            public void onReadingStarted(EventTime eventTime) {
                LogUtil.d(TAG, "onReadingStarted :");
            }
        });
    }

    private MediaSource buildMediaSource() {
        Uri uri = Uri.parse(path);

        // The type comes from the URI's file extension. For example, a path ending in .m3u8 gives
        // TYPE_HLS and an HlsMediaSource, .mpd gives DASH, and .mp4 falls to TYPE_OTHER and a
        // progressive source.
        int type = Util.inferContentType(uri);
        String userAgent = "user-agent";
        // Every source built below fetches its data through this HTTP factory with a fixed
        // user-agent.
        DefaultHttpDataSourceFactory factory = new DefaultHttpDataSourceFactory(userAgent);

        switch (type) {
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(factory).createMediaSource(uri);
            case C.TYPE_SS:
                return new SsMediaSource.Factory(factory).createMediaSource(uri);
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(factory).createMediaSource(uri);
            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(factory).createMediaSource(uri);
            default: {
                // Any other type throws out of onViewCreated, so nothing plays.
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }


    /**
     * Nulling the field makes a second call do nothing, for example from onDestroyView after the
     * host has already called it.
     */
    public void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.d(TAG, "onDestroyView ");
        // The player renders into the view's TextureView, so it is released together with the view
        // rather than in onDestroy.
        releasePlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d(TAG, "onDestroy ");
    }
}
