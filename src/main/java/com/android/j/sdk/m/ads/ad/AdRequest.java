package com.android.j.sdk.m.ads.ad;

import android.net.Uri;

/**
 * One ad request for a unit key and channel. Width and height are in dp.
 */
public class AdRequest {
    private final String key;
    private final String channelId;
    private int adType;
    private int width;
    private int height;

    public AdRequest(String key, String channelId) {
        this.key = key;
        this.channelId = channelId;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * The request as query parameters for the ad network.
     */
    public String toQuery() {
        return new Uri.Builder().appendQueryParameter("key", key).appendQueryParameter("channel", channelId)
                .appendQueryParameter("type", String.valueOf(adType)).appendQueryParameter("w", String.valueOf(width))
                .appendQueryParameter("h", String.valueOf(height)).build().getEncodedQuery();
    }
}
