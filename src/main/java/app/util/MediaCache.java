/*
 * Holds the process-wide media cache and the caching data source factory that player sources use.
 * Both are built once, lazily, on an IO thread by initCache, so the getters return null until that
 * background build finishes. createMediaSource falls back to an uncached DefaultDataSource while
 * the factory is still null, and createDefaultMediaSource always skips the cache.
 */
package app.util;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.net.RetrofitHelper;

import app.rx.SchedulerProvider;
import app.video.CacheStrategy;
import app.video.VideoCache;
import io.reactivex.Completable;
import okhttp3.OkHttpClient;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class MediaCache {
    private static volatile DataSource.Factory dataSourceFactory;
    private static volatile VideoCache mediaCache;
    /**
     * Guarded by the class lock in initCache and in its doFinally, which keeps two builds from
     * running at once.
     */
    private static boolean cacheBuilding;

    public static MediaSource createMediaSource(Uri uri) {
        DataSource.Factory factory = getDataSourceFactory();
        // On the first call the build has only been started, so this fallback plays the URI
        // without caching.
        if (factory == null)
            factory = new DefaultDataSource.Factory(TwineApplication.getInstance());
        return new ProgressiveMediaSource.Factory(factory)
                .createMediaSource(MediaItem.fromUri(uri));
    }

    public static MediaSource createDefaultMediaSource(Context context, Uri uri) {
        DefaultDataSource.Factory dataSourceFactory = new DefaultDataSource
                .Factory(context)
                .setTransferListener(null);

        return new ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(uri));
    }

    public static DataSource.Factory getDataSourceFactory() {
        if (dataSourceFactory == null)
            initCache();
        return dataSourceFactory;
    }

    public static VideoCache getCache() {
        if (mediaCache == null) {
            initCache();
        }
        return mediaCache;
    }

    /**
     * Calls made while a build is running or after it has finished start no further build.
     */
    public static synchronized void initCache() {
        // If a build failed, cacheBuilding has been cleared and the factory is still null, so the
        // next call starts a new build.
        if (cacheBuilding || dataSourceFactory != null)
            return;
        cacheBuilding = true;
        Completable.fromAction(MediaCache::buildCache)
                .doFinally(() -> {
                    synchronized (MediaCache.class) {
                        cacheBuilding = false;
                    }
                })
                .compose(SchedulerProvider.io())
                .subscribe(() -> { }, Throwable::printStackTrace);
    }

    private static void buildCache() throws Exception {
        TwineApplication application = TwineApplication.getInstance();

        File cacheDirectory = new File(AppUtils.getCacheDirectory(application), "exocache");
        StandaloneDatabaseProvider src = new StandaloneDatabaseProvider(application);
        // The LRU evictor caps the cache at 50 * 1024 * 1024 = 52,428,800 bytes. SimpleCache locks
        // its folder, so only one instance may use exocache at a time, and the single-build guard
        // keeps that rule.
        SimpleCache simpleCache = new SimpleCache(cacheDirectory,
                new LeastRecentlyUsedCacheEvictor(50 * 1024 * 1024), src);

        OkHttpClient okHttpClient = RetrofitHelper.enableTls12(new OkHttpClient.Builder()
                        .readTimeout(60, TimeUnit.SECONDS)
                        .connectTimeout(60, TimeUnit.SECONDS))
                .build();

        // The data source factory and the video cache share this upstream, so both fetch through
        // the same client with 60-second timeouts.
        OkHttpDataSource.Factory upstreamFactory = new OkHttpDataSource.Factory(okHttpClient)
                .setUserAgent(Util.getUserAgent(application, "sampleapp"))
                .setTransferListener(null)
                .setCacheControl(null);

        // initCache treats a non-null factory as a finished build.
        dataSourceFactory = new CacheDataSource.Factory()
                .setCache(simpleCache)
                .setUpstreamDataSourceFactory(upstreamFactory);

        mediaCache = new VideoCache.Builder(application)
                .setCache(simpleCache)
                .setStrategy(CacheStrategy.DEFAULT)
                .setUpstreamFactory(upstreamFactory)
                .build();
    }
}
