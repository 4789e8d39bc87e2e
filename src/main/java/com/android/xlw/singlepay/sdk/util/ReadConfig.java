package com.android.xlw.singlepay.sdk.util;

import android.content.Context;

public class ReadConfig {

    /**
     * A pay setting: the app's string resource of that name (res/values/config.xml).
     */
    public static String getValue(Context context, String key) {
        return context.getString(ResourceUtils.getIdentifier(context, key, "string"));
    }
}
