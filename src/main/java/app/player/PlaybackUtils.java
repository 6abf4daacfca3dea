/*
 * Supplies the data source factory that list players read media through and measures how much of
 * an item's player view is on screen.
 */
package app.player;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;

import app.video.VideoCache;

/**
 * Helpers for the list players: the source they read through and how much of a player shows.
 */
public final class PlaybackUtils {

    private PlaybackUtils() {
    }

    /**
     * Reads through the shared disk cache over its upstream; while MediaCache is still building
     * the cache (null), straight from the network.
     */
    public static DataSource.Factory createConfig(@Nullable VideoCache cache) {
        // With no cache every read goes straight over HTTP and nothing is stored.
        if (cache == null) {
            return new DefaultHttpDataSource.Factory();
        }
        return new CacheDataSource.Factory()
                .setCache(cache.getCache())
                .setUpstreamDataSourceFactory(cache.getUpstreamFactory());
    }

    /**
     * The share of the player view that is on screen, from 0 (hidden) to 1 (whole). The container
     * is the list the item is in.
     */
    public static float visibleAreaOffset(Playable player, ViewParent container) {
        View playerView = player.getPlayerView();
        Rect drawRect = new Rect();
        playerView.getDrawingRect(drawRect);
        int drawArea = drawRect.width() * drawRect.height();

        Rect playerRect = new Rect();
        // The clipped on-screen part in root-view coordinates; the call returns false when no part
        // is visible.
        boolean visible = playerView.getGlobalVisibleRect(playerRect, new Point());

        float offset = 0f;
        // drawArea is zero before layout, and this check avoids dividing by it. Example: a 100×200
        // view with 100×50 showing gives 5000 / 20000 = 0.25.
        if (visible && drawArea > 0) {
            int visibleArea = playerRect.height() * playerRect.width();
            offset = visibleArea / (float) drawArea;
        }
        return offset;
    }
}
