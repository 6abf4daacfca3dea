package consent;

import android.content.Context;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.internal.consent_sdk.zzd;

/** The entry point for the User Messaging Platform SDK. */
public final class UserMessagingPlatform {

  /** Callback called when the consent form is successfully loaded. */
  public interface OnConsentFormLoadSuccessListener {
    /**
     * Callback method called when a consent form is successfully loaded.
     *
     * @param consentForm a {@link ConsentForm} instance.
     */
    void onConsentFormLoadSuccess(@RecentlyNonNull ConsentForm consentForm);
  }

  /** Callback called when the consent form failed to load. */
  public interface OnConsentFormLoadFailureListener {
    /**
     * Callback method called when a consent form failed to load.
     *
     * @param consentFormError an instance of {@link ConsentFormError}.
     */
    void onConsentFormLoadFailure(@RecentlyNonNull ConsentFormError consentFormError);
  }

  /**
   * Returns a {@link ConsentInformation} instance.
   *
   * @param context an {@link Context} instance.
   */
  @RecentlyNonNull
  public static ConsentInformation getConsentInformation(@RecentlyNonNull Context context) {
    // Both entry points go through zzd.zza(context); zzb() supplies the consent information and
    // zzc() the form loader.
    return zzd.zza(context).zzb();
  }

  /**
   * Loads a {@link ConsentForm} and reports the result to the given listeners.
   *
   * @param context an {@link Context} instance.
   * @param onConsentFormLoadSuccessListener a {@link OnConsentFormLoadSuccessListener} callback.
   * @param onConsentFormLoadFailureListener a {@link OnConsentFormLoadFailureListener} callback.
   */
  public static void loadConsentForm(
          @RecentlyNonNull Context context,
          @RecentlyNonNull OnConsentFormLoadSuccessListener onConsentFormLoadSuccessListener,
          @RecentlyNonNull OnConsentFormLoadFailureListener onConsentFormLoadFailureListener) {
    // The result is reported only through the listeners; nothing is returned to the caller.
    zzd.zza(context)
            .zzc()
            .zza(onConsentFormLoadSuccessListener, onConsentFormLoadFailureListener);
  }
}
