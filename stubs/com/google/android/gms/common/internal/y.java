package com.google.android.gms.common.internal;

/**
 * Stand-in for the Play services precondition checks.
 */
public final class y {

  // IllegalStateException when the expression is false.
  public static void a(boolean expression, Object errorMessage) {
    if (!expression) {
      throw new IllegalStateException(String.valueOf(errorMessage));
    }
  }

  // NullPointerException when the reference is null, else the reference.
  public static <T> T a(T reference, Object errorMessage) {
    if (reference == null) {
      throw new NullPointerException(String.valueOf(errorMessage));
    }
    return reference;
  }
}
