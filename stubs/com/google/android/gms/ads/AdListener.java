package com.google.android.gms.ads;

/**
 * Stand-in for the mobile ads service's ad listener; the stand-in serves no ads, so it is never
 * called.
 */
public abstract class AdListener {

  public void onAdLoaded() {
  }

  public void onAdClosed() {
  }
}
