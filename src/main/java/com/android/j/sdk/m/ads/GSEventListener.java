/*
 * Callbacks through which the app hears an ad's load result, exposure, click and close.
 */
package com.android.j.sdk.m.ads;

public interface GSEventListener {

    void onAdsPrepared();

    void onAdsPrepareFailed(GSErrorCode errorCode);

    void onAdsExposure();

    void onAdsClicked();

    void onAdsClosed();
}
