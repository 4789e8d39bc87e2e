/*
 * Ties BaseCtrl's load and display steps to a view container and to the app's GSEventListener. The
 * constructor installs one AdCallback. On prepared, it swaps the new web view into the container,
 * centred at its pixel size, makes it clickable, loads the HTML and, if showSeconds is positive,
 * posts a close. Exposure and click reach the network through reportEvent and openUrl before the
 * listener hears of them. The listener field is read at each callback, so setEventListener may
 * come after construction as long as it precedes the load result.
 */
package com.android.j.sdk.m.p173.interstitial;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.j.sdk.m.ads.GSErrorCode;
import com.android.j.sdk.m.ads.GSEventListener;
import com.android.j.sdk.m.ads.ad.AdWebView;
import com.android.j.sdk.m.ads.util.LogUtil;

/**
 * Controller of an ad shown inside a view (banner, splash). A prepared creative replaces the
 * container's content at once and is clickable; with showSeconds above 0 it closes by itself
 * that long after.
 */
public class AdViewCtrl extends BaseCtrl {
    private final String adType;
    private GSEventListener listener;
    private AdWebView adWebView;

    public AdViewCtrl(Context context, final String adType, final ViewGroup container, final int showSeconds) {
        super(context);
        this.adType = adType;
        // Empties the container and notifies the listener; it runs on the container's handler,
        // showSeconds after each prepared ad.
        final Runnable close = new Runnable() {
            @Override
            public void run() {
                container.removeAllViews();
                if (listener != null) {
                    listener.onAdsClosed();
                }
            }
        };
        setListener(new AdCallback() {
            @Override
            public void onRequestNew() {
                LogUtil.i("GSAdViewCtrl", adType + " start to request new ad");
            }

            @Override
            public void onPrepareFailed(GSErrorCode errorCode) {
                if (listener != null) {
                    listener.onAdsPrepareFailed(errorCode);
                }
            }

            @Override
            public void onPrepared(String html, AdWebView view) {
                // Kept so that onExposure can mark this view exposed; BaseCtrl checks that flag so
                // a later page finish is not a second exposure.
                adWebView = view;
                // Clearing first means a reloaded banner shows only the newest creative.
                container.removeAllViews();
                container.addView(view, new FrameLayout.LayoutParams(view.getWidthPix(), view.getHeightPix(), Gravity.CENTER));
                // Set before loading so that links tapped in this creative count as clicks in
                // BaseCtrl's shouldOverrideUrlLoading.
                view.setWebClickAble(true);
                loadHtml(html, view);
                if (listener != null) {
                    listener.onAdsPrepared();
                }
                if (showSeconds > 0) {
                    container.postDelayed(close, showSeconds * 1000L);
                }
            }

            @Override
            public void onLoading() {
                LogUtil.i("GSAdViewCtrl", adType + " web start to load ads");
            }

            @Override
            public void onExposure() {
                // adWebView is the view from the last onPrepared, which is the one whose page just
                // finished.
                adWebView.onExposed();
                reportEvent("exposure");
                if (listener != null) {
                    listener.onAdsExposure();
                }
            }

            @Override
            public void onClicked(String clickUrl, int[] downPos, int[] upPos) {
                // Stored first because adjustUrl reads these positions, and a missing down or up
                // touch leaves -999. Example: with a 320x50 request and a touch going down at
                // (10,20), w=__WIDTH__&dx=__DOWN_X__ becomes w=320&dx=10.
                setClickPosition(downPos, upPos);
                openUrl(adjustUrl(clickUrl, getRequest().getWidth(), getRequest().getHeight()));
                if (listener != null) {
                    listener.onAdsClicked();
                }
            }
        });
    }

    public void setEventListener(GSEventListener listener) {
        this.listener = listener;
    }

    /**
     * The type given to the constructor, such as "banner" or "splash", goes into reported events
     * as the ad parameter.
     */
    @Override
    String getAdType() {
        return adType;
    }
}
