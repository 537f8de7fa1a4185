package com.google.android.gms.ads.b.c;

/**
 * Stand-in for a mobile ads service type that mediation/l.java holds in its fields.
 */
public class b {
}
