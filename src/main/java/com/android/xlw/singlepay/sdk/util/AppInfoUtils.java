/*
 * Reads facts about the running app. The version name comes from the package manager, the channel
 * from ConfigReader's CHANNEL_ID, and the package name from the context.
 */
package com.android.xlw.singlepay.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.android.xlw.singledata.sdk.util.ConfigReader;

public class AppInfoUtils {

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppChannel(Context context) {
        return ConfigReader.getString(context, "CHANNEL_ID");
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
