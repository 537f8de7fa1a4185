package com.google.android.gms.c;

/**
 * A callback with no arguments. h calls it only for tasks that did not succeed.
 */
public interface a {

    void a();
}
