package com.android.j.sdk.m.p173.interstitial;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.j.sdk.m.ads.GSErrorCode;
import com.android.j.sdk.m.ads.ad.AdRequest;
import com.android.j.sdk.m.ads.ad.AdWebView;
import com.android.j.sdk.m.ads.util.LogUtil;
import com.android.j.sdk.m.ads.util.ResUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Base of the ad controllers. It fetches a creative from the ad network (the app's string
 * resource gs_ad_server), drives the web view that shows it, and reports the ad's events.
 */
public abstract class BaseCtrl {
    private static final String TAG = "GSBaseCtrl";
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdCallback callback;
    private AdRequest request;
    private String currentIndex;
    private int[] downPos;
    private int[] upPos;

    public BaseCtrl(Context context) {
        this.context = context;
    }

    public void setListener(AdCallback callback) {
        this.callback = callback;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Fetches the creative on a background thread. On the main thread the callback then gets its
     * HTML and a web view of the request's size, or NETWORK_ERROR when the network gave no answer
     * and NO_FILL when it answered without an ad.
     */
    public void loadAd(final AdRequest request) {
        if (callback == null) {
            return;
        }
        this.request = request;
        callback.onRequestNew();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String html = get("/ad?" + request.toQuery());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (html == null) {
                            callback.onPrepareFailed(GSErrorCode.NETWORK_ERROR);
                        } else if (html.isEmpty()) {
                            callback.onPrepareFailed(GSErrorCode.NO_FILL);
                        } else {
                            callback.onPrepared(html, new AdWebView(context, request.getWidth(), request.getHeight()));
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Forgets what the shown ad left behind: its index and click positions.
     */
    public void resetAd() {
        currentIndex = null;
        downPos = null;
        upPos = null;
    }

    /**
     * Loads the creative into the view. The page having loaded is the exposure; a link tapped
     * while the view is clickable is a click, with the positions where the touch went down and up.
     */
    public void loadHtml(String html, final AdWebView view) {
        callback.onLoading();
        final int[][] touch = new int[2][];
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int[] pos = {(int) event.getX(), (int) event.getY()};
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touch[0] = pos;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    touch[1] = pos;
                }
                return false;
            }
        });
        view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                if (callback != null && !view.isExposed()) {
                    callback.onExposure();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if (callback != null && view.isWebClickAble()) {
                    callback.onClicked(url, touch[0], touch[1]);
                }
                return true;
            }
        });
        view.loadDataWithBaseURL(serverUrl(), html, "text/html", "utf-8", null);
    }

    /**
     * Sends the event, with the ad's request and current index, to the ad network.
     */
    public void reportEvent(String event) {
        final String path = "/event?" + request.toQuery() + "&ad=" + getAdType() + "&event=" + Uri.encode(event)
                + "&index=" + (currentIndex == null ? "" : Uri.encode(currentIndex));
        new Thread(new Runnable() {
            @Override
            public void run() {
                get(path);
            }
        }).start();
    }

    public void setClickPosition(int[] downPos, int[] upPos) {
        this.downPos = downPos;
        this.upPos = upPos;
    }

    /**
     * Fills the click URL's placeholders: the ad's size and the click positions, -999 where a
     * position is unknown.
     */
    public String adjustUrl(String url, int width, int height) {
        return url.replace("__WIDTH__", String.valueOf(width)).replace("__HEIGHT__", String.valueOf(height))
                .replace("__DOWN_X__", coordinate(downPos, 0)).replace("__DOWN_Y__", coordinate(downPos, 1))
                .replace("__UP_X__", coordinate(upPos, 0)).replace("__UP_Y__", coordinate(upPos, 1));
    }

    private static String coordinate(int[] pos, int axis) {
        return pos == null ? "-999" : String.valueOf(pos[axis]);
    }

    public void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.i(TAG, "no app opens " + url);
        }
    }

    public void setCurrentIndex(String currentIndex) {
        this.currentIndex = currentIndex;
    }

    /**
     * After this no load result reaches the callback.
     */
    public void release() {
        callback = null;
    }

    abstract String getAdType();

    /**
     * The request of the ad that loads or shows now.
     */
    AdRequest getRequest() {
        return request;
    }

    private String serverUrl() {
        return context.getString(ResUtils.getResId(context, "gs_ad_server", "string"));
    }

    /**
     * The body of the ad network's answer to path: "" for an answer other than 200, null when
     * there is no answer.
     */
    private String get(String path) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl() + path).openConnection();
            conn.setConnectTimeout(5000);
            try {
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "";
                }
                Scanner scanner = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
                return scanner.hasNext() ? scanner.next() : "";
            } finally {
                conn.disconnect();
            }
        } catch (IOException e) {
            LogUtil.i(TAG, "ad network unreachable: " + e);
            return null;
        }
    }
}
