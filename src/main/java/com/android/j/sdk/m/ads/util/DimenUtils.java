/*
 * Converts dp to pixels for the screen's density, rounding to nearest: 50 dp at density 2.75 gives
 * 137.5, and adding 0.5 before the cast yields 138.
 */
package com.android.j.sdk.m.ads.util;

import android.content.Context;

public class DimenUtils {

    public static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
