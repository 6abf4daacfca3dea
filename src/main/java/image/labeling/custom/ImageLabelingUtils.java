/*
 * Builds the model metadata records and error lists that CustomImageLabelerTask and
 * ModelLoadingCallback attach to telemetry. Each builder has a local and a remote form that fill
 * the same values into different record types. The metadata builders are called first with a null
 * config, then again with the config read during model loading.
 */
package image.labeling.custom;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.mlkit_vision_label_custom.zzau;
import com.google.android.gms.internal.mlkit_vision_label_custom.zzhr;
import com.google.android.gms.internal.mlkit_vision_label_custom.zzhu;
import com.google.android.gms.internal.mlkit_vision_label_custom.zzhx;
import com.google.android.gms.internal.mlkit_vision_label_custom.zzhy;
import com.google.android.gms.internal.mlkit_vision_label_custom.zzhz;
import com.google.android.gms.internal.mlkit_vision_label_custom.zzic;
import com.google.android.gms.internal.mlkit_vision_label_custom.zzjb;
import com.google.android.gms.internal.mlkit_vision_label_custom.zzjc;
import com.google.android.gms.internal.mlkit_vision_label_custom.zzkw;
import com.google.android.gms.internal.mlkit_vision_label_custom.zzkz;
import com.google.android.gms.internal.mlkit_vision_label_custom.zzla;
import com.google.android.gms.internal.mlkit_vision_label_custom.zzrn;
import com.google.android.gms.internal.mlkit_vision_label_custom.zzro;
import com.google.android.gms.internal.mlkit_vision_label_custom.zzrp;
import com.google.android.gms.internal.mlkit_vision_label_custom.zzrs;
import com.google.android.gms.internal.mlkit_vision_label_custom.zzsi;
import com.google.android.gms.internal.mlkit_vision_label_custom.zzsj;
import com.google.android.gms.internal.mlkit_vision_label_custom.zzta;
import com.google.android.gms.internal.mlkit_vision_label_custom.zztb;
import com.google.android.gms.internal.mlkit_vision_label_custom.zztc;

import java.util.ArrayList;
import java.util.List;

import image.config.ImageConfigHelper;
import image.labeling.options.ImageLabelerOptions;

import model.interpreter.ExecutionResult;

public final class ImageLabelingUtils {
    /**
     * The source is chosen in a fixed order. A remote model gives CLOUD even if a local model is
     * also set. Otherwise the local model must be non-null, or checkNotNull throws
     * NullPointerException. An absolute file path gives LOCAL, else an asset path gives APP_ASSET,
     * else URI. Example: a local model with only an asset path yields APP_ASSET.
     */
    public static  zzjc buildLocalMetadata(ImageLabelerOptions customImageLabelerOptions, ImageConfigHelper.ImageConfig imageConfig) {
        // This initial value is always overwritten by one of the four branches below.
        zzhx source = zzhx.SOURCE_UNKNOWN;
        if (customImageLabelerOptions.getRemoteModel() != null) {
            source = zzhx.CLOUD;
        } else if (Preconditions.checkNotNull(customImageLabelerOptions.getLocalModel()).getAbsoluteFilePath() != null) {
            source = zzhx.LOCAL;
        } else if (Preconditions.checkNotNull(customImageLabelerOptions.getLocalModel()).getAssetFilePath() != null) {
            source = zzhx.APP_ASSET;
        } else {
            source = zzhx.URI;
        }
        zzhr zza = zzhy.zza();
        zza.zzc(zzhu.CUSTOM_IMAGE_LABELING);
        zza.zza(source);
        // With a null config, as from the task constructor, size, hash and manifest flag stay
        // unset.
        if (imageConfig != null) {
            zza.zzd(imageConfig.getSize());
            zza.zzb(imageConfig.getHash());
            zza.zze(imageConfig.isManifestModel());
        }
        zzjb zza2 = zzjc.zza();
        zzhz zza3 = zzic.zza();
        zza3.zza(zza);
        zza2.zzc(zza3);
        // Max result count and confidence threshold are copied from the options on every build, so
        // they appear in all records.
        zza2.zza(customImageLabelerOptions.getMaxResultCount());
        zza2.zzb(customImageLabelerOptions.getConfidenceThreshold());
        return (zzjc) zza2.zzs();
    }

    /**
     * Same source order and fields as buildLocalMetadata, written into the remote builders, so the
     * two records agree for the same inputs.
     */
    public static zzsj buildRemoteMetadata(ImageLabelerOptions customImageLabelerOptions, ImageConfigHelper.ImageConfig imageConfig) {
        zzrp source = zzrp.SOURCE_UNKNOWN;
        if (customImageLabelerOptions.getRemoteModel() != null) {
            source = zzrp.CLOUD;
        } else if (Preconditions.checkNotNull(customImageLabelerOptions.getLocalModel()).getAbsoluteFilePath() != null) {
            source = zzrp.LOCAL;
        } else if (Preconditions.checkNotNull(customImageLabelerOptions.getLocalModel()).getAssetFilePath() != null) {
            source = zzrp.APP_ASSET;
        } else {
            source = zzrp.URI;
        }
        zzrn zzrn = new zzrn();
        zzrn.zzc(zzro.CUSTOM_IMAGE_LABELING);
        zzrn.zza(source);
        if (imageConfig != null) {
            zzrn.zzd(imageConfig.getSize());
            zzrn.zzb(imageConfig.getHash());
            zzrn.zze(imageConfig.isManifestModel());
        }
        zzsi zzsi = new zzsi();
        zzrs zzrs = new zzrs();
        zzrs.zza(zzrn.zzf());
        zzsi.zzc(zzrs.zzb());
        zzsi.zza(customImageLabelerOptions.getMaxResultCount());
        zzsi.zzb(customImageLabelerOptions.getConfidenceThreshold());
        return zzsi.zzd();
    }

     /**
      * Converts the result's error entries, not labels, into records of code and detail, keeping
      * their order. A result with no errors gives an empty list, as on a successful run.
      */
     public static List<zzla> toLocalLabels(ExecutionResult executionResult) {
        ArrayList arrayList = new ArrayList(executionResult.getErrors().size());
        for (ExecutionResult.ResultEntry resultEntry : executionResult.getErrors()) {
            zzkw zza = zzla.zza();
            // The numeric code goes through zzkz.zzb before it is stored; the detail text is
            // copied unchanged.
            zza.zza(zzkz.zzb(resultEntry.getCode()));
            zza.zzb(resultEntry.getDetail());
            arrayList.add((zzla) zza.zzs());
        }
        return arrayList;
    }

    /**
     * Same conversion as toLocalLabels using the remote types, returned wrapped by zzau.zzj
     * instead of as a plain list.
     */
    public static zzau<zztc> toRemoteLabels(ExecutionResult executionResult) {
        ArrayList arrayList = new ArrayList(executionResult.getErrors().size());
        for (ExecutionResult.ResultEntry resultEntry : executionResult.getErrors()) {
            zzta zza = new zzta();
            zza.zza(zztb.zzb(resultEntry.getCode()));
            zza.zzb(resultEntry.getDetail());
            arrayList.add(zza.zzc());
        }
        return zzau.zzj(arrayList);
    }
}
