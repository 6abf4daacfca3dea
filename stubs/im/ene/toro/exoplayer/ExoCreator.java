// Stands in for ExoCreator of the Toro library's ExoPlayer extension (im.ene.toro3:toro-ext-exoplayer,
// not served): makes the player and the media source of an ExoPlayable.
package im.ene.toro.exoplayer;

import android.net.Uri;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;

public interface ExoCreator {

    ExoPlayer createPlayer();

    MediaSource createMediaSource(Uri uri, String fileExt);
}
