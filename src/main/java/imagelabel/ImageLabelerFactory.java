package imagelabel;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.Preconditions;
import com.google.mlkit.vision.label.internal.ImageLabelerImpl;

public class ImageLabelerFactory {

  /**
   * Gets a client to execute image labeling with the provided options.
   *
   * <p>This client must be closed when it is no longer required.
   */
  public static ImageLabeler getClient(@RecentlyNonNull ImageLabelerOptions options) {
    // A null options fails here with this message, before any labeler is created.
    Preconditions.checkNotNull(options, "options cannot be null");
    return ImageLabelerImpl.b(options);
  }
}
