// Stand-in for ExoPlayer 2.11's analytics listener: the two events ExoPlayerFragment overrides.
package com.google.android.exoplayer2.analytics;

import com.google.android.exoplayer2.ExoPlaybackException;

public interface AnalyticsListener {

    final class EventTime {

        public final long realtimeMs;

        public EventTime(long realtimeMs) {
            this.realtimeMs = realtimeMs;
        }
    }

    default void onPlayerError(EventTime eventTime, ExoPlaybackException error) {
    }

    default void onReadingStarted(EventTime eventTime) {
    }
}
