/*
 * Tells whether the context's current configuration is landscape; portrait, square or undefined
 * orientation all count as not landscape.
 */
package com.android.j.sdk.m.ads.util;

import android.content.Context;
import android.content.res.Configuration;

public class ScreenUtils {

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
