package com.google.android.gms.c;

/**
 * Stand-in for the Play services completion listener: called with the task once it completes.
 */
interface CompletionListener<TResult> {

  void onComplete(Task<TResult> task);
}
