package com.google.android.gms.internal;

/**
 * Stand-in for the mobile ads service's marker annotation.
 */
public @interface zzabh {
}
