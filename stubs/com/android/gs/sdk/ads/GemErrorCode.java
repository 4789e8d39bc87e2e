// Stand-in for the aggregated ad SDK's error code, an ad service not rebuilt here.
package com.android.gs.sdk.ads;

public class GemErrorCode {
}
