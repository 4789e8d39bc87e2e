/*
 * A banner view that builds an ad request from its unit, channel and size, and hands it to an
 * AdViewCtrl that puts the creative into this same view. Each loadAd schedules the next one
 * through the refresh runnable, so a positive interval makes loads repeat until hideBanner,
 * onPause or onDestroy removes the pending callback. onResume restarts the timer only while the
 * view is visible. setUnitID and setRefresh should come before loadAd, since each request reads
 * the fields as they are at that moment.
 */
package com.android.j.sdk.m.p173;

import android.content.Context;
import android.widget.FrameLayout;

import com.android.j.sdk.m.ads.GSEventListener;
import com.android.j.sdk.m.ads.ad.AdRequest;
import com.android.j.sdk.m.p173.interstitial.AdViewCtrl;

/**
 * A banner ad view. While it shows, it requests a new ad every refresh interval.
 */
public class GSBanner extends FrameLayout {
    private final GSAdSize adSize;
    private final AdViewCtrl ctrl;
    private String unitId;
    private String channelId;
    private int refreshSeconds;
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            loadAd();
        }
    };

    public GSBanner(Context context, GSAdSize adSize) {
        super(context);
        this.adSize = adSize;
        // The controller fills this view and gets showSeconds 0, so a banner never closes itself.
        ctrl = new AdViewCtrl(context, "banner", this, 0);
    }

    public void setUnitID(String unitId, String channelId) {
        this.unitId = unitId;
        this.channelId = channelId;
    }

    public void setRefresh(int seconds) {
        refreshSeconds = seconds;
    }

    public void setEventListener(GSEventListener listener) {
        ctrl.setEventListener(listener);
    }

    public void loadAd() {
        setVisibility(VISIBLE);
        AdRequest request = new AdRequest(unitId, channelId);
        request.setAdType(1);
        request.setWidth(adSize.width);
        request.setHeight(adSize.height);
        ctrl.loadAd(request);
        // Rescheduling after every load keeps the cycle going: with a 30-second interval the next
        // loadAd is posted 30000 ms later.
        scheduleRefresh();
    }

    public void hideBanner() {
        removeCallbacks(refresh);
        setVisibility(GONE);
    }

    /**
     * Only a visible banner resumes refreshing; one hidden by hideBanner stays stopped.
     */
    public void onResume() {
        if (getVisibility() == VISIBLE) {
            scheduleRefresh();
        }
    }

    public void onPause() {
        removeCallbacks(refresh);
    }

    /**
     * After release, a load still in flight no longer reaches the controller's callback.
     */
    public void onDestroy() {
        removeCallbacks(refresh);
        ctrl.release();
    }

    /**
     * Removing first leaves at most one pending refresh, so repeated loadAd or onResume calls
     * don't stack timers; an interval of 0 or less stops refreshing.
     */
    private void scheduleRefresh() {
        removeCallbacks(refresh);
        if (refreshSeconds > 0) {
            postDelayed(refresh, refreshSeconds * 1000L);
        }
    }
}
