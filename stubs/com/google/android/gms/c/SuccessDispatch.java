package com.google.android.gms.c;

import com.google.android.gms.tasks.OnSuccessListener;

import java.util.concurrent.Executor;

/**
 * Stand-in for the Play services success dispatch: runs the listener with the result on its
 * executor when a task completes successfully.
 */
final class SuccessDispatch<TResult> implements CompletionListener<TResult> {
  private final Executor executor;
  private final OnSuccessListener<? super TResult> listener;

  SuccessDispatch(Executor executor, OnSuccessListener<? super TResult> listener) {
    this.executor = executor;
    this.listener = listener;
  }

  @Override
  public final void onComplete(final Task<TResult> task) {
    if (task.isSuccessful()) {
      executor.execute(new Runnable() {
        @Override
        public void run() {
          listener.onSuccess(task.getResult());
        }
      });
    }
  }
}
