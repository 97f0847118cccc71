// Stand-in for Google Analytics v3's Log: writes the messages given to it to android.util.Log.
package com.google.analytics.tracking.android;

public class Log {

    static final String TAG = "GoogleAnalytics";

    private Log() {
    }

    public static void a(String message) {
        android.util.Log.i(TAG, message);
    }
}
