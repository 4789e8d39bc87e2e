// Stand-in for the analytics SDK's user registration, a sign-in service not rebuilt here: it makes
// a user id on this device.
package com.android.xlw.singledata.sdk.operation;

import android.app.Activity;
import android.content.Context;

import com.android.xlw.singledata.sdk.SingleDataApi;
import com.android.xlw.singledata.sdk.interf.RegistCallback;
import com.android.xlw.singledata.sdk.util.SPUtils;

import java.util.UUID;

public class SingleReported {
    private static final SingleReported INSTANCE = new SingleReported();

    public static SingleReported getInstance() {
        return INSTANCE;
    }

    /**
     * Makes a user id, stores it where SPUtils reads it, and reports success.
     */
    public void onRegisterUser(Activity activity, String gameId, String channelId, RegistCallback callback) {
        String userId = UUID.randomUUID().toString().replace("-", "");
        SPUtils.setGameUserId(activity, userId);
        SingleDataApi.getInstance().onEvent("registerUser", gameId, channelId, userId);
        callback.registSuccess();
    }

    public void onLoginStart(Context context, Activity activity, String channelId, String startTime, String gameId) {
        SingleDataApi.getInstance().onEvent("loginStart", channelId, startTime, gameId);
    }
}
