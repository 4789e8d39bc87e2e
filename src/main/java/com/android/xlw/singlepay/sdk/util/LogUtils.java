/*
 * Logging wrappers; the one-argument d logs under the fixed XLWSinglePay tag, the others under the
 * caller's tag.
 */
package com.android.xlw.singlepay.sdk.util;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "XLWSinglePay";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
