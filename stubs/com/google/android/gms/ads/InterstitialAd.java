// Stand-in for the ads SDK (not served): an interstitial that reports loaded on the main thread and, when shown,
// reports opened then closed. Nothing is shown or fetched.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
  private String adUnitId;
  private AdListener adListener;
  private boolean loaded;

  public InterstitialAd(Context context) {
  }

  public String getAdUnitId() {
    return adUnitId;
  }

  public void setAdUnitId(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public AdListener getAdListener() {
    return adListener;
  }

  public void setAdListener(AdListener adListener) {
    this.adListener = adListener;
  }

  public boolean isLoaded() {
    return loaded;
  }

  public void loadAd(AdRequest request) {
    new Handler(Looper.getMainLooper()).post(() -> {
      loaded = true;
      if (adListener != null) adListener.onAdLoaded();
    });
  }

  public void show() {
    if (!loaded) return;
    loaded = false;
    if (adListener != null) {
      adListener.onAdOpened();
      adListener.onAdClosed();
    }
  }
}
