package com.ixsazo.myplugin.gonggao;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import java.io.IOException;
import java.util.Scanner;

/**
 * Shows the game's announcement, the gonggao.txt asset, in a dialog over the game.
 */
public class MyPluginClassGB {
    private static final String TAG = "公告日志提醒";
    private final Activity activity;

    /**
     * Built in MainActivity's field initializers, before the activity has a Context, so this only
     * keeps the activity.
     */
    public MyPluginClassGB(Activity activity) {
        this.activity = activity;
    }

    public void callInit_show_GB() {
        String text;
        try (Scanner scanner = new Scanner(activity.getAssets().open("gonggao.txt"), "UTF-8")) {
            text = scanner.useDelimiter("\\A").next();
        } catch (IOException e) {
            Log.e(TAG, "公告读取失败", e);
            return;
        }
        new AlertDialog.Builder(activity).setMessage(text).setPositiveButton("关闭", null).show();
    }
}
