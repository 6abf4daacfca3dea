/*
 * Declares the playback contract: play, pause and release one audio message at a time, and notify
 * registered listeners of track changes, completion, player state and errors.
 */
package app.audioplayer;

import com.mingle.twine.models.AudioMessageModel;
import com.mingle.twine.models.PlayerStateModel;

public interface AudioPlayer {
    void play(AudioMessageModel audioMessage);
    void addListener(PlaybackListener playbackListener);
    void pause();
    void release();

    public interface PlaybackListener {
        void onTrackChanged(AudioMessageModel audioMessage, AudioMessageModel newPlayingAudio);
        void onCompleted(AudioMessageModel audioMessage);
        void onStateChanged(PlayerStateModel playerStateModel);
        void onError(String description);
    }
}
