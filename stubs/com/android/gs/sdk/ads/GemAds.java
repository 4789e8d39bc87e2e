// Stand-in for the aggregated ad SDK, an ad service not rebuilt here: it only hears the lifecycle.
package com.android.gs.sdk.ads;

import android.app.Activity;

public class GemAds {

    public static void onActivityResume(Activity activity) {
    }

    public static void onActivityPause(Activity activity) {
    }

    public static void onActivityStop(Activity activity) {
    }

    public static void onActivityRestart(Activity activity) {
    }

    public static void onActivityDestroy(Activity activity) {
    }
}
