/*
 * Runs one HTTP GET or POST off the UI thread on a shared fixed thread pool and delivers the
 * response to a ResultListener on the UI thread. executeAsync starts the task; doInBackground
 * waits four seconds, notifies the request start listener, then calls HttpClient with the first
 * parameter map as request parameters and the params field as headers. The pre-execute, request
 * start and cancel listeners are each called only when set.
 */
package com.android.xlw.singlepay.sdk.net;

import android.os.AsyncTask;
import android.os.Build;

import com.android.xlw.singlepay.sdk.net.HttpClient.HttpResponse;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 封装的HttpTask 请求
 */

public final class AsyncHttpTask extends AsyncTask {

    private final String url;
    private final boolean usePost;
    private final ResultListener resultListener;

    /**
     * The pool size is the CPU count capped at 20, e.g. 8 cores give 8 threads and 24 cores give
     * 20.
     */
    private static int threadCount = Runtime.getRuntime().availableProcessors();
    private static final ExecutorService executor;
    private PreExecuteListener preExecuteListener;
    private RequestStartListener requestStartListener;
    private CancelListener cancelListener;
    private Map<String, String> params;

    static {
        if (threadCount >= 20) {
            threadCount = 20;
        }
        executor = Executors.newFixedThreadPool(threadCount);
    }

    public AsyncHttpTask(String url, boolean usePost, ResultListener resultListener) {
        this.url = url;
        this.usePost = usePost;
        this.resultListener = resultListener;
    }

    /**
     * Only params[0] is used; with no map the request is sent without parameters.
     */
    protected HttpResponse doRequest(Map<String, Object>... params) {
        HttpResponse response;
        try {
            // Every request first waits four seconds; an interrupt is only logged and the request
            // still goes out.
            Thread.sleep(4000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (requestStartListener != null) {
            // Runs on the background thread, not the UI thread.
            requestStartListener.onRequestStart();
        }
        Map<String, Object> map = null;
        if ((params != null) && (params.length > 0)) {
            map = params[0];
        }
        if (usePost) {//使用post请求
            // this.params is sent as request headers, and map as the encoded parameters.
            response = HttpClient.post(url, map, this.params);
        } else {//使用get
            response = HttpClient.get(url, map, this.params);
        }
        return response;
    }

    protected void handleResult(HttpResponse result) {
        super.onPostExecute(result);
        if (resultListener != null) {
            resultListener.onResult(result);
        }
    }

    /**
     * On Honeycomb and later the task runs on the shared pool; earlier versions use plain execute.
     */
    public AsyncTask<Map<String, Object>, Integer, HttpResponse> executeAsync(Map<String, Object>... params) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            return executeOnExecutor(executor, params);
        return execute(params);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return doRequest((Map<String, Object>[]) params);
    }


    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (cancelListener != null) {
            cancelListener.onCancel();
        }

    }

    @Override
    protected void onPostExecute(Object o) {
        handleResult((HttpResponse) o);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (preExecuteListener != null) {
            preExecuteListener.onPreExecute();
        }
    }

    public interface CancelListener {
        void onCancel();
    }

    public interface RequestStartListener {
        void onRequestStart();
    }

    public interface PreExecuteListener {
        void onPreExecute();
    }

    public interface ResultListener {
        void onResult(HttpResponse response);
    }

}
