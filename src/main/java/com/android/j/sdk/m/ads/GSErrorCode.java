package com.android.j.sdk.m.ads;

/**
 * Outcome of an ad load: the network gave no answer, or answered without an ad.
 */
public enum GSErrorCode {
    SUCCESS,
    NETWORK_ERROR,
    NO_FILL
}
