// Stand-in for the Unity engine's player, which is not rebuilt here: it logs what the game is told.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static final String TAG = "UnityPlayer";

    /**
     * Logs each message on one line under TAG, as "object.method(message)".
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + "." + method + "(" + message + ")");
    }
}
