// Stand-in for the analytics SDK's registration callback, outside code that can't be had.
package com.android.xlw.singledata.sdk.interf;

public interface RegistCallback {
    void registSuccess();
}
