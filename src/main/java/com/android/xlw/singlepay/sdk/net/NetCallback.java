/*
 * Callback contract for a network request: start, success with the response text, error with a
 * code and message, then finish.
 */
package com.android.xlw.singlepay.sdk.net;

/**
 * 网络请求回调
 */

public interface NetCallback {

    public abstract void onStart();

    public abstract void onSuccess(String result);

    public abstract void onError(String errorCode, String errorMsg);

    public abstract void onFinish();
}
