package com.google.android.gms.c;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.RuntimeExecutionException;

import java.util.concurrent.Executor;

public final class o<TResult> extends d<TResult> {
  private final Object a = new Object();
  private final m<TResult> b = new m<>();
  private boolean c;
  private TResult d;
  private Exception e;

  /**
   * Guards every completion path, so a task can be completed only once.
   */
  private final void e() {
    Preconditions.checkState(!c, "Task is already complete");
  }

  /**
   * Ensures that listeners are called if the task has already been completed.
   */
  private final void f() {
    // Only the read of c needs the lock. The call on b is made after the lock is released.
    synchronized (a) {
      if (!c) {
        return;
      }
    }
    b.a(this);
  }

  @Override
  public final d<TResult> a(Executor executor, a listener) {
    b.a(new h<>(executor, listener));
    f();
    return this;
  }

  @Override
  public final d<TResult> a(final Executor executor, OnSuccessListener<? super TResult> listener) {
    b.a(new j(executor, listener));
    f();
    return this;
  }

  /**
   * Sets the error that occurred while obtaining the result for this task, and marks it
   * complete.
   *
   * @param exception the exception that occurred while obtaining the result.
   */
  public final void a(Exception exception) {
    // The null check matters because b() treats a null e as success. A null exception would make a
    // failed task read as successful.
    Preconditions.checkNotNull(exception, "Exception must not be null");
    synchronized (a) {
      e();
      c = true;
      this.e = exception;
    }
    b.a(this);
  }

  /**
   * Sets the result of this task, and marks it as complete.
   *
   * @param result the result to assign to this task.
   */
  public final void a(TResult result) {
    synchronized (a) {
      // A second completion throws here, before the stored result or completion flag is touched.
      e();
      c = true;
      this.d = result;
    }
    b.a(this);
  }

  // Whether the task has completed.
  @Override
  public final boolean a() {
    synchronized (a) {
      return c;
    }
  }

  // Whether the task has completed without an exception.
  @Override
  public final boolean b() {
    synchronized (a) {
      return c && e == null;
    }
  }

  @Override
  public final TResult c() {
    synchronized (a) {
      Preconditions.checkState(c, "Task is not yet complete");
      if (e != null) {
        // A failed task throws, wrapping the stored exception, instead of returning the unset
        // result.
        throw new RuntimeExecutionException(e);
      }
      return d;
    }
  }

  @Override
  public final Exception d() {
    synchronized (a) {
      return e;
    }
  }
}
