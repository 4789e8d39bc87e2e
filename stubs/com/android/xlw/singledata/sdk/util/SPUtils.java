// Stand-in for the analytics SDK's stored values, outside code that can't be had.
package com.android.xlw.singledata.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {
    private static final String KEY_GAME_USER_ID = "game_user_id";

    public static String getGameUserId(Context context) {
        return preferences(context).getString(KEY_GAME_USER_ID, "");
    }

    public static void setGameUserId(Context context, String userId) {
        preferences(context).edit().putString(KEY_GAME_USER_ID, userId).apply();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("singledata", Context.MODE_PRIVATE);
    }
}
