package com.android.xlw.singlepay.sdk.pay;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.android.xlw.singlepay.sdk.interf.PayCallback;
import com.android.xlw.singlepay.sdk.util.ReadConfig;
import com.android.xlw.singlepay.sdk.util.ResourceUtils;

/**
 * Shows the pay page for an order in a dialog. When the page closes the order is queried and the
 * callback hears the result.
 */
public class PayProcessor {
    // Any pay way but "" and "heepay" has PayHelper query the order when the dialog closes.
    private static final String PAY_WAY = "h5";

    public static void process(Activity activity, Order order, PayCallback callback) {
        Dialog dialog = new Dialog(activity, ResourceUtils.getStyle(activity, "xlw_dialog"));
        View payView = LayoutInflater.from(activity).inflate(ResourceUtils.getLayout(activity, "xlw_pay"), null);
        dialog.setContentView(payView);
        WebView webView = (WebView) payView.findViewById(ResourceUtils.getId(activity, "xlw_pay_webview"));
        ProgressBar progressBar = (ProgressBar) payView.findViewById(ResourceUtils.getId(activity, "xlw_pay_progress"));
        PayHelper.loadPayPage(activity, webView, progressBar, order, dialog, PAY_WAY, order.getUid(),
                ReadConfig.getValue(activity, "pay_url"), callback);
        dialog.show();
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }
}
