package com.google.android.gms.c;

final class i implements Runnable {
  private d a;
  private h b;
  i(h dispatcher, d task) {
    b = dispatcher;
    this.a = task;
  }

  @Override
  public final void run() {
    // The listener runs while h's lock is held, so any change to b waits until it returns.
    synchronized (b.a) {
      if (b.b != null) {
        a listener = b.b;
        a.d();
        listener.a();
      }
    }
  }
}
