/*
 * Each method passes a fixed event name and its arguments, in parameter order, to the single
 * SingleDataApi instance. init hands over the context, game id and channel id. Numeric arguments
 * are boxed into the varargs array as Integer or Double, so the receiver sees them typed rather
 * than as strings.
 */
package com.elbevo.giveitup3;

import android.content.Context;

import com.android.xlw.singledata.sdk.SingleDataApi;

/**
 * The game's analytics calls, each handed on to SingleDataApi as an event with its values.
 */
public class JSingleDataSDK {

    public void init(Context context, String gameId, String channelId) {
        SingleDataApi.getInstance().init(context, gameId, channelId);
    }

    public void log() {
        report("log");
    }

    public void startGame() {
        report("startGame");
    }

    public void endGame() {
        report("endGame");
    }

    public void logoSuc(String gameUserId, String gameUserAccount, String gameUserType) {
        report("logoSuc", gameUserId, gameUserAccount, gameUserType);
    }

    public void logoRole(String gameUserName, String gameUserZone, String gameUserNameId) {
        report("logoRole", gameUserName, gameUserZone, gameUserNameId);
    }

    public void roleUpdate(String gameUserName, String gameUserId, String gameUserZone, String gameUserSex,
                           int gameUserLevel, String gameUserAge, String gameUserNameId) {
        // Sends seven values; gameUserLevel goes as an Integer in fifth place, between sex and
        // age.
        report("roleUpdate", gameUserName, gameUserId, gameUserZone, gameUserSex, gameUserLevel, gameUserAge, gameUserNameId);
    }

    public void logout() {
        report("logout");
    }

    public void jspay(String gameOrderId, String productDescription, double amount, String currencyType,
                      double virturalAmount, String payType, String virturalType) {
        // amount and virturalAmount travel as Double, and all seven values keep the parameter
        // order.
        report("jspay", gameOrderId, productDescription, amount, currencyType, virturalAmount, payType, virturalType);
    }

    public void jspaySuc(String orderId, int amount) {
        report("jspaySuc", orderId, amount);
    }

    /**
     * remainingAmount is a double here but a String in concsum, so the receiver sees different
     * types under the same name.
     */
    public void getgold(String reason, String virturalAmount, String virturalType, double remainingAmount) {
        report("getgold", reason, virturalAmount, virturalType, remainingAmount);
    }

    public void onBeginMission(String mission) {
        report("onBeginMission", mission);
    }

    public void onendMission(String mission) {
        // Event names are sent exactly as written, so this one differs in case from
        // onBeginMission.
        report("onendMission", mission);
    }

    public void onFailMission(String mission, String reason) {
        report("onFailMission", mission, reason);
    }

    public void concsum(String productBody, String productNumber, String reason, String remainingAmount) {
        report("concsum", productBody, productNumber, reason, remainingAmount);
    }

    /**
     * A call with no values sends an empty array, not null, so events such as log and logout still
     * carry an array.
     */
    private static void report(String event, Object... values) {
        SingleDataApi.getInstance().onEvent(event, values);
    }
}
