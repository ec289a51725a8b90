// Stand-in for the ads SDK (not served): MobileAds. Nothing is shown or fetched.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
  public static void initialize(Context context) {
  }
}
