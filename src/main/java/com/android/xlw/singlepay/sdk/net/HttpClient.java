/*
 * Sends blocking HTTP requests with HttpURLConnection and wraps the status and body in
 * HttpResponse. post writes URL-encoded parameters to the request body; get appends them to the
 * URL as a query string; both apply the given headers as request properties. A body is read only
 * for status 200, other statuses give a null body, and a malformed URL or I/O failure gives code
 * -1 with a null body. The overloads without a charset encode parameter values as UTF-8.
 */
package com.android.xlw.singlepay.sdk.net;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Final类HTTPClient，处理网络请求 behind HttpURLConnection
 */
public final class HttpClient {

    /**
     * post发送请求
     *
     * @param url     请求url
     * @param params  请求参数
     * @param headers 请求头
     */
    public static HttpResponse post(String url, Map<String, Object> params, Map<String, String> headers) {
        return post(url, params, headers, "UTF-8");
    }

    /**
     * setDoOutput(true) makes HttpURLConnection send a POST; the encoded parameters form the body.
     */
    public static HttpResponse post(String url, Map<String, Object> params, Map<String, String> headers, String charset) {

        StringBuilder postUrlBuilder = new StringBuilder(url);
        HttpURLConnection uc = null;
        DataOutputStream os = null;
        try {
            URL postUrl = new URL(postUrlBuilder.toString());
            uc = (HttpURLConnection) postUrl.openConnection();

            //设置请求头
            if (headers != null && headers.size() > 0) {
                Iterator<Entry<String, String>> entryIterator = headers.entrySet().iterator();
                while (entryIterator.hasNext()) {
                    Entry<String, String> next = entryIterator.next();
                    // Header keys and values must be non-null, since toString is called on each
                    // and only IOException is caught here.
                    uc.setRequestProperty(next.getKey().toString(), next.getValue().toString());
                }
            }

            String paramStr = ParamEncoder.encodeParams(params, charset);
            uc.setDoOutput(true);
            uc.setDoInput(true);
            os = new DataOutputStream(uc.getOutputStream());
            // With no parameters the body is sent empty.
            if (paramStr != null) {
                os.writeBytes(paramStr);
            }
            os.flush();
            // getResponseCode sends the request and waits for the status line.
            int code = uc.getResponseCode();
            HttpResponse httpResponse;
            if (code == HttpURLConnection.HTTP_OK) {//请求成功
                // readStringQuietly joins body lines without their line breaks and decodes with
                // the platform default charset, not the charset argument.
                String response = StreamUtils.readStringQuietly(uc.getInputStream());
                httpResponse = new HttpResponse(code, response);
            } else {
                httpResponse = new HttpResponse(code, null);
            }
            return httpResponse;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including the return of a successful response.
            if (uc != null) {
                uc.disconnect();
            }

            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // -1 marks a request that never produced a status code.
        return new HttpResponse(-1, null);
    }


    /**
     * get  发送请求
     *
     * @param url     请求url
     * @param params  请求参数
     * @param headers 请求头
     */
    public static HttpResponse get(String url, Map<String, Object> params, Map<String, String> headers) {
        return get(url, params, headers, "UTF-8");
    }


    public static HttpResponse get(String url, Map<String, Object> params, Map<String, String> headers, String charset) {
        HttpURLConnection uc = null;
        StringBuilder getUrlBuilder = new StringBuilder(url);
        String paramStr = ParamEncoder.encodeParams(params, charset);
        // With null or empty parameters the URL is used unchanged; otherwise, e.g. a=1 and b="x y"
        // give url?a=1&b=x+y, in the map's iteration order.
        if (paramStr != null && paramStr.length() > 0) {
            getUrlBuilder.append("?").append(paramStr);
        }
        try {

            URL getUrl = new URL(getUrlBuilder.toString());
            uc = (HttpURLConnection) getUrl.openConnection();
            //设置请求头
            if (headers != null && headers.size() > 0) {
                Iterator<Entry<String, String>> entryIterator = headers.entrySet().iterator();
                while (entryIterator.hasNext()) {
                    Entry<String, String> next = entryIterator.next();
                    uc.setRequestProperty(next.getKey().toString(), next.getValue().toString());
                }
            }

            int code = uc.getResponseCode();
            HttpResponse httpResponse;
            if (code == HttpURLConnection.HTTP_OK) {//请求成功
                String response = StreamUtils.readStringQuietly(uc.getInputStream());
                httpResponse = new HttpResponse(code, response);
            } else {
                httpResponse = new HttpResponse(code, null);
            }
            return httpResponse;

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (uc != null) {
                uc.disconnect();
            }

        }
        return new HttpResponse(-1, null);
    }

    /**
     * 封装get和post 的结果
     */
    public static class HttpResponse {
        /**
         * Null unless the status was 200.
         */
        private String body;
        private int code;

        public HttpResponse(int code, String body) {
            this.code = code;
            this.body = body;
        }


        public String getBody() {
            return body;
        }
    }

    /**
     * 参数encode
     */
    private static class ParamEncoder {

        /**
         * 将传的p Map<key , value 的 方式转化成 key=value1&key2=value2的形式
         */
        private static String encodeParams(Map<String, Object> params, String charset) {
            // Null for a null or empty map, which both callers treat as no parameters.
            if (params == null || params.size() <= 0) {
                return null;
            }
            StringBuilder paramBuilder = new StringBuilder("");
            Iterator<Entry<String, Object>> iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Entry<String, Object> next = iterator.next();
                // Keys are appended as they are; only values are URL-encoded, and a null value
                // becomes empty, e.g. {a=1, b=null} gives "a=1&b=".
                paramBuilder.append(next.getKey());
                paramBuilder.append("=");
                try {
                    Object value = next.getValue();
                    paramBuilder.append(URLEncoder.encode((value != null ? value.toString() : ""), charset));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                paramBuilder.append("&");
            }
            // Drops the "&" added after the last pair; the map is non-empty here, so there is
            // always one to drop.
            paramBuilder.deleteCharAt(paramBuilder.length() - 1);

            return paramBuilder.toString();
        }
    }
}
