package com.android.xlw.singlepay.sdk.net;

import android.net.Uri;

import java.util.Map;

public class ParamUtils {

    /**
     * The params as a form body: key=value pairs joined by '&', each part percent-encoded.
     */
    public static String buildParams(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> pair : params.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(Uri.encode(pair.getKey())).append('=').append(Uri.encode(pair.getValue()));
        }
        return builder.toString();
    }
}
