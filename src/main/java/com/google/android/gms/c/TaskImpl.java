package com.google.android.gms.c;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.RuntimeExecutionException;

import java.util.concurrent.Executor;

public final class TaskImpl<TResult> extends Task<TResult> {
  private final Object lock = new Object();
  private final CompletionListenerQueue<TResult> listenerQueue = new CompletionListenerQueue<>();
  private boolean complete;
  private TResult result;
  private Exception exception;

  /**
   * Guards every completion path, so a task can be completed only once.
   */
  private final void checkNotComplete() {
    Preconditions.checkState(!complete, "Task is already complete");
  }

  /**
   * Ensures that listeners are called if the task has already been completed.
   */
  private final void flushIfComplete() {
    // Only the read of complete needs the lock. The queue is flushed after the lock is released.
    synchronized (lock) {
      if (!complete) {
        return;
      }
    }
    listenerQueue.flush(this);
  }

  @Override
  public final Task<TResult> addFailureListener(Executor executor, FailureListener listener) {
    listenerQueue.add(new FailureDispatch<>(executor, listener));
    flushIfComplete();
    return this;
  }

  @Override
  public final Task<TResult> addOnSuccessListener(final Executor executor,
      OnSuccessListener<? super TResult> listener) {
    listenerQueue.add(new SuccessDispatch(executor, listener));
    flushIfComplete();
    return this;
  }

  /**
   * Sets the error that occurred while obtaining the result for this task, and marks it
   * complete.
   *
   * @param exception the exception that occurred while obtaining the result.
   */
  public final void setException(Exception exception) {
    // The null check matters because isSuccessful() treats a null exception as success. A null
    // exception would make a failed task read as successful.
    Preconditions.checkNotNull(exception, "Exception must not be null");
    synchronized (lock) {
      checkNotComplete();
      complete = true;
      this.exception = exception;
    }
    listenerQueue.flush(this);
  }

  /**
   * Sets the result of this task, and marks it as complete.
   *
   * @param result the result to assign to this task.
   */
  public final void setResult(TResult result) {
    synchronized (lock) {
      // A second completion throws here, before the stored result or completion flag is touched.
      checkNotComplete();
      complete = true;
      this.result = result;
    }
    listenerQueue.flush(this);
  }

  // Whether the task has completed.
  @Override
  public final boolean isComplete() {
    synchronized (lock) {
      return complete;
    }
  }

  // Whether the task has completed without an exception.
  @Override
  public final boolean isSuccessful() {
    synchronized (lock) {
      return complete && exception == null;
    }
  }

  @Override
  public final TResult getResult() {
    synchronized (lock) {
      Preconditions.checkState(complete, "Task is not yet complete");
      if (exception != null) {
        // A failed task throws, wrapping the stored exception, instead of returning the unset
        // result.
        throw new RuntimeExecutionException(exception);
      }
      return result;
    }
  }

  @Override
  public final Exception getException() {
    synchronized (lock) {
      return exception;
    }
  }
}
