package imagelabel;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.Preconditions;

import java.util.List;
import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

@Immutable
public abstract class ImageLabelerOptions
    implements com.google.mlkit.vision.common.internal.a_2.b_2<List<ImageLabel>> {

  /**
   * Builder for {@link ImageLabelerOptions}. {@link ImageLabelerOptions} must be subclassed in
   * order to be passed to an {@link ImageLabeler}.
   */
  @KeepForSdk
  public abstract static class Builder<B extends Builder<B>> {

    /**
     * -1 lies outside the range the setter accepts, so an unset threshold never looks like an
     * explicit one.
     */
    private float confidenceThreshold = DEFAULT_CONFIDENCE_THRESHOLD;

    private @Nullable Executor executor;

    /**
     * Sets the minimum confidence required for detected labels.
     *
     * <p>Must be in range [0.0f, 1.0f].
     */
    @KeepForSdk
    public B setConfidenceThreshold(float confidenceThreshold) {
      // Float.compare rejects NaN, which sorts above 1.0f, and also rejects -0.0f, which sorts
      // below 0.0f. Both ends of the range are inclusive.
      Preconditions.checkArgument(
          Float.compare(confidenceThreshold, MIN_CONFIDENCE_THRESHOLD) >= 0
              && Float.compare(confidenceThreshold, MAX_CONFIDENCE_THRESHOLD) <= 0,
          "Confidence Threshold should be in range [0.0f, 1.0f].");
      this.confidenceThreshold = confidenceThreshold;
      // Unchecked cast; holds only when each subclass declares itself as B.
      return (B) this;
    }

    protected Builder() {}
  }

  /**
   * Constructs an {@link ImageLabelerOptions} from the provided {@link Builder}.
   */
  @KeepForSdk
  protected ImageLabelerOptions(@RecentlyNonNull Builder<?> builder) {
    confidenceThreshold = builder.confidenceThreshold;
    executor = builder.executor;
  }

  /**
   * Gets the confidence threshold.
   *
   * <p>If threshold is not explicitly set, it would be {@link #DEFAULT_CONFIDENCE_THRESHOLD}.
   */
  @KeepForSdk
  public float getConfidenceThreshold() {
    return confidenceThreshold;
  }

  @RecentlyNullable
  @KeepForSdk
  public Executor getExecutor() {
    return executor;
  }

  @Override
  public int hashCode() {
    // The runtime class is part of the hash, so two subclasses with the same threshold and
    // executor hash apart.
    return Objects.hashCode(this.getClass(), confidenceThreshold, executor);
  }

  @Override
  public boolean equals(@Nullable Object other) {
    if (other == this) {
      return true;
    }

    if (!(other instanceof ImageLabelerOptions)) {
      return false;
    }

    ImageLabelerOptions otherOptions = (ImageLabelerOptions) other;

    // Options of different subclasses are never equal. Executors are compared with equals.
    return this.getClass().equals(otherOptions.getClass())
        && Float.compare(confidenceThreshold, otherOptions.confidenceThreshold) == 0
        && Objects.equal(otherOptions.executor, executor);
  }

  /** The confidence threshold used when none is set on the builder. */
  private static final float DEFAULT_CONFIDENCE_THRESHOLD = -1F;

  private static final float MIN_CONFIDENCE_THRESHOLD = 0.0f;

  private static final float MAX_CONFIDENCE_THRESHOLD = 1.0f;

  private final float confidenceThreshold;
  private final @Nullable Executor executor;
}
