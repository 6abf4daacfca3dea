/*
 * Holds one label result as an immutable value: its text, a confidence score, an index and an
 * entity ID. The only constructor sets the ID to "n/a", and equality, hashing and toString each
 * take in all four fields.
 */
package imagelabel;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.internal.mlkit_vision_label_common.zzd;
import com.google.android.gms.internal.mlkit_vision_label_common.zze;
import com.google.android.gms.internal.mlkit_vision_label_common.zzi;

import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

/** Object encapsulating the label object detected/labeled by provided models. */
@Immutable
public class ImageLabel {

  /** Text describing the label. */
  private final String text;

  /** Overall confidence of this label object. */
  private final float confidence;

  /** Corresponding index of the label. */
  private final int index;

  /** Opaque entity ID for the label. */
  private final String mid;

  @KeepForSdk
  public ImageLabel(@Nullable String text, float confidence, int index) {
    // The text goes through zzi.zza before it is stored, so getText returns that call's result
    // rather than the raw argument.
    this.text = zzi.zza(text);
    this.confidence = confidence;
    this.index = index;
    this.mid = "n/a";
  }

  public float getConfidence() {
    return confidence;
  }

  public int getIndex() {
    return index;
  }

  public String getText() {
    return text;
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(text, confidence, index, mid);
  }

  @Override
  public boolean equals(@Nullable Object other) {
    if (other == this) {
      return true;
    }

    if (!(other instanceof ImageLabel)) {
      return false;
    }

    ImageLabel otherLabel = (ImageLabel) other;
    // Float.compare is used rather than ==, so two labels whose confidences are both NaN compare
    // equal, while 0.0f and -0.0f do not.
    return Objects.equal(text, otherLabel.getText())
        && Float.compare(confidence, otherLabel.getConfidence()) == 0
        && index == otherLabel.getIndex()
        && Objects.equal(mid, otherLabel.mid);
  }

  @Override
  public @RecentlyNonNull String toString() {
    // Each field is handed to the helper with its name, in the order text, confidence, index, mid.
    zzd helper = zze.zza(this);
    helper.zzc("text", text);
    helper.zza("confidence", confidence);
    helper.zzb("index", index);
    helper.zzc("mid", mid);
    return helper.toString();
  }
}
