package com.google.android.gms.c;

/**
 * Stand-in for the Play services unchecked exception that wraps a failed task's exception.
 */
public class c extends RuntimeException {

  public c(Throwable cause) {
    super(cause);
  }
}
