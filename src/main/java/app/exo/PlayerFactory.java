/*
 * Keeps the application context rather than the caller's, so players built later do not hold an
 * Activity. Each withCache call wraps that context and the given source in a new
 * DataSourceFactory.
 */
package app.exo;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DataSource;

/**
 * Entry to the list players: gives the factory of players and media sources that read through a
 * given source.
 */
public final class PlayerFactory {
    private final Context context;

    private PlayerFactory(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PlayerFactory create(Context context) {
        return new PlayerFactory(context);
    }

    public DataSourceFactory withCache(DataSource.Factory source) {
        return new DataSourceFactory(context, source);
    }
}
