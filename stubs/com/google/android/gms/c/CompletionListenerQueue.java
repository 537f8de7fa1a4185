package com.google.android.gms.c;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Stand-in for the Play services listener queue: add queues a listener, flush runs and removes
 * every queued listener, so each runs once.
 */
final class CompletionListenerQueue<TResult> {
  private final Object lock = new Object();
  private final Queue<CompletionListener<TResult>> queue = new ArrayDeque<>();

  public final void add(CompletionListener<TResult> listener) {
    synchronized (lock) {
      queue.add(listener);
    }
  }

  public final void flush(Task<TResult> task) {
    while (true) {
      CompletionListener<TResult> listener;
      synchronized (lock) {
        listener = queue.poll();
      }
      if (listener == null) {
        return;
      }
      listener.onComplete(task);
    }
  }
}
