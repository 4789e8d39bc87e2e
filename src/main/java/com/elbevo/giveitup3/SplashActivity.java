/*
 * Builds a full-screen, title-less frame and, when splash ads are supported, gives GemSplash a
 * second frame as the ad container with its listener registered. Otherwise it goes straight to
 * MainActivity. GemAds is told about resume and pause after the super calls.
 */
package com.elbevo.giveitup3;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.android.gs.sdk.ads.GemAds;
import com.android.gs.sdk.ads.GemErrorCode;
import com.android.gs.sdk.ads.GemSplash;
import com.android.gs.sdk.ads.IGemSplashAdsListener;

/**
 * Shows a splash ad when GemSplash supports it, then starts MainActivity. Both the closed and the failed
 * paths leave through gotoMainActivity.
 */
public class SplashActivity extends Activity {
	private static final String TAG = "聚合广告日志提醒";
	static  SplashActivity inst=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inst=this;
		// requestWindowFeature has to be called before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		FrameLayout container = new FrameLayout(this);
		setContentView(container, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		if (GemSplash.getAPI().isSupport()) {
			buildSplash();
		} else {
			gotoMainActivity();
		}
	}

	private void buildSplash() {
		ViewGroup group = new FrameLayout(this);
		addContentView(group, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		// The listener is set right after the container. Every outcome except shown and clicked
		// leads on to the game.
		GemSplash.getAPI().setSplashContainer(group);
		GemSplash.getAPI().setSplashAdsListener(new IGemSplashAdsListener() {
			@Override
			public void onSplashShown() {
				Log.e(TAG,"开屏展示成功");
			}
			@Override
			public void onSplashClosed() {
				Log.e(TAG,"关闭了开屏广告");
				gotoMainActivity();
			}

			@Override
			public void onSplashClicked() {
				Log.e(TAG,"开屏点击");
			}
			@Override
			public void onSplashPreparedFailed(GemErrorCode errorCode) {
				Log.d("mikoto", "Splash failed " + errorCode);
				Log.e(TAG,"开屏显示失败");
				gotoMainActivity();
			}
		});
	}
	/**
	 * Starts the game's MainActivity and finishes this one.
	 */
	private void gotoMainActivity() {
		// Finishing removes the splash from the back stack, so Back from the game does not come
		// back here.
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		GemAds.onActivityResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		GemAds.onActivityPause(this);
	}

	@Override
	protected void onDestroy() {
		// This repeats the isSupport check from onCreate, so onSplashDestroy is only called when
		// buildSplash could have run.
		if (GemSplash.getAPI().isSupport()) {
			GemSplash.getAPI().onSplashDestroy(this);
		}
		super.onDestroy();
	}
}
