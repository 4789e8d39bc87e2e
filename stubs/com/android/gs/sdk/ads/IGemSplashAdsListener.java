// Stand-in for the aggregated ad SDK's splash listener, an ad service not rebuilt here.
package com.android.gs.sdk.ads;

public interface IGemSplashAdsListener {

    void onSplashShown();

    void onSplashClosed();

    void onSplashClicked();

    void onSplashPreparedFailed(GemErrorCode errorCode);
}
