/*
 * Serves as the ExoCreator that the list's playback library asks for players and media. Each
 * createPlayer call builds a new ExoPlayer, and each media source is a progressive source reading
 * the uri through the stored DataSource.Factory. The constructor is package-private, so
 * PlayerFactory.withCache is how other code gets one.
 */
package app.exo;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

import im.ene.toro.exoplayer.ExoCreator;

/**
 * Makes the players of the list and their media sources, which read through the given source.
 */
public class DataSourceFactory implements ExoCreator {
    private final Context context;
    private final DataSource.Factory source;

    DataSourceFactory(Context context, DataSource.Factory source) {
        this.context = context;
        this.source = source;
    }

    @Override
    public ExoPlayer createPlayer() {
        return new ExoPlayer.Builder(context).build();
    }

    @Override
    public MediaSource createMediaSource(Uri uri, String fileExt) {
        return new ProgressiveMediaSource.Factory(source).createMediaSource(MediaItem.fromUri(uri));
    }
}
