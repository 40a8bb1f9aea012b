package com.ixretec.app.util;

import android.util.Log;

/**
 * Writes to Android's log under the calling class's simple name.
 */
public class Logger {
    public static void i(Class<?> cls, String message) {
        Log.i(cls.getSimpleName(), message);
    }

    public static void e(Class<?> cls, String message) {
        Log.e(cls.getSimpleName(), message);
    }
}
