/*
 * Holds a video cache's settings: the application context, the ExoPlayer Cache, the fill strategy
 * and the upstream DataSource factory. Builder collects them, and build copies them into final
 * fields, so a built instance never changes. Nothing is checked at build time, so a cache or
 * upstream factory that was never set stays null.
 */
package app.video;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;

/** The video cache the players share: the disk cache and the source it fills itself from. */
public class VideoCache {
    private final Context context;
    private final Cache cache;
    private final CacheStrategy strategy;
    private final DataSource.Factory upstreamFactory;

    private VideoCache(Builder builder) {
        this.context = builder.context;
        this.cache = builder.cache;
        this.strategy = builder.strategy;
        this.upstreamFactory = builder.upstreamFactory;
    }

    public Context getContext() {
        return context;
    }

    public Cache getCache() {
        return cache;
    }

    public CacheStrategy getStrategy() {
        return strategy;
    }

    public DataSource.Factory getUpstreamFactory() {
        return upstreamFactory;
    }

    public static class Builder {
        private final Context context;
        private Cache cache;
        /**
         * Stays DEFAULT unless setStrategy is called.
         */
        private CacheStrategy strategy = CacheStrategy.DEFAULT;
        private DataSource.Factory upstreamFactory;

        public Builder(Context context) {
            // Keeps the application context, never the one passed in, so a cache built from an
            // activity doesn't hold on to that activity.
            this.context = context.getApplicationContext();
        }

        public Builder setCache(Cache cache) {
            // Each setter returns the builder, so calls chain.
            this.cache = cache;
            return this;
        }

        public Builder setStrategy(CacheStrategy strategy) {
            this.strategy = strategy;
            return this;
        }

        public Builder setUpstreamFactory(DataSource.Factory upstreamFactory) {
            this.upstreamFactory = upstreamFactory;
            return this;
        }

        public VideoCache build() {
            return new VideoCache(this);
        }
    }
}
