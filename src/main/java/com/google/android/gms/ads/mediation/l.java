/*
 * Plain holder of public fields that callers set and read directly, with no logic. Only l starts
 * non-null, as a fresh empty Bundle per instance, and a(View) does nothing.
 */
package com.google.android.gms.ads.mediation;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.internal.zzabh;

import java.util.List;

@zzabh
public class l {
  public String a;
  public List<com.google.android.gms.ads.b.c.b> b;
  public String c;
  public com.google.android.gms.ads.b.c.b d;
  public String e;
  public String f;
  public com.google.android.gms.ads.h j;
  public Double g;
  public String h;
  public String i;
  public Object k;
  public Bundle l = new Bundle();
  public boolean m;
  public boolean n_2;

  public void a(View view) {}
}
