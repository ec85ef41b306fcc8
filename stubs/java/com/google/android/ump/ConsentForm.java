// Stand-in for UMP ConsentForm (not served): only its dismissed listener is used.
package com.google.android.ump;

public interface ConsentForm {
  interface OnConsentFormDismissedListener {
    void onConsentFormDismissed(FormError error);
  }
}
