/*
 * Runs a custom image-labeling model on bitmap images and reports telemetry for every labeling
 * attempt that reaches the interpreter. The constructor stores the handle and options, builds
 * first-pass local and remote metadata without model config, and gets a TaskRunner for the local
 * and remote models. b() hands a ModelLoadingCallback to that runner; its tryLoad sets interpreter
 * and replaces localMetrics and remoteMetrics. h() runs the interpreter and turns its candidates
 * into ImageLabel objects, and d() releases the interpreter and logs a close event. b, d and h are
 * synchronized on this instance, and h returns an empty list while interpreter is null.
 */
package image.labeling.custom;

import android.os.SystemClock;
import android.util.Log;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.mlkit_vision_label_custom.zzau;
import com.google.android.gms.internal.mlkit_vision_label_custom.zzdg;
import com.google.android.gms.internal.mlkit_vision_label_custom.zzdh;
import com.google.android.gms.internal.mlkit_vision_label_custom.zzfx;
import com.google.android.gms.internal.mlkit_vision_label_custom.zzga;
import com.google.android.gms.internal.mlkit_vision_label_custom.zzgp;
import com.google.android.gms.internal.mlkit_vision_label_custom.zzgq;
import com.google.android.gms.internal.mlkit_vision_label_custom.zzgw;
import com.google.android.gms.internal.mlkit_vision_label_custom.zzgx;
import com.google.android.gms.internal.mlkit_vision_label_custom.zziw;
import com.google.android.gms.internal.mlkit_vision_label_custom.zzix;
import com.google.android.gms.internal.mlkit_vision_label_custom.zzjc;
import com.google.android.gms.internal.mlkit_vision_label_custom.zzmm;
import com.google.android.gms.internal.mlkit_vision_label_custom.zzmn;
import com.google.android.gms.internal.mlkit_vision_label_custom.zzra;
import com.google.android.gms.internal.mlkit_vision_label_custom.zzrg;
import com.google.android.gms.internal.mlkit_vision_label_custom.zzrh;
import com.google.android.gms.internal.mlkit_vision_label_custom.zzrj;
import com.google.android.gms.internal.mlkit_vision_label_custom.zzsc;
import com.google.android.gms.internal.mlkit_vision_label_custom.zzsj;
import com.google.android.gms.internal.mlkit_vision_label_custom.zztt;
import com.google.android.gms.internal.mlkit_vision_label_custom.zztu;
import com.google.android.gms.internal.mlkit_vision_label_custom.zztw;
import com.google.android.gms.internal.mlkit_vision_label_custom.zztx;
import com.google.android.gms.internal.mlkit_vision_label_custom.zzuh;
import com.google.android.gms.internal.mlkit_vision_label_custom.zzui;
import com.google.android.gms.internal.mlkit_vision_label_custom.zzuj;
import com.google.android.gms.internal.mlkit_vision_label_custom.zzut;
import com.google.android.gms.internal.mlkit_vision_label_custom.zzuu;
import com.google.android.gms.internal.mlkit_vision_label_custom.zzuw;
import com.google.android.gms.internal.mlkit_vision_label_custom.zzux;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.common.sdkinternal.f_2;
import com.google.mlkit.common.sdkinternal.i_2;
import com.google.mlkit.vision.common.internal.VisionImageMetadataParcel;

import java.util.ArrayList;
import java.util.List;

import app.files.TaskRunner;

import app.vision.BitmapVisionImage;

import image.label.ImageLabel;
import image.labeling.options.ImageLabelerOptions;

import model.interpreter.ExecutionResult;
import model.interpreter.InferenceResult;
import model.interpreter.LabelCandidate;
import model.interpreter.ModelInterpreter;

import vision.image.ImageUtils;
import vision.image.RotationMapper;

public final class CustomImageLabelerTask extends f_2<List<ImageLabel>, BitmapVisionImage> {
    public static final int UNSET_VALUE = 0;
    /**
     * Shared helper used here only to read the image format and byte count that go into each stats
     * record.
     */
    private static final ImageUtils logger = ImageUtils.getInstance();
    private final zzuj clock;
   /**
    * Package-private so ModelLoadingCallback can pass its b() result to ImageConfigHelper and
    * ModelInterpreter.create.
    */
   final i_2 context;
    final zzuw eventLogger;
    /**
     * Null until ModelLoadingCallback.tryLoad creates it, and set back to null there when loading
     * fails.
     */
    ModelInterpreter interpreter;

   final ImageLabelerOptions options;
   /**
    * Rebuilt by ModelLoadingCallback once model config is known; every later stats record reads
    * the current value.
    */
   zzjc localMetrics;

    final zztw telemetryLogger;
    zzsj remoteMetrics;
    private final TaskRunner modelLoader;

    /**
     * Both loggers are obtained before the null checks, but nothing is stored unless both
     * arguments pass.
     */
    CustomImageLabelerTask(i_2 sharedLibraryLoaderHandle, ImageLabelerOptions imageLabelerOptions) {
        zztw zza = zzuh.zza("image-labeling-custom");
        zzuj zza2 = zzuj.zza();
        Preconditions.checkNotNull(sharedLibraryLoaderHandle, "Context can not be null");
        Preconditions.checkNotNull(imageLabelerOptions, "ImageLabelerOptions can not be null");
        this.context = sharedLibraryLoaderHandle;
        this.options = imageLabelerOptions;
        this.eventLogger = sharedLibraryLoaderHandle.a(zzuw.class);
        this.telemetryLogger = zza;
        this.clock = zza2;
        // A null config leaves model size, hash and manifest flag unset until a load succeeds.
        this.localMetrics = ImageLabelingUtils.buildLocalMetadata(imageLabelerOptions, null);
        this.remoteMetrics = ImageLabelingUtils.buildRemoteMetadata(imageLabelerOptions, null);
        // The runner is keyed by both models; either may be null, which ImageLabelingUtils uses to
        // pick the model source.
        this.modelLoader = TaskRunner.getInstance(sharedLibraryLoaderHandle, imageLabelerOptions.getLocalModel(), imageLabelerOptions.getRemoteModel());
    }

    /**
     * The parameter z is the interpreter's cold-call flag and j is the start time taken in h().
     * Sends a detailed per-call event and an aggregated record to eventLogger.
     */
    private final void reportLocalStats(zzfx zzfx, ExecutionResult result, BitmapVisionImage mobileVisionImage,
                                        List<ImageLabel> list, boolean z, long j) {
        // Computed outside the lambda, so the latency is fixed at call time even if the logger
        // builds the event later.
        long j_elapsedMs = SystemClock.elapsedRealtime() - j;

        // Built lazily by the logger. It holds latency, status, the result's errors, image info,
        // current localMetrics and the label count.
        zzuu zzb = () -> {
            zziw zza = zzix.zza();
            zzgw zza2 = zzgx.zza();
            zza2.zza(j_elapsedMs);
            zza2.zzb(zzfx);
            zza2.zzf(ImageLabelingUtils.toLocalLabels(result));
            zza2.zzc(z);
            zza2.zzd(true);
            zza2.zze(true);
            zza.zza(zza2);
            zza.zzc(zzux.zza(logger.getImageFormat(mobileVisionImage), logger.getImageByteCount(mobileVisionImage)));
            zza.zzb(localMetrics);
            zza.zzd(list.size());
            // Only the first label's text is recorded, and only when there is one; an empty list
            // records just the count 0.
            if (!list.isEmpty()) {
                zza.zze(((ImageLabel) list.get(0)).getText());
            }
            zzgp zzc = zzgq.zzc();
            zzc.zzd(true);
            zzc.zzg((zzix) zza.zzs());
            return zzc;
        };
        eventLogger.zzb(zzb, zzga.CUSTOM_IMAGE_LABEL_DETECT);
        // The aggregated record omits labels and errors and is grouped by metadata, status, cold
        // flag and image info, with the latency passed separately.
        zzdg zza = zzdh.zza();
        zza.zzd(localMetrics);
        zza.zza(zzfx);
        zza.zzb(z);
        zza.zzc(zzux.zza(logger.getImageFormat(mobileVisionImage), logger.getImageByteCount(mobileVisionImage)));
        zzdh zzdh = (zzdh) zza.zzs();
        zzut zza2 = NoOpVisionLogger.INSTANCE;

        eventLogger.zzc(zzdh, j_elapsedMs, zzga.AGGREGATED_CUSTOM_IMAGE_LABEL_DETECTION, zza2);
    }

    /**
     * Mirrors reportLocalStats through telemetryLogger with remoteMetrics and the remote builder
     * types, so both loggers see the same call.
     */
    private final void reportRemoteStats(zzrg zzrg, ExecutionResult result, BitmapVisionImage mobileVisionImage,
                                         List<ImageLabel> list, boolean z, long j) {
        long j_elapsedMs = SystemClock.elapsedRealtime() - j;
        // Same content as the local event; the three boolean flags are boxed as Boolean.TRUE for
        // these builders.
        zztu zzb = () -> {
            zzsc zza = new zzsc();
            zzra zza2 = new zzra();
            zza2.zza(j_elapsedMs);
            zza2.zzb(zzrg);
            zza2.zzf(ImageLabelingUtils.toRemoteLabels(result));
            zza2.zzc(z);
            zza2.zzd(Boolean.TRUE);
            zza2.zze(Boolean.TRUE);
            zza.zza(zza2.zzg());
            zza.zzc(zzui.zza(logger.getImageFormat(mobileVisionImage), logger.getImageByteCount(mobileVisionImage)));
            zza.zzb(remoteMetrics);
            zza.zzd(list.size());
            if (!list.isEmpty()) {
                zza.zze(((ImageLabel) list.get(0)).getText());
            }
            zzrj zza3 = new zzrj();
            zza3.zzc(Boolean.TRUE);
            zza3.zzf(zza.zzf());
            return zztx.zzc(zza3);
        };
        telemetryLogger.zza(zzb, zzrh.CUSTOM_IMAGE_LABEL_DETECT);
        zzmm zzmm = new zzmm();
        zzmm.zzd(remoteMetrics);
        zzmm.zza(zzrg);
        zzmm.zzb(z);
        zzmm.zzc(zzui.zza(logger.getImageFormat(mobileVisionImage), logger.getImageByteCount(mobileVisionImage)));
        zzmn zze = zzmm.zze();
        zztt zza = NoOpCustomLogger.INSTANCE;
        // NoOpCustomLogger is passed as the last argument here, as NoOpVisionLogger is on the
        // local side.
        telemetryLogger.zzb(zze, j_elapsedMs, zzrh.AGGREGATED_CUSTOM_IMAGE_LABEL_DETECTION, zza);
    }

    @Override // com.google.mlkit.common.sdkinternal.f_2
    public final synchronized void b() throws MlKitException {
        long j_elapsedMs = SystemClock.elapsedRealtime();
        modelLoader.run(new ModelLoadingCallback(this, j_elapsedMs));
    }

    @Override // com.google.mlkit.common.sdkinternal.f_2
    public final synchronized void d() {
        if (interpreter != null) {
            interpreter.release();
        }
        zzgp zzc = zzgq.zzc();
        zzc.zzd(true);
        eventLogger.zza(zzc, zzga.CUSTOM_IMAGE_LABEL_CLOSE);
        zzrj zza = new zzrj();
        zza.zzc(Boolean.TRUE);
        telemetryLogger.zzd(zztx.zzc(zza), zzrh.CUSTOM_IMAGE_LABEL_CLOSE);
    }

    @Override // com.google.mlkit.common.sdkinternal.f_2
    public final synchronized List<ImageLabel> h(BitmapVisionImage bVisionImage) throws MlKitException {
        List<ImageLabel> list;
        // A null image fails here with NullPointerException before any timing or logging.
        Preconditions.checkNotNull(bVisionImage, "Mobile vision input can not be null");
        // Start time for both stats calls, so their latency spans inference plus label conversion.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        if (interpreter == null) {
         Log.e("CustomImageLabelerTask", "Image labeler is not initialized.");
            return new ArrayList();
        }
        // Metadata is built from the image's own width, height and rotation, with the rotation
        // degrees mapped through RotationMapper.
        InferenceResult runInference = interpreter.process(bVisionImage, new VisionImageMetadataParcel(bVisionImage.getWidth(), bVisionImage.getHeight(), 0, SystemClock.elapsedRealtime(), RotationMapper.fromDegrees(bVisionImage.getRotationDegrees())));
       ExecutionResult runResult = runInference.getStatus();
        // On failure both loggers get UNKNOWN_ERROR, the result's errors and the list from
        // zzau.zzg(), then reportErrors runs and an empty list is returned.
        if (!runResult.isSuccess()) {
            reportLocalStats(zzfx.UNKNOWN_ERROR, runResult, bVisionImage, zzau.zzg(), runInference.isColdCall(), elapsedRealtime);
            reportRemoteStats(zzrg.UNKNOWN_ERROR, runResult, bVisionImage, zzau.zzg(), runInference.isColdCall(), elapsedRealtime);
            runResult.reportErrors();
            return new ArrayList();
        }
        List<LabelCandidate> candidates = runInference.getLabels();
        // Both branches start from an empty ArrayList, so no candidates gives an empty, mutable
        // result.
        if (candidates.isEmpty()) {
            list = new ArrayList<>();
        } else {
            list = new  ArrayList<>();
            // Each candidate becomes one ImageLabel with the same text, confidence and index; no
            // filtering happens here.
            for (LabelCandidate inferenceLabels : candidates) {
                String text = inferenceLabels.getText();
                float confidence = inferenceLabels.getConfidence();
                int index = inferenceLabels.getIndex();
                list.add(new ImageLabel(text, confidence, index));
            }
        }
        // Success stats are sent only after the full list is built, so the count and first label
        // match what is returned.
        reportLocalStats(zzfx.NO_ERROR, runResult, bVisionImage, list, runInference.isColdCall(), elapsedRealtime);
        reportRemoteStats(zzrg.NO_ERROR, runResult, bVisionImage, list, runInference.isColdCall(), elapsedRealtime);
        return list;
    }
}
