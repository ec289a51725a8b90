// Stand-in for the ads SDK (not served): a banner's size.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
  public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
    return new AdSize();
  }
}
