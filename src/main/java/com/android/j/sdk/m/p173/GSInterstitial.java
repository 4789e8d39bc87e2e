/*
 * A thin facade that forwards unit keys, listener, loading, showing and release to one
 * InterstitialCtrl built from the context. Its methods add no logic of their own.
 */
package com.android.j.sdk.m.p173;

import android.app.Activity;
import android.content.Context;

import com.android.j.sdk.m.ads.GSEventListener;
import com.android.j.sdk.m.p173.interstitial.InterstitialCtrl;

/**
 * An interstitial ad, shown in a full-screen dialog once loaded.
 */
public class GSInterstitial {
    private final InterstitialCtrl ctrl;

    public GSInterstitial(Context context) {
        ctrl = new InterstitialCtrl(context);
    }

    public void setUnitID(String unitId, String channelId) {
        ctrl.setKeys(unitId, channelId);
    }

    public boolean hasValidAd() {
        return ctrl.isReady();
    }

    public void setEventListener(GSEventListener listener) {
        ctrl.setEventListener(listener);
    }

    public void loadAd() {
        ctrl.requestAd();
    }

    public void showAd(Activity activity) {
        ctrl.showAd(activity);
    }

    /**
     * Releases the controller; call it when the hosting screen is torn down.
     */
    public void onDestory() {
        ctrl.release();
    }
}
