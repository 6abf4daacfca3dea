/*
 * Singleton zzut with no members of its own, passed to eventLogger.zzc for aggregated records.
 */
package image.labeling.custom;

import com.google.android.gms.internal.mlkit_vision_label_custom.zzut;

final class NoOpVisionLogger implements zzut {
    static final zzut INSTANCE = new NoOpVisionLogger();

    private NoOpVisionLogger() {
    }
}
