/*
 * Builds request parameters whose test-device flag is decided once, at build time, and then fixed.
 * The builder keeps the application context, a geography value, a list of device ids and a debug
 * flag. build passes only the derived flag and the geography into the result.
 */
package consent;

import android.content.Context;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.internal.consent_sdk.zzbx;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ConsentRequestParameters {

  /** Builder for a {@link ConsentRequestParameters} object. */
  public static class ConsentRequestParametersBuilder {
    private final Context appContext;
    private int debugGeography = 0;
    private final List<String> testDeviceIds = new ArrayList<>();
    private boolean debugEnabled;

    @RecentlyNonNull
    public ConsentRequestParameters build() {
      // Short-circuit OR: zzbx.zzb() is checked first, then whether testDeviceIds contains the
      // value zzbx.zza gives for the app context, then debugEnabled; the first true result stops
      // the chain.
      final boolean isTestDevice = zzbx.zzb() || testDeviceIds.contains(zzbx.zza(appContext))
              || debugEnabled;
      return new ConsentRequestParameters(isTestDevice, this);
    }

    public ConsentRequestParametersBuilder(@RecentlyNonNull Context context) {
      appContext = context.getApplicationContext();

    }

  }

  private final boolean testDevice;
  private final int debugGeography;

  ConsentRequestParameters(boolean isTestDevice,
                           ConsentRequestParametersBuilder builder) {
    testDevice = isTestDevice;
    debugGeography = builder.debugGeography;
  }

  public int getDebugGeography() {
    return debugGeography;
  }

  public boolean isTestDevice() {
    return testDevice;
  }
}
