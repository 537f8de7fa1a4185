package com.google.android.gms.c;

/**
 * Stand-in for the Play services success callback: called with the task's result.
 */
public interface b<TResult> {

  void a(TResult result);
}
