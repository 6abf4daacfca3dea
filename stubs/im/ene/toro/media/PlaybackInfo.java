// Stands in for PlaybackInfo of the Toro library (im.ene.toro3:toro, not served): where a player
// resumes (window and position) and at what volume.
package im.ene.toro.media;

import com.google.android.exoplayer2.C;

public class PlaybackInfo {
    private final int resumeWindow;
    private final long resumePosition;
    private final VolumeInfo volumeInfo;

    /** From the start, at full volume. */
    public PlaybackInfo() {
        this(C.INDEX_UNSET, C.TIME_UNSET, new VolumeInfo(false, 1f));
    }

    public PlaybackInfo(int resumeWindow, long resumePosition, VolumeInfo volumeInfo) {
        this.resumeWindow = resumeWindow;
        this.resumePosition = resumePosition;
        this.volumeInfo = volumeInfo;
    }

    public int getResumeWindow() {
        return resumeWindow;
    }

    public long getResumePosition() {
        return resumePosition;
    }

    public VolumeInfo getVolumeInfo() {
        return volumeInfo;
    }
}
