// Stand-in for the analytics SDK's time reporter, outside code that can't be had.
package com.android.xlw.singledata.sdk.operation;

import android.content.Context;

import com.android.xlw.singledata.sdk.SingleDataApi;

public class Reporter {

    public static void reportTime(Context context) {
        SingleDataApi.getInstance().onEvent("reportTime", System.currentTimeMillis() - SingleDataApi.getInstance().getGameStartTime());
    }
}
