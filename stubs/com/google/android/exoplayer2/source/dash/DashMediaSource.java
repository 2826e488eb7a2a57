// Stand-in for ExoPlayer 2.11's DASH media source: carries only the URI, nothing is loaded.
package com.google.android.exoplayer2.source.dash;

import android.net.Uri;

import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

public final class DashMediaSource extends BaseMediaSource {

    private DashMediaSource(Uri uri) {
        super(uri);
    }

    public static final class Factory {

        public Factory(DataSource.Factory dataSourceFactory) {
        }

        public DashMediaSource createMediaSource(Uri uri) {
            return new DashMediaSource(uri);
        }
    }
}
