package com.android.xlw.singlepay.sdk.pay;

import android.app.Activity;
import android.content.Intent;

import com.android.xlw.singlepay.sdk.interf.PayCallback;

public class PayResultHandler {

    /**
     * A pay result that comes back to the activity carries the extra pay_result: success, fail or
     * cancel. A result without it, such as the return from another page, is ignored.
     */
    public static void handleResult(Activity activity, int requestCode, int resultCode, Intent data, PayCallback callback) {
        String result = data == null ? null : data.getStringExtra("pay_result");
        if ("success".equals(result)) {
            callback.onPaySuccess();
        } else if ("fail".equals(result)) {
            callback.onPayFailed();
        } else if ("cancel".equals(result)) {
            callback.onPayCancel();
        }
    }
}
