/*
 * The outcome of a payment as the app hears it: success, failure or a cancel by the user.
 */
package com.android.xlw.singlepay.sdk.interf;

public interface PayCallback {

    void onPaySuccess();

    void onPayFailed();

    void onPayCancel();
}
