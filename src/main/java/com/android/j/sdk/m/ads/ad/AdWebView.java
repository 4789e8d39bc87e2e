package com.android.j.sdk.m.ads.ad;

import android.content.Context;
import android.webkit.WebView;

import com.android.j.sdk.m.ads.util.DimenUtils;

/**
 * The web view that shows one creative, sized as its request asked. Links in it open only while
 * it is clickable.
 */
public class AdWebView extends WebView {
    private final int widthPix;
    private final int heightPix;
    private boolean webClickAble;
    private boolean exposed;

    public AdWebView(Context context, int widthDp, int heightDp) {
        super(context);
        widthPix = DimenUtils.dp(context, widthDp);
        heightPix = DimenUtils.dp(context, heightDp);
    }

    public void setWebClickAble(boolean webClickAble) {
        this.webClickAble = webClickAble;
    }

    public boolean isWebClickAble() {
        return webClickAble;
    }

    public int getWidthPix() {
        return widthPix;
    }

    public int getHeightPix() {
        return heightPix;
    }

    /**
     * Marks the creative as seen, so that a later page load is not a second exposure.
     */
    public void onExposed() {
        exposed = true;
    }

    public boolean isExposed() {
        return exposed;
    }
}
