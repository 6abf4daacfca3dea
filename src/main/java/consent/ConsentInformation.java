/*
 * Declares the contract for consent state: a caller asks for an update with an Activity and a
 * ConsentRequest, passing a success callback and a failure callback, and the failure callback
 * receives a ConsentFormError.
 */
package consent;

import android.app.Activity;

import androidx.annotation.RecentlyNonNull;

public interface ConsentInformation {


  void requestConsentInfoUpdate(
          @RecentlyNonNull Activity activity,
          @RecentlyNonNull ConsentRequest consentRequestParameters,
          @RecentlyNonNull OnConsentInfoUpdateSuccessListener onSuccessListener,
          @RecentlyNonNull OnConsentInfoUpdateFailureListener onFailureListener);


  boolean isConsentFormAvailable();


  int getConsentStatus();


  void reset();


  public interface OnConsentInfoUpdateSuccessListener {
    void onConsentInfoUpdateSuccess();
  }


  public interface OnConsentInfoUpdateFailureListener {
    void onConsentInfoUpdateFailure(@RecentlyNonNull ConsentFormError consentFormError);
  }
}
