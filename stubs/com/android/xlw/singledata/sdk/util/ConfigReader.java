// Stand-in for the analytics SDK's settings reader, outside code that can't be had: it reads the
// manifest's meta-data.
package com.android.xlw.singledata.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ConfigReader {

    /**
     * The application meta-data of that name as text, or "" where it is missing.
     */
    public static String getString(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null || metaData.get(key) == null ? "" : String.valueOf(metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
