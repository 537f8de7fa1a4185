package com.google.android.gms.c;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Stand-in for the Play services listener queue: a(l) queues a listener, a(d) runs and removes
 * every queued listener, so each runs once.
 */
final class m<TResult> {
  private final Object a = new Object();
  private final Queue<l<TResult>> b = new ArrayDeque<>();

  public final void a(l<TResult> listener) {
    synchronized (a) {
      b.add(listener);
    }
  }

  public final void a(d<TResult> task) {
    while (true) {
      l<TResult> listener;
      synchronized (a) {
        listener = b.poll();
      }
      if (listener == null) {
        return;
      }
      listener.a(task);
    }
  }
}
