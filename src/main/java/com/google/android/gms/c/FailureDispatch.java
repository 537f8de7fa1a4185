package com.google.android.gms.c;

import java.util.concurrent.Executor;

/**
 * Runs the listener on the given {@link Executor} when a task completes without success.
 */
final class FailureDispatch<TResult> implements CompletionListener<TResult> {
  final Object lock = new Object();
  FailureListener listener;

  private final Executor executor;

  public FailureDispatch(final Executor executor, FailureListener listener) {
    this.executor = executor;
    this.listener = listener;
  }

  @Override
  public final void onComplete(final Task<TResult> task) {
    // Successful tasks never reach this listener.
    if (!task.isSuccessful()) {
      synchronized (lock) {
        // The runnable checks listener again under the same lock, because listener is not final
        // and may change before it runs.
        if (listener == null) {
          return;
        }
      }
      executor.execute(new FailureRunnable(this, task));
    }
  }

}
