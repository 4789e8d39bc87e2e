/*
 * Bridges a Unity game to an Android payment SDK. Unity calls the public methods here, and callPay
 * hands its arguments to doPay, which builds an Order and starts SinglePayApi.doPay. Payment
 * results come back through PayCallback; on success the record saved in paySucInfo goes to the
 * Unity object "XPlugin" through callSendMessage. onActivityResults passes activity results to
 * SinglePayApi with the same success handling, so paySucInfo is state shared between doPay and
 * both callbacks. Most of the account and lifecycle hooks are empty or only log.
 */
package com.ixsazo.myplugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.android.xlw.singlepay.sdk.SinglePayApi;
import com.android.xlw.singlepay.sdk.interf.PayCallback;
import com.android.xlw.singlepay.sdk.pay.Order;
import com.unity3d.player.UnityPlayer;

import java.text.DecimalFormat;
import java.util.UUID;

public class MyPluginClass {
    //渠道Java类

    private final Activity activity;

    /**
     * The activity is kept for the object's lifetime and is the context for every Toast and
     * SinglePayApi call.
     */
    public MyPluginClass(Activity activity) {
        this.activity = activity;
        Log.e(TAG, "TapTap渠道SDK");
    }

    public void callInit() {
    }

    /**
     * 功能：该方法主要用于渠道SDK的初始化
     */
    public void init() {
    }

    /**
     * 功能：该方法主要用于登录
     */
    public void callLogin() {

    }

    /**
     * 功能：该方法主要用于支付
     */
    public void callPay(int count, long amountByCent, String gameOrderID, String description, String productName, String extendsData, int Rate, String gameMoneyName,
                        String gameName, long roleID, String roleName, long roleCreateTime, String gender, long zoneID, String zoneName, int roleLevel, long roleCapacity, long vcBalance, int vipLevel, int Power, long guildID, String guildName, int guildLevel,
                        long guildLeaderID, long professionid, String Profession, long partyroleID, String partyroleName) {

        // Every argument goes to doPay unchanged.
        doPay(count, amountByCent, gameOrderID, description, productName, extendsData, Rate, gameMoneyName,
                gameName, roleID, roleName, roleCreateTime, gender, zoneID, zoneName, roleLevel, roleCapacity, vcBalance, vipLevel, Power, guildID, guildName, guildLevel, guildLeaderID, professionid, Profession, partyroleID, partyroleName);

    }

    //注销
    public void callLogout() {

    }

    //通知Unity退出游戏
    public void exit() {
        // UnitySendMessage finds the target method by name, so "Exit" must match a method on the
        // Unity-side "XPlugin" object.
        callSendMessage("XPlugin", "Exit", "msyGame");
    }


    /**
     * 功能：该方法主要用于游戏角色信息回传
     */
    public void callrePortRoleInfo(String gameName, long roleID, String roleName, long roleCreateTime,
                                   String gender, long zoneID, String zoneName, int roleLevel,
                                   long roleCapacity, long vcBalance, int vipLevel, int Power, long guildID,
                                   String guildName, int guildLevel, long guildLeaderID, long professionid,
                                   String Profession, long partyroleID, String partyroleName, String RoleType) {

    }

    public void stop() {
    }

    //应用生命周期方法
    public void onStars() {
        Log.e(TAG, "onStars");
    }

    public void onRestarts() {
        Log.e(TAG, "onRestarts");
    }

    public void onResumes() {
    }

    public void onPauses() {
    }

    public void onStops() {
    }

    public void onDestroys() {
        Log.e(TAG, "onDestroys");
    }

    public void attachBaseContexts(Context newBase) {
        Log.e(TAG, "attachBaseContexts");
    }

    public void onActivityResults(int requestCode, int resultCode, Intent data) {
        Log.e(TAG, "onActivityResults");
        // SinglePayApi decides which callback fires. A success reports whatever paySucInfo doPay
        // stored last, or the field's starting value if doPay has not run yet.
        SinglePayApi.onActivityForResult(activity, requestCode, resultCode, data, new PayCallback() {
            @Override
            public void onPaySuccess() {
                Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                callSendMessage("XPlugin", "paySuccess", paySucInfo);
            }

            @Override
            public void onPayFailed() {
                Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPayCancel() {
                Toast.makeText(activity, "支付取消", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void onNewIntents(Intent intent) {
        Log.e(TAG, "onNewIntents");
    }

    /**
     * Returns false in every case.
     */
    public boolean isShowUserCenter() {
        return false;
    }


    public void userCenter() {

    }

    private final static String TAG = "TapTap渠道日志提醒";

    private void doPay(int count, long amountByCent, String gameOrderID, String description, String productName, String extendsData, int Rate, String gameMoneyName,
                       String gameName, long roleID, String roleName, long roleCreateTime, String gender, long zoneID, String zoneName, int roleLevel, long roleCapacity, long vcBalance, int vipLevel, int Power, long guildID, String guildName, int guildLevel,
                       long guildLeaderID, long professionid, String Profession, long partyroleID, String partyroleName) {

        // The ".00" pattern always prints two decimals. It formats the cent value as given, so 600
        // becomes "600.00", and the result is only logged.
        DecimalFormat df = new DecimalFormat(".00");

        // Pipe-separated record of order id, count, description, product and cents, for example
        // "A1|1|Gems x60|Gems|600". It is kept in a field so the asynchronous success callbacks
        // can send it later, and a second doPay before the first result overwrites it.
        paySucInfo = gameOrderID + "|" + count + "|" + description + "|" + productName + "|" + amountByCent;

        Log.e(TAG, paySucInfo + "支付返回的信息" + df.format(amountByCent));

        Order order = new Order();
        order.setProductName(productName);
        // Order takes money as a string; the amount stays in cents.
        order.setMoney(String.valueOf(amountByCent));
        // The SDK order id is the current time in milliseconds plus a fixed suffix. gameOrderID
        // reaches Unity only through paySucInfo.
        order.setGameOrderId(System.currentTimeMillis() + "HJFFI56");
        order.setProductDescription("商品描述信息");
        // The SDK count is always "1"; the count argument appears only in paySucInfo.
        order.setCount(String.valueOf(1));
        // Success shows a toast and notifies Unity, failure only shows a toast, and cancel does
        // nothing, so Unity hears only about successes.
        SinglePayApi.doPay(activity, order, new PayCallback() {
            @Override
            public void onPaySuccess() {
                Log.d("222", "-----------------支付成功---------------------");
                Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                callSendMessage("XPlugin", "paySuccess", paySucInfo);
            }

            @Override
            public void onPayFailed() {
                Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPayCancel() {

            }
        });
    }


    /**
     * Last payment record: written by doPay and read by both onPaySuccess callbacks.
     */
    private String paySucInfo = "\\\\";

    public void getOrderId() {
        String uuid = UUID.randomUUID().toString();
        // A random UUID string has 36 characters with four hyphens; removing them leaves 32 hex
        // characters, which are sent to "getOrderID".
        String orderId = uuid.replaceAll("-", "");
        callSendMessage("XPlugin", "getOrderID", orderId);
    }


    /**
     * Every message to Unity in this class goes through here: the string is delivered to the
     * method funtionName on the GameObject objName.
     */
    public void callSendMessage(String objName, String funtionName, String message) {
        UnityPlayer.UnitySendMessage(objName, funtionName, message);
    }

}
