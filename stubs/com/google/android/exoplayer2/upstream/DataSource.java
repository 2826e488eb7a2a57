// Stand-in for ExoPlayer 2.11's DataSource: only its factory type (the stand-in loads no data).
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    interface Factory {
    }
}
