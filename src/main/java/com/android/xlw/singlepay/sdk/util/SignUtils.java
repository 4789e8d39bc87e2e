/*
 * Produces MD5 signatures as lower-case hex; signRequest gives the same result as sign.
 */
package com.android.xlw.singlepay.sdk.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignUtils {

    /**
     * The MD5 digest of the text's UTF-8 bytes, in lower-case hex.
     */
    public static String sign(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // %02x keeps leading zeros and treats the byte as unsigned, so -1 becomes ff and 5
                // becomes 05; the 16 digest bytes give 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to throw.
            throw new IllegalStateException(e);
        }
    }

    public static String signRequest(String text) {
        return sign(text);
    }
}
