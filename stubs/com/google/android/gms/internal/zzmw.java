package com.google.android.gms.internal;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

/**
 * Stand-in for the mobile ads service's view delegate: holds the listener, size and unit id.
 */
public final class zzmw {
  private AdListener adListener;
  private AdSize adSize;
  private String adUnitId;

  public AdListener getAdListener() {
    return adListener;
  }

  public AdSize getAdSize() {
    return adSize;
  }

  public String getAdUnitId() {
    return adUnitId;
  }

  public void setAdListener(AdListener adListener) {
    this.adListener = adListener;
  }

  public void setAdSizes(AdSize adSize) {
    this.adSize = adSize;
  }

  public void setAdUnitId(String adUnitId) {
    this.adUnitId = adUnitId;
  }
}
