// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), which is not
// served here and needs a FirebaseApp: the keys, log lines and exceptions go to logcat.
package com.google.firebase.crashlytics;

import android.util.Log;

/**
 * The members the app calls: custom keys, log lines and non-fatal exceptions.
 */
public class FirebaseCrashlytics {

    private static final String TAG = "Crashlytics";
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public void log(String message) {
        Log.i(TAG, message);
    }

    public void recordException(Throwable throwable) {
        Log.w(TAG, "non-fatal", throwable);
    }

    public void setCustomKey(String key, String value) {
        Log.d(TAG, key + "=" + value);
    }

    public void setCustomKey(String key, boolean value) {
        setCustomKey(key, String.valueOf(value));
    }

    public void setCustomKey(String key, int value) {
        setCustomKey(key, String.valueOf(value));
    }
}
