// Stand-in for the analytics SDK, outside code that can't be had: it logs each report on one line.
package com.android.xlw.singledata.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class SingleDataApi {
    public static final String TAG = "SingleDataApi";
    private static final SingleDataApi INSTANCE = new SingleDataApi();
    private final long gameStartTime = System.currentTimeMillis();
    private boolean debug;

    public static SingleDataApi getInstance() {
        return INSTANCE;
    }

    public void isDebug(boolean debug) {
        this.debug = debug;
    }

    public void init(Context context, String gameId, String channelId) {
        onEvent("init", gameId, channelId);
    }

    /**
     * Records an event with its values, logged as "event value|value|...".
     */
    public void onEvent(String event, Object... values) {
        String line = (event + " " + TextUtils.join("|", values)).trim();
        if (debug) {
            Log.d(TAG, line);
        } else {
            Log.i(TAG, line);
        }
    }

    public void onResume(Context context) {
        onEvent("onResume");
    }

    public void onPause(Context context) {
        onEvent("onPause");
    }

    public void onEixtGame(Context context) {
        onEvent("onEixtGame");
    }

    public long getGameStartTime() {
        return gameStartTime;
    }
}
