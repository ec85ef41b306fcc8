// Stand-in for Google Mobile Ads InterstitialAd (not served): loads at once; show() reports shown then dismissed.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialAd {
  private FullScreenContentCallback callback;

  public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
    // Never fails, unlike the real load, which can report onAdFailedToLoad.
    loadCallback.onAdLoaded(new InterstitialAd());
  }

  public FullScreenContentCallback getFullScreenContentCallback() { return callback; }
  public void setFullScreenContentCallback(FullScreenContentCallback c) { callback = c; }

  public void show(Activity activity) {
    if (callback == null) return;
    callback.onAdShowedFullScreenContent();
    callback.onAdDismissedFullScreenContent();
  }
}
