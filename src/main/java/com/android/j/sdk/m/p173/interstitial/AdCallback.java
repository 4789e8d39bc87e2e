package com.android.j.sdk.m.p173.interstitial;

import com.android.j.sdk.m.ads.GSErrorCode;
import com.android.j.sdk.m.ads.ad.AdWebView;

/**
 * What BaseCtrl tells its controller while an ad loads and shows.
 */
public interface AdCallback {

    void onRequestNew();

    void onPrepareFailed(GSErrorCode errorCode);

    void onPrepared(String html, AdWebView adWebView);

    void onLoading();

    void onExposure();

    void onClicked(String clickUrl, int[] downPos, int[] upPos);
}
