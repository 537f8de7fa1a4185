package com.google.android.gms.internal;

import android.util.Log;

/**
 * Stand-in for the mobile ads service's logger.
 */
public final class zzaky {

  public static void zzb(String message, Throwable throwable) {
    Log.e("Ads", message, throwable);
  }
}
