package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the analytics service: writes each event to android.util.Log under the tag
 * "FirebaseAnalytics" and sends nothing.
 */
public final class FirebaseAnalytics {
  private static final String TAG = "FirebaseAnalytics";
  private static FirebaseAnalytics instance;

  public static synchronized FirebaseAnalytics getInstance(Context context) {
    if (instance == null) {
      instance = new FirebaseAnalytics();
    }
    return instance;
  }

  public void setMinimumSessionDuration(long milliseconds) {
    Log.i(TAG, "minimum session duration " + milliseconds + " ms");
  }

  public void logEvent(String name, Bundle params) {
    Log.i(TAG, name + " " + params);
  }
}
