package com.google.android.gms.ads;

/**
 * Stand-in for a mobile ads service type that mediation/l.java holds in a field.
 */
public class h {
}
