/*
 * Starts a splash ad from its constructor alone. It builds a request sized to the whole display in
 * dp and hands it to an AdViewCtrl that fills the container. The controller is held in no field.
 */
package com.android.j.sdk.m.p173;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.android.j.sdk.m.ads.GSEventListener;
import com.android.j.sdk.m.ads.ad.AdRequest;
import com.android.j.sdk.m.p173.interstitial.AdViewCtrl;

/**
 * A splash ad: it loads into the container at once, screen-sized, and closes by itself after
 * SHOW_SECONDS.
 */
public class GSSplash {
    private static final int SHOW_SECONDS = 5;

    public GSSplash(Activity activity, ViewGroup container, String unitId, String channelId, GSEventListener listener) {
        // A positive SHOW_SECONDS makes the controller empty the container and call onAdsClosed
        // five seconds after the ad is prepared.
        AdViewCtrl ctrl = new AdViewCtrl(activity, "splash", container, SHOW_SECONDS);
        ctrl.setEventListener(listener);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        AdRequest request = new AdRequest(unitId, channelId);
        request.setAdType(3);
        // Pixels divided by density give dp, truncated: 1080 px at density 2.75 is 392.7, so the
        // request asks for 392 dp.
        request.setWidth((int) (metrics.widthPixels / metrics.density));
        request.setHeight((int) (metrics.heightPixels / metrics.density));
        ctrl.loadAd(request);
    }
}
