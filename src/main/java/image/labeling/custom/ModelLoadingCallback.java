/*
 * Loads the model for a CustomImageLabelerTask and reports how the load went. tryLoad reads the
 * model config, rebuilds the task's local and remote metadata, creates the interpreter if there is
 * none and loads it. It keeps the load result for onLoadFinished. onLoadFinished logs a load event
 * to both of the task's loggers, with a model-invalid status on failure, and then calls
 * reportErrors. It works on the task's package-private fields directly, so a load changes what
 * later labeling calls report.
 */
package image.labeling.custom;

import android.os.SystemClock;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.mlkit_vision_label_custom.zzau;
import com.google.android.gms.internal.mlkit_vision_label_custom.zzfx;
import com.google.android.gms.internal.mlkit_vision_label_custom.zzga;
import com.google.android.gms.internal.mlkit_vision_label_custom.zzgp;
import com.google.android.gms.internal.mlkit_vision_label_custom.zzgq;
import com.google.android.gms.internal.mlkit_vision_label_custom.zziz;
import com.google.android.gms.internal.mlkit_vision_label_custom.zzja;
import com.google.android.gms.internal.mlkit_vision_label_custom.zzrg;
import com.google.android.gms.internal.mlkit_vision_label_custom.zzrh;
import com.google.android.gms.internal.mlkit_vision_label_custom.zzrj;
import com.google.android.gms.internal.mlkit_vision_label_custom.zzsf;
import com.google.android.gms.internal.mlkit_vision_label_custom.zztw;
import com.google.android.gms.internal.mlkit_vision_label_custom.zztx;
import com.google.android.gms.internal.mlkit_vision_label_custom.zzuw;
import com.google.mlkit.common.MlKitException;

import app.files.TaskRunner;

import image.config.ImageConfigHelper;
import image.data.ImageData;

import model.interpreter.ExecutionResult;
import model.interpreter.InterpreterConfig;
import model.interpreter.ModelInterpreter;

final class ModelLoadingCallback implements TaskRunner.TaskCallback{
     ModelLoadingCallback(CustomImageLabelerTask customImageLabelerTask, long j) {
        this.task = customImageLabelerTask;
        this.startTimeMs = j;
        this.loadTimeMs = 0;
        this.loadedModel = null;
    }
    /**
     * The task whose interpreter and metrics fields this callback writes.
     */
    final CustomImageLabelerTask task;
    /**
     * Time taken in CustomImageLabelerTask.b() before the runner started, used for the total load
     * latency.
     */
    final long startTimeMs;
    /**
     * Measures only config reading and metadata building, not interpreter creation or loading.
     */
    private long loadTimeMs;
    /**
     * Null until tryLoad runs. onLoadFinished checks it with Preconditions, so calling it first
     * throws NullPointerException.
     */
    private ExecutionResult loadedModel;

    // Refreshes the logging metadata for the model, then creates and loads the interpreter if needed.
    @Override
    final public boolean tryLoad(ImageData imageData) throws MlKitException {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        ImageConfigHelper.ImageConfig config = ImageConfigHelper.getConfig(this.task.context.b(), imageData);
        task.localMetrics = ImageLabelingUtils.buildLocalMetadata(task.options, config);
        task.remoteMetrics = ImageLabelingUtils.buildRemoteMetadata(task.options, config);
        loadTimeMs = SystemClock.elapsedRealtime() - elapsedRealtime;
        // An interpreter left from an earlier successful load is reused and only reloaded; a new
        // one is created only when the field is null.
        if (task.interpreter == null) {
            task.interpreter =  ModelInterpreter.create(task.context.b(),  InterpreterConfig.create(
                    task.options.getConfidenceThreshold(), task.options.getMaxResultCount(), imageData));
        }
        // On failure the interpreter is released and cleared, so h() returns empty lists and the
        // next tryLoad builds a new one.
        loadedModel = ((ModelInterpreter) Preconditions.checkNotNull(task.interpreter)).load();
        if (!loadedModel.isSuccess()) {
            ((ModelInterpreter) Preconditions.checkNotNull(task.interpreter)).release();
            task.interpreter = null;
        }
        // The runner gets the same success flag that onLoadFinished later reads from loadedModel.
        return ((ExecutionResult) Preconditions.checkNotNull(loadedModel)).isSuccess();
    }

    @Override
    public final void onLoadFinished() throws MlKitException {
       long elapsedMs = SystemClock.elapsedRealtime();
        long latencyMs = elapsedMs - this.startTimeMs;
        // Success logs NO_ERROR with the load's error list, which is normally empty, then returns
        // without calling reportErrors.
        if (((ExecutionResult) Preconditions.checkNotNull(this.loadedModel)).isSuccess()) {
            CustomImageLabelerTask task1 = this.task;
            zzuw zzuw = task1.eventLogger;
            zzgp zzc = zzgq.zzc();
            zzc.zzd(true);
            zziz zza = zzja.zza();
            zza.zza(task1.localMetrics);
            zza.zzb(zzfx.NO_ERROR);
            zza.zze(ImageLabelingUtils.toLocalLabels(this.loadedModel));
            zza.zzc(latencyMs);
            zza.zzd(this.loadTimeMs);
            zzc.zzf(zza);
            zzuw.zza(zzc, zzga.CUSTOM_IMAGE_LABEL_LOAD);
            CustomImageLabelerTask task2 = this.task;
            zztw zztw = task2.telemetryLogger;
            zzrj zza2 = new zzrj();
            zza2.zzc(Boolean.TRUE);
            zzsf zza3 = new zzsf();
            zza3.zza(task2.remoteMetrics);
            zza3.zzb(zzau.zzh(zzrg.NO_ERROR));
            zza3.zze(ImageLabelingUtils.toRemoteLabels(this.loadedModel));
            zza3.zzc(latencyMs);
            zza3.zzd(this.loadTimeMs);
            zza2.zze(zza3.zzf());
            zztw.zzd(zztx.zzc(zza2), zzrh.CUSTOM_IMAGE_LABEL_LOAD);
            return;
        }
        // The failure status depends only on whether a local model is configured: with one it is
        // LOCAL_MODEL_INVALID, even if a remote model is also set; without one it is
        // REMOTE_MODEL_INVALID.
        zzfx loadError = task.options.getLocalModel() != null ? zzfx.LOCAL_MODEL_INVALID : zzfx.REMOTE_MODEL_INVALID;
        CustomImageLabelerTask task3 = this.task;
        zzuw zzuw2 = task3.eventLogger;
        zzgp zzc2 = zzgq.zzc();
        zzc2.zzd(true);
        zziz zza4 = zzja.zza();
        zza4.zza(task3.localMetrics);
        zza4.zzb(loadError);
        zza4.zze(ImageLabelingUtils.toLocalLabels(this.loadedModel));
        zza4.zzc(latencyMs);
        zza4.zzd(this.loadTimeMs);
        zzc2.zzf(zza4);
        zzuw2.zza(zzc2, zzga.CUSTOM_IMAGE_LABEL_LOAD);
        // Chosen by the same rule as loadError, so the two loggers record matching statuses.
        zzrg remoteLoadError = this.task.options.getLocalModel() != null ? zzrg.LOCAL_MODEL_INVALID : zzrg.REMOTE_MODEL_INVALID;
        CustomImageLabelerTask task4 = this.task;
        zztw zztw2 = task4.telemetryLogger;
        zzrj zza5 = new zzrj();
        zza5.zzc(Boolean.TRUE);
        zzsf zza6 = new zzsf();
        zza6.zza(task4.remoteMetrics);
        zza6.zzb(zzau.zzh(remoteLoadError));
        // Both loggers are written before reportErrors runs, so the load event is recorded even if
        // reportErrors throws.
        zza6.zze(ImageLabelingUtils.toRemoteLabels((ExecutionResult) Preconditions.checkNotNull(this.loadedModel)));
        zza6.zzc(latencyMs);
        zza6.zzd(this.loadTimeMs);
        zza5.zze(zza6.zzf());
        zztw2.zzd(zztx.zzc(zza5), zzrh.CUSTOM_IMAGE_LABEL_LOAD);
        ((ExecutionResult) Preconditions.checkNotNull(this.loadedModel)).reportErrors();
    }
}
