package com.google.android.gms.c;

import java.util.concurrent.Executor;

/**
 * Stand-in for the Play services success dispatch: runs the callback with the result on its
 * executor when a task completes successfully.
 */
final class j<TResult> implements l<TResult> {
  private final Executor a;
  private final b<? super TResult> b;

  j(Executor executor, b<? super TResult> listener) {
    this.a = executor;
    this.b = listener;
  }

  @Override
  public final void a(final d<TResult> task) {
    if (task.b()) {
      a.execute(new Runnable() {
        @Override
        public void run() {
          b.a(task.c());
        }
      });
    }
  }
}
