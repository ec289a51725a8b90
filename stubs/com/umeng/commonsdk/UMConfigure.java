// Stand-in for Umeng's common SDK (not served): remembers the key it was started with; sends nothing.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
  public static final int DEVICE_TYPE_PHONE = 1;

  public static String appKey;

  public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    UMConfigure.appKey = appKey;
  }
}
