package com.google.android.gms.c;

/**
 * Stand-in for the Play services completion listener: called with the task once it completes.
 */
interface l<TResult> {

  void a(d<TResult> task);
}
