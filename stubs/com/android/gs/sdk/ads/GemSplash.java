// Stand-in for the aggregated ad SDK's splash, an ad service not rebuilt here: it shows a plain
// placeholder in the container and closes after SHOW_MILLIS.
package com.android.gs.sdk.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class GemSplash {
    public static final long SHOW_MILLIS = 3000;
    private static final GemSplash API = new GemSplash();
    private ViewGroup container;
    private Runnable close;

    public static GemSplash getAPI() {
        return API;
    }

    public boolean isSupport() {
        return true;
    }

    public void setSplashContainer(ViewGroup container) {
        this.container = container;
    }

    public void setSplashAdsListener(final IGemSplashAdsListener listener) {
        TextView placeholder = new TextView(container.getContext());
        placeholder.setText("AD");
        placeholder.setTextColor(Color.WHITE);
        placeholder.setTextSize(48);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setBackgroundColor(0xFF1565C0);
        container.addView(placeholder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onSplashShown();
        close = new Runnable() {
            @Override
            public void run() {
                listener.onSplashClosed();
            }
        };
        container.postDelayed(close, SHOW_MILLIS);
    }

    public void onSplashDestroy(Activity activity) {
        if (container != null) {
            container.removeCallbacks(close);
            container = null;
        }
    }
}
