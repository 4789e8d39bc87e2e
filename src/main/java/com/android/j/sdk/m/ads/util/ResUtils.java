package com.android.j.sdk.m.ads.util;

import android.content.Context;

public class ResUtils {

    /**
     * The id of the app's resource with this name and type ("drawable", "string"), or 0.
     */
    public static int getResId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
