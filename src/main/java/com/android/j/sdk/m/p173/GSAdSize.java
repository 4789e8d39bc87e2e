/*
 * Ad sizes in dp; GSBanner copies the width and height into its ad request.
 */
package com.android.j.sdk.m.p173;

/**
 * Banner sizes, in dp.
 */
public enum GSAdSize {
    BANNER(320, 50);

    final int width;
    final int height;

    GSAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
