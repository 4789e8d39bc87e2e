/*
 * Posts one parameter map through HttpUtils.postRequest on a background thread and reports to a
 * NetCallback: onStart before the request, onFinish after it completes or is cancelled, then
 * onError or onSuccess depending on the result code. The three public static executors are pools a
 * caller can pass to executeOnExecutor; the methods here don't use them.
 */
package com.android.xlw.singlepay.sdk.net;

import android.content.Context;
import android.os.AsyncTask;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 封装的HttpTask 请求
 */

public class HttpTask extends AsyncTask {
    private Context context;
    private String url;
    private NetCallback callback;


    public static ExecutorService singleExecutor = Executors.newSingleThreadExecutor();
    public static ExecutorService fixedPool = Executors.newFixedThreadPool(7);
    public static ExecutorService cachedPool = Executors.newCachedThreadPool();


    public HttpTask(Context context, String url, NetCallback callback) {
        this.context = context;
        this.url = url;
        this.callback = callback;
    }


    /**
     * Only the first map is sent, so at least one map must be passed when the task is executed.
     */
    protected HttpUtils.HttpResult doRequest(Map<String, String>... params) {
        Map<String, String> map = params[0];
        return HttpUtils.postRequest(context, map, url);
    }


    protected void handleResult(HttpUtils.HttpResult result) {
        super.onPostExecute(result);
        if (callback != null) {
            callback.onFinish();
        }
        // A result code other than HTTP_ERROR or HTTP_OK gets only onFinish.
        if (result.getCode() == ResultCode.HTTP_ERROR && callback != null) {
            callback.onError(result.getData(), result.getMessage());
        } else if (result.getCode() == ResultCode.HTTP_OK && callback != null) {
            callback.onSuccess(result.getData());
        }
    }


    @Override
    protected Object doInBackground(Object[] params) {
        // Arrays.copyOf builds a real Map array from the Object array AsyncTask hands over, so the
        // call works whatever array type the caller passed.
        return doRequest(Arrays.copyOf(params, params.length, Map[].class));
    }


    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (callback != null) {
            callback.onFinish();
        }

    }

    @Override
    protected void onPostExecute(Object o) {
        handleResult((HttpUtils.HttpResult) o);
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (callback != null) {
            callback.onStart();
        }
    }
}
