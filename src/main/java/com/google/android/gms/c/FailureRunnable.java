package com.google.android.gms.c;

final class FailureRunnable implements Runnable {
  private Task task;
  private FailureDispatch dispatcher;
  FailureRunnable(FailureDispatch dispatcher, Task task) {
    this.dispatcher = dispatcher;
    this.task = task;
  }

  @Override
  public final void run() {
    // The listener runs under the dispatcher's lock, so a change to it waits until it returns.
    synchronized (dispatcher.lock) {
      if (dispatcher.listener != null) {
        FailureListener listener = dispatcher.listener;
        task.getException();
        listener.onFailure();
      }
    }
  }
}
