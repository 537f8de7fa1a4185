package com.google.android.gms.c;

import java.util.concurrent.Executor;

/**
 * Runs the listener on the given {@link Executor} when a task completes without success.
 */
final class h<TResult> implements l<TResult> {
  final Object a = new Object();
  a b;

  private final Executor c;

  public h(final Executor executor, a listener) {
    this.c = executor;
    this.b = listener;
  }

  @Override
  public final void a(final d<TResult> task) {
    // Successful tasks never reach this listener.
    if (!task.b()) {
      synchronized (a) {
        // The runnable checks b again under the same lock, because b is not final and may change
        // before it runs.
        if (b == null) {
          return;
        }
      }
      c.execute(new i(this, task));
    }
  }

}
