/*
 * A ViewGroup that centres its first child and forwards ad listener, ad size and ad unit id calls
 * to the held zzmw object. Measuring uses the first child's size while it is not GONE. Otherwise
 * it uses a size computed from the configured ad size, then applies the suggested minimums and the
 * parent's MeasureSpec.
 */
package com.google.android.gms.ads.d;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.internal.zzabh;
import com.google.android.gms.internal.zzaky;
import com.google.android.gms.internal.zzmw;

@zzabh
public final class b extends ViewGroup {
  private zzmw a;

  public final AdListener getAdListener() {
    return a.getAdListener();
  }

  public final AdSize getAdSize() {
    return a.getAdSize();
  }

  public final String getAdUnitId() {
    return a.getAdUnitId();
  }

  // Centers the first child inside this view.
  @Override
  protected final void onLayout(boolean changed, int l, int t, int r, int b) {
    View child = getChildAt(0);
    if (child != null && child.getVisibility() != GONE) {
      int width = child.getMeasuredWidth();
      int height = child.getMeasuredHeight();
      // Example: if r - l is 400 and the width is 320, childLeft is 40. A child wider than the
      // space gets a negative offset and overflows evenly on both sides.
      int childLeft = (r - l - width) / 2;
      int childTop = (b - t - height) / 2;
      child.layout(childLeft, childTop, childLeft + width, childTop + height);
    }
  }

  @Override
  protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    View child = getChildAt(0);
    int width = 0, height = 0;
    // GONE children take no space, but INVISIBLE ones are still measured.
    if (child != null && child.getVisibility() != GONE) {
      measureChild(child, widthMeasureSpec, heightMeasureSpec);
      width = child.getMeasuredWidth();
      height = child.getMeasuredHeight();
    } else {
      AdSize adSize = null;
      // A NullPointerException here is logged and treated as having no ad size. The size then
      // stays 0×0 before the minimums are applied.
      try {
        adSize = getAdSize();
      } catch (NullPointerException e) {
        zzaky.zzb("Unable to retrieve ad size.", e);
      }
      if (adSize != null) {
        Context context = getContext();
        width = adSize.b(context);
        height = adSize.a(context);
      }
    }
    // resolveSize honours the spec. For example, a wanted 320 under AT_MOST 300 gives 300, and
    // EXACTLY 500 gives 500.
    int measuredWidth = Math.max(width, getSuggestedMinimumWidth());
    int measuredHeight = Math.max(height, getSuggestedMinimumHeight());
    setMeasuredDimension(resolveSize(measuredWidth, widthMeasureSpec),
        resolveSize(measuredHeight, heightMeasureSpec));
  }

  public final void setAdListener(AdListener adListener) {
    this.a.setAdListener(adListener);
  }

  public final void setAdSize(AdSize adSize) {
    a.setAdSizes(adSize);
  }

  public final void setAdUnitId(String adUnitId) {
    a.setAdUnitId(adUnitId);
  }

  protected b() {
    super(null);
  }
}
