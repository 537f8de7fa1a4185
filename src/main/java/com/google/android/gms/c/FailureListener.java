package com.google.android.gms.c;

/**
 * A callback with no arguments. FailureDispatch calls it only for tasks that did not succeed.
 */
public interface FailureListener {

    void onFailure();
}
