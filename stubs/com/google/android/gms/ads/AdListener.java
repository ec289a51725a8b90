// Stand-in for the ads SDK (not served): the listener of an ad's events.
package com.google.android.gms.ads;

public abstract class AdListener {
  public void onAdClosed() {
  }

  public void onAdFailedToLoad(int errorCode) {
  }

  public void onAdLoaded() {
  }

  public void onAdOpened() {
  }
}
