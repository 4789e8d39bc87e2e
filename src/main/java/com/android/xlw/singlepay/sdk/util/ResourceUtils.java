/*
 * Each getter passes the name and its resource type to getIdentifier, which searches the app's own
 * package.
 */
package com.android.xlw.singlepay.sdk.util;

import android.content.Context;

/**
 * The app's resource ids, looked up by name.
 */
public class ResourceUtils {

    public static int getStyle(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int getLayout(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    /**
     * Returns 0 when no resource of that name and type exists, and passing 0 on to getString or
     * inflate makes Resources throw a not-found exception.
     */
    static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
