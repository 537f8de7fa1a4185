package com.google.android.gms.c;

import com.google.android.gms.tasks.OnSuccessListener;

import java.util.concurrent.Executor;

/**
 * Stand-in for the Play services task type that TaskImpl extends: the members TaskImpl implements.
 * The library's own com.google.android.gms.tasks.Task declares more abstract members than these.
 */
public abstract class Task<TResult> {

  public abstract Task<TResult> addFailureListener(Executor executor, FailureListener listener);

  public abstract Task<TResult> addOnSuccessListener(Executor executor,
      OnSuccessListener<? super TResult> listener);

  // Whether the task has completed.
  public abstract boolean isComplete();

  // Whether the task has completed without an exception.
  public abstract boolean isSuccessful();

  public abstract TResult getResult();

  public abstract Exception getException();
}
