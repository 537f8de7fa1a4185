package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the mobile ads service's interstitial ad: it serves no ads, so it never loads and
 * never calls its listener.
 */
public final class InterstitialAd {

  public InterstitialAd(Context context) {
  }

  public void setAdUnitId(String adUnitId) {
  }

  public void loadAd(AdRequest adRequest) {
  }

  public void setAdListener(AdListener adListener) {
  }

  public void show() {
  }
}
