// Stand-in for Google Mobile Ads AdView (not served): a banner that loads at once and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
  private AdListener adListener;
  private AdSize adSize;
  private String adUnitId;

  public AdView(Context context) {
    super(context);
  }

  public AdView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
  }

  /**
   * This stub always reports loaded without any request, unlike the real AdView, which can fail.
   */
  public void loadAd(AdRequest request) {
    new Handler(Looper.getMainLooper()).post(() -> {
      if (adListener != null) adListener.onAdLoaded();
    });
  }

  public AdListener getAdListener() { return adListener; }
  public void setAdListener(AdListener listener) { adListener = listener; }
  public AdSize getAdSize() { return adSize; }
  public void setAdSize(AdSize size) { adSize = size; }
  public String getAdUnitId() { return adUnitId; }
  public void setAdUnitId(String id) { adUnitId = id; }
}
