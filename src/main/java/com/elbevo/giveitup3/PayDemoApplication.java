/*
 * Runs before any activity of the process starts: it turns off SingleDataApi debug mode and logs a
 * marker line, while onTerminate only calls super.
 */
package com.elbevo.giveitup3;

import android.app.Application;
import android.util.Log;

import com.android.xlw.singledata.sdk.SingleDataApi;

public class PayDemoApplication extends Application {
	@Override
    public void onCreate() {
    	super.onCreate();
    	SingleDataApi.getInstance().isDebug(false);
    	Log.e("官网渠道日志提醒","callInit");
	}
	
	
	@Override
	public void onTerminate() {
		super.onTerminate();
	}
}
