// Stand-in for UMP ConsentInformation (not served): the update succeeds and ads are allowed.
package com.google.android.ump;

import android.app.Activity;

public class ConsentInformation {
  public interface OnConsentInfoUpdateSuccessListener {
    void onConsentInfoUpdateSuccess();
  }

  public interface OnConsentInfoUpdateFailureListener {
    void onConsentInfoUpdateFailure(FormError error);
  }

  public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
      OnConsentInfoUpdateSuccessListener success, OnConsentInfoUpdateFailureListener failure) {
    // Always succeeds at once here, unlike UMP, which updates asynchronously and may report
    // failure.
    success.onConsentInfoUpdateSuccess();
  }

  public boolean canRequestAds() {
    return true;
  }
}
