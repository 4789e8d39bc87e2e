/*
 * Reads a whole InputStream into one String, dropping line breaks, and closes the stream.
 * readString and readStringWithCharset decode with a given charset (UTF-8 by default) and return
 * whatever was read before an I/O error. readStringQuietly uses the platform default charset and
 * returns null on an I/O error.
 */
package com.android.xlw.singlepay.sdk.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StreamUtils {

    /**
     * 读取流 转化 String
     */
    public static String readString(InputStream is) {
        return readStringWithCharset(is, "UTF-8");
    }

    /**
     * 读取流 转化 String
     */
    public static String readStringWithCharset(InputStream is, String charset) {
        StringBuffer sb = new StringBuffer();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(is, charset));
            // Lines are joined with their breaks removed, e.g. "a\nb\r\n" becomes "ab".
            String nextLine = reader.readLine();
            while (nextLine != null) {
                sb.append(nextLine);
                nextLine = reader.readLine();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        String result = sb.toString();

        try {
            // The caller's stream is closed here even after a read error.
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }


    public static String readStringQuietly(InputStream is) {
        // Decodes with the platform default charset.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        String result = null;
        StringBuilder sb = new StringBuilder();

        String nextLine = null;
        try {
            while ((nextLine = reader.readLine()) != null) {
                sb.append(nextLine);
            }
            result = sb.toString();
            // Returning inside try still runs the finally block, so the reader and stream are
            // closed before the result is returned.
            return result;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
