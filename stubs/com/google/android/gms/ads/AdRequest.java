package com.google.android.gms.ads;

/**
 * Stand-in for the mobile ads service's ad request; the stand-in serves no ads.
 */
public final class AdRequest {

  public static final class Builder {

    public AdRequest build() {
      return new AdRequest();
    }
  }
}
