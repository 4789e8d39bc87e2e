/*
 * Two outcomes of an HTTP exchange: a success answer or an error.
 */
package com.android.xlw.singlepay.sdk.net;

public enum ResultCode {
    HTTP_OK,
    HTTP_ERROR
}
