/*
 * Runs a web-based payment flow inside a dialog that hosts a WebView. loadPayPage configures the
 * WebView, installs a dismiss listener on the dialog, installs a client that hands WeChat and
 * Alipay deep links to external apps, and then loads the pay URL with the order fields in its
 * query string. Reaching the server's close.html page, or failing to launch a payment app,
 * dismisses the dialog. For most pay ways, that dismissal queries the order status on pay_server
 * and reports the result through PayCallback behind a loading dialog. Server addresses and keys
 * come from ReadConfig, so the config must supply gamegs_key and pay_server.
 */
package com.android.xlw.singlepay.sdk.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.xlw.singlepay.sdk.interf.PayCallback;
import com.android.xlw.singlepay.sdk.net.AsyncHttpTask;
import com.android.xlw.singlepay.sdk.net.HttpClient;
import com.android.xlw.singlepay.sdk.util.AppInfoUtils;
import com.android.xlw.singlepay.sdk.util.DeviceUtils;
import com.android.xlw.singlepay.sdk.util.ReadConfig;
import com.android.xlw.singlepay.sdk.util.ResourceUtils;
import com.android.xlw.singlepay.sdk.util.SignUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
public class PayHelper {

    /**
     * 开启一个不可取消的读取对话框
     */
    public static Dialog showLoadingDialog(Activity context){

        // The style, layout and view id are looked up by name through ResourceUtils, so the host
        // app must ship xlw_dialog, xlw_verify_loading and xlw_tv_describe. The dialog cannot be
        // cancelled by the user, so the caller must dismiss the returned instance.
        Dialog dialog = new Dialog(context, ResourceUtils.getStyle(context,"xlw_dialog"));
        dialog.setCancelable(false);

        View loadView = LayoutInflater.from(context).inflate(ResourceUtils.getLayout(context, "xlw_verify_loading"), null);
        TextView describe = (TextView)loadView.findViewById(ResourceUtils.getId(context, "xlw_tv_describe"));
        describe.setText("");
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // An alpha of 0.8 makes the whole dialog window slightly translucent.
        params.alpha = 0.8f;
        dialog.getWindow().setAttributes(params);
        dialog.setContentView(loadView);
        dialog.setCancelable(false);
        dialog.show();

        return dialog;
    }

    // Values are URL-encoded as UTF-8 but keys are not; for example {a:"x y"} gives "a=x+y". A
    // null or empty map yields "", and an entry whose encoding throws is left out.
    public static String buildQueryString(Map<String, String> parameters){
        StringBuffer queryString = new StringBuffer();
        if(parameters != null && parameters.size() > 0){
            for (Map.Entry<String, String> pair : parameters.entrySet()) {
                try {
                    queryString.append(pair.getKey() + "=" + URLEncoder.encode(pair.getValue(), "utf-8") + "&");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Drops the trailing '&' appended after the last pair.
            queryString.deleteCharAt(queryString.length() - 1);
        }
        return queryString.toString();
    }

    // Gathers the order fields sent to the pay page. totalfee comes from Order.getMoney in yuan,
    // so a non-numeric money throws out of here and out of loadPayPage. The map is a HashMap, so
    // the parameter order in the query string is not fixed.
    @NonNull
    private static Map<String, String> buildOrderParams(Activity context,String payWay, Order order,String userId) {
        Map<String, String> orderParams = new HashMap<>();
        //后台分配的游戏key
        orderParams.put("gamegs_key", ReadConfig.getValue(context,"gamegs_key"));
        //支付渠道ID
        orderParams.put("channelId", ReadConfig.getValue(context,"channelId"));
        //购买数量
        orderParams.put("quantity", order.getCount());
        //金额，单位：元
        orderParams.put("totalfee", order.getMoney());
        //手机支付方式
        orderParams.put("feeway", payWay);
        //手机IMEI
        orderParams.put("imei", DeviceUtils.getImei(context));
        //苹果的IDFA
        orderParams.put("idfa", "");
        //平台类型，android或ios
        orderParams.put("platform", "android");
        //游戏用户ID
        orderParams.put("gameUserId", order.getUid());
        //游戏自定义数据
        orderParams.put("cpDefineInfo", order.getProductDescription());
        //CP商订单号
        orderParams.put("gameOrderId", order.getGameOrderId());
        //商品名称
        orderParams.put("name", order.getProductName());
        //加密串
        orderParams.put("sign", SignUtils.sign(ReadConfig.getValue(context,"gamegs_key")+order.getGameOrderId()+order.getUid()+""));
        //游戏版本号
        orderParams.put("", AppInfoUtils.getAppVersion(context));
        //游戏中文名称
        orderParams.put("sitename", ReadConfig.getValue(context,"sitename"));
        //游戏英文简称
        orderParams.put("short_name", ReadConfig.getValue(context,"short_name"));
        //渠道号
        orderParams.put("", AppInfoUtils.getAppChannel(context));
        //包名
        orderParams.put("package_name", AppInfoUtils.getPackageName(context));
        return orderParams;
    }

    // Must be called on the UI thread, because it touches WebView and the dialog. The order must
    // carry a numeric money, since the URL is built from it.
    public  static void loadPayPage(final Activity context, WebView webView, final ProgressBar progressBar, final Order order, final Dialog dialog, final String payWay, String userId, String payUrl, final PayCallback callback){
        webView.requestFocus();
        webView.setHorizontalScrollBarEnabled(true);
        webView.setVerticalScrollBarEnabled(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(false);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        webSettings.setBuiltInZoomControls(false);//不显示放大缩小控件
        webSettings.setUseWideViewPort(true);// 设置加载进来的页面自适应手机屏幕
        webSettings.setSupportMultipleWindows(false);
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSaveFormData(true);
        webSettings.setGeolocationEnabled(true);
        // LOAD_NO_CACHE makes every visit fetch the pay page from the network, so a stale page is
        // never shown.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDefaultTextEncodingName("utf-8");

        webView.setWebChromeClient(new WebChromeClient());

        // Every dismissal path runs this listener: close.html, a failed app launch, or any other
        // dismiss call.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                // An empty payWay or "heepay" skips the status query, so PayCallback is not called
                // at all for those ways.
                if(!"".equals(payWay) && !"heepay".equals(payWay)){
                    // The loading dialog is shown before the async request and is dismissed from
                    // the result handler.
                    final Dialog loadingDialog =  showLoadingDialog(context);
                    Map<String,Object> orderParams = new HashMap<>();
                    orderParams.put("gamegs_key", ReadConfig.getValue(context,"gamegs_key"));
                    orderParams.put("gameOrderId",order.getGameOrderId());
                    orderParams.put("sign", SignUtils.signRequest("" + ReadConfig.getValue(context,"gamegs_key") + order.getGameOrderId() + ""));
                    AsyncHttpTask asyncHttpTask = new AsyncHttpTask(ReadConfig.getValue(context,"pay_server") + "/order/queryOrderById", true,
                            new AsyncHttpTask.ResultListener() {
                                @Override
                                public void onResult(HttpClient.HttpResponse httpResponse) {
                                    // A missing or empty body returns without calling PayCallback.
                                    if(httpResponse == null || TextUtils.isEmpty(httpResponse.getBody())){
                                        return;
                                    }
                                    Log.d("222","response"+httpResponse.getBody());
                                    try {
                                        JSONObject jsonObject = new JSONObject(httpResponse.getBody());
                                        // A missing errno, data, payresult or paytime throws
                                        // JSONException, which the catch below handles.
                                        int errno = jsonObject.getInt("errno");
                                        if(errno == 0){
                                            JSONObject dataJson = jsonObject.getJSONObject("data");
                                            String payresult = dataJson.getString("payresult");
                                            String paytime = dataJson.getString("paytime");
                                            // Success needs payresult "1" and a non-empty paytime;
                                            // for example payresult "1" with paytime "" reports
                                            // onPayFailed.
                                            if("1".equals(payresult) && !TextUtils.isEmpty(paytime)){
                                                callback.onPaySuccess();
                                            }else{
                                                callback.onPayFailed();
                                            }
                                        }else {
                                            callback.onPayFailed();
                                        }

                                        loadingDialog.dismiss();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        loadingDialog.dismiss();
                                    }
                                }
                            });
                    asyncHttpTask.executeAsync(orderParams);
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The close page ends the flow: dismissing the dialog triggers the status query
                // above.
                if (url.startsWith(ReadConfig.getValue(context,"pay_server") + "/close.html")) {
                    dialog.dismiss();
                }
                // Hidden after each page finishes; shouldOverrideUrlLoading shows it again on each
                // navigation.
                progressBar.setVisibility(View.GONE);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean isHit = true;
                Log.d("222","url:"+url);
                progressBar.setVisibility(View.VISIBLE);
                // The weixin scheme is handed to an external app through ACTION_VIEW. If no app
                // handles it, ActivityNotFoundException shows a toast and dismisses the dialog,
                // which starts the status query.
                if (url.startsWith("weixin://wap/pay")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context,"",Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                    // Returning true stops the WebView from trying to load the app scheme itself.
                    isHit = true;
                }else if (url.startsWith("alipays://platformapi/startApp?")||url.startsWith("alipays://platformapi/startapp?")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context,"",Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                    isHit = true;
                }else{
                    // Other URLs get the default handling, which returns false, so the WebView
                    // loads them in place.
                    isHit = super.shouldOverrideUrlLoading(view, url);
                }
                return isHit;
            }
        });
        // The order fields are built with an empty payWay and appended after "?", for example
        // payUrl?quantity=1&totalfee=19.99&...; payUrl itself must not already contain a query.
        webView.loadUrl(payUrl+"?"+ buildQueryString(buildOrderParams(context, "", order, userId)));
    }




}
