package com.google.android.gms.c;

import com.google.android.gms.tasks.OnSuccessListener;

import java.util.concurrent.Executor;

/**
 * Stand-in for the Play services success dispatch: runs the listener with the result on its
 * executor when a task completes successfully.
 */
final class j<TResult> implements l<TResult> {
  private final Executor a;
  private final OnSuccessListener<? super TResult> b;

  j(Executor executor, OnSuccessListener<? super TResult> listener) {
    this.a = executor;
    this.b = listener;
  }

  @Override
  public final void a(final d<TResult> task) {
    if (task.b()) {
      a.execute(new Runnable() {
        @Override
        public void run() {
          b.onSuccess(task.c());
        }
      });
    }
  }
}
