package com.google.android.gms.c;

import com.google.android.gms.tasks.OnSuccessListener;

import java.util.concurrent.Executor;

/**
 * Stand-in for the Play services task type that o extends: the members o implements.
 */
public abstract class d<TResult> {

  public abstract d<TResult> a(Executor executor, a listener);

  public abstract d<TResult> a(Executor executor, OnSuccessListener<? super TResult> listener);

  // Whether the task has completed.
  public abstract boolean a();

  // Whether the task has completed without an exception.
  public abstract boolean b();

  public abstract TResult c();

  public abstract Exception d();
}
