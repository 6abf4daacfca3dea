/*
 * Singleton zztt with no members of its own, passed to telemetryLogger.zzb for aggregated records.
 */
package image.labeling.custom;

import com.google.android.gms.internal.mlkit_vision_label_custom.zztt;

final class NoOpCustomLogger implements zztt {
    static final zztt INSTANCE = new NoOpCustomLogger();

    private NoOpCustomLogger() {
    }
}
