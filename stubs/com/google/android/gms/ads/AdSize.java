package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the mobile ads service's ad size: a width and height in dp.
 */
public final class AdSize {
  private final int width;
  private final int height;

  public AdSize(int width, int height) {
    this.width = width;
    this.height = height;
  }

  // Height in pixels.
  public int a(Context context) {
    return Math.round(height * context.getResources().getDisplayMetrics().density);
  }

  // Width in pixels.
  public int b(Context context) {
    return Math.round(width * context.getResources().getDisplayMetrics().density);
  }
}
