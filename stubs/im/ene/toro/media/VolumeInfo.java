// Stands in for VolumeInfo of the Toro library (im.ene.toro3:toro, not served): a player's mute
// flag and volume.
package im.ene.toro.media;

public class VolumeInfo {
    private boolean mute;
    private float volume;

    public VolumeInfo(boolean mute, float volume) {
        this.mute = mute;
        this.volume = volume;
    }

    public boolean isMute() {
        return mute;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }
}
