/*
 * Sends a form-encoded POST request with HttpURLConnection and wraps the outcome in an HttpResult
 * instead of throwing. postRequest first checks connectivity, then builds the body through
 * ParamUtils, writes it, and reads the reply through StreamUtils only on HTTP 200. Every failure
 * path returns an HTTP_ERROR result: no network, a non-200 status, or any exception. The
 * connection is disconnected in the finally block once it has been opened.
 */
package com.android.xlw.singlepay.sdk.net;

import android.content.Context;

import com.android.xlw.singlepay.sdk.util.LogUtils;
import com.android.xlw.singlepay.sdk.util.NetworkUtils;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpUtils {

    /**
     * Immutable outcome of a request; data is non-null only on the HTTP_OK path, and message holds
     * the no-network text, an exception message, or an empty string.
     */
    public static class HttpResult{
        private ResultCode code;
        private String message;
        private String data;

        public HttpResult(ResultCode code, String message, String data) {
            this.code = code;
            this.message = message;
            this.data = data;
        }

        public ResultCode getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public String getData() {
            return data;
        }


    }

    /**
     * The caller supplies the full URL and the parameter map; the call blocks until the response
     * arrives or fails, so it must run off the UI thread.
     */
    public static HttpResult postRequest(Context context,Map<String, String> params,String url) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            LogUtils.v("XLWHttpUtils", "没有可用网络连接");
            // Returns before any connection is created, so the finally block and its disconnect
            // are not reached.
            return new HttpResult(ResultCode.HTTP_ERROR, "没有可用网络连接",null);
        }
        HttpResult httpResult = null;
        HttpURLConnection conn = null;
        try {
            // The body is built before the connection is opened, so an exception here leaves conn
            // null and the finally block has nothing to disconnect.
            String param = ParamUtils.buildParams(params);
            LogUtils.d("222","param:"+param+"url"+url);
            URL httpUrl = new URL(url);
            // 利用HttpURLConnection对象,我们可以从网络中获取网页数据.
            conn = (HttpURLConnection) httpUrl.openConnection();
            // 设置连接超时时间
            conn.setConnectTimeout(5000);
            // 当向远程服务器传送数据/写数据时，需要设置为true(默认情况下，是false)；
            conn.setDoOutput(true);
            // Post 请求不能使用缓存
            conn.setUseCaches(false);
            // 指定请求方式
            conn.setRequestMethod("POST");
            // 设置本次连接是否自动处理重定向
            conn.setInstanceFollowRedirects(true);
            // 设置请求头参数
            conn.setRequestProperty("Connection", "keep-alive");
            // 设置请求内容的大小
            conn.setRequestProperty("Content-Length",
                    String.valueOf(param.getBytes().length));
            // 实际建立连接，开始请求。
            conn.connect();
            // 写数据
            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());// 要注意的是connection.getOutputStream会隐含的进行connect。
            // 将参数写入输出流中(如果参数中文时，需进行字符编码)
            dos.write(param.getBytes());

            LogUtils.d("XLWHttpUtils","params:"+params);
            dos.flush();
            dos.close();
            // getResponseCode waits for the server's reply; statuses other than 200, such as 4xx
            // or 5xx, fall to the else branch.
            LogUtils.v("XLWHttpUtils", "respinseCode:" + conn.getResponseCode());
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                //请求成功
                String json = StreamUtils.readString(conn.getInputStream());
                LogUtils.d(json);
                httpResult = new HttpResult(ResultCode.HTTP_OK, "", json);
            } else {
                // A non-200 reply carries an empty message and no data, so callers can tell it
                // from the no-network case only through message.
                httpResult = new HttpResult(ResultCode.HTTP_ERROR, "", null);
                LogUtils.v("XLWHttpUtils", conn.getResponseCode()+"");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception here, such as a malformed URL, a connect timeout or an I/O error,
            // becomes HTTP_ERROR; e.getMessage() may be null.
            httpResult = new HttpResult(ResultCode.HTTP_ERROR, e.getMessage(), null);
        }finally {
            LogUtils.v("XLWHttpUtils", "关闭所有的连接");
            // 使用完了，可将HttpURLConnection关闭
            if (conn != null) {
                // Runs on success, on a non-200 status and on exceptions, releasing the socket
                // whenever openConnection succeeded.
                conn.disconnect();
            }
        }

        return httpResult;
    }
}
