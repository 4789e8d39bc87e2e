/*
 * Wraps an ad SDK's interstitial, banner and splash ads for a Unity game, and reports interstitial
 * events to the Unity object "XPlugin" through UnitySendMessage. jsAdvInit must run before
 * ShowInterstit, because it creates the interstitial and starts its first load. Each close of the
 * interstitial starts the next load. showBanner attaches the banner as a separate window over the
 * activity and closeBanner detaches it, with isdel recording whether that view is attached. The
 * three setup methods call getconfig before reading GameID and ChannelID from MainActivity.inst.
 */
package com.elbevo.giveitup3;

import android.graphics.Color;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.android.j.sdk.m.ads.GSErrorCode;
import com.android.j.sdk.m.ads.GSEventListener;
import com.android.j.sdk.m.p173.GSAdSize;
import com.android.j.sdk.m.p173.GSBanner;
import com.android.j.sdk.m.p173.GSInterstitial;
import com.android.j.sdk.m.p173.GSSplash;
import com.unity3d.player.UnityPlayer;

public class JsAdv
{
	private static final String TAG = "晶石广告日志提醒";
	GSInterstitial interstitial;
	GSBanner banner;
    WindowManager windowManager;
    /**
     * True only between a showBanner that added the banner window and the closeBanner that removed
     * it, so removeView runs at most once per addView.
     */
    boolean isdel = false;
	public  void jsAdvInit()
	{
		MainActivity.inst.getconfig();
		InterstitEventList(MainActivity.inst.GameID, MainActivity.inst.ChannelID);
	}
 
	
	void InterstitEventList(String ID,String ChnneID)
	{
		interstitial = new GSInterstitial(MainActivity.inst);
		interstitial.setUnitID(ID, ChnneID);
		Log.e(TAG, "Interstit ok77" + interstitial.hasValidAd());
		interstitial.setEventListener(new GSEventListener()
		{
			
				@Override
				public void onAdsPrepared()
				{
					Log.e(TAG, "插屏广告准备完成" + interstitial.hasValidAd());
					// Unity gets "suc" or "fail" on video_State, which tells the game whether a
					// later ShowInterstit has an ad to show.
					callSendMessage("XPlugin", "video_State", "suc");
				}
				
				@Override
				public void onAdsPrepareFailed(GSErrorCode gsErrorCode)
				{
					Log.e(TAG, "插屏广广告加载失败" + interstitial.hasValidAd());
					callSendMessage("XPlugin", "video_State", "fail");
				}
				
				@Override
				public void onAdsExposure()
				{
					Log.e(TAG, "插屏广告展示" + interstitial.hasValidAd());
					callSendMessage("XPlugin", "video_Show", "suc");
				}
				
				@Override
				public void onAdsClicked()
				{
					Log.e(TAG, "插屏广告点击" + interstitial.hasValidAd());
				}
				
				@Override
				public void onAdsClosed()
				{
					Log.e(TAG, "插屏关闭");
					// Reloading on close prepares a fresh ad for the next ShowInterstit, which
					// shows only while hasValidAd is true.
					interstitial.loadAd();
					callSendMessage("XPlugin", "video_Close", "suc");
				}
					
			
		});
		interstitial.loadAd();
	}
	
	void showBanner() {
		MainActivity.inst.getconfig();
		 // Each call builds a new banner and overwrites the field, so each showBanner should be
		 // paired with a closeBanner, since only the newest banner can be removed.
		 banner = new GSBanner(MainActivity.inst, GSAdSize.BANNER);
        
		windowManager = (WindowManager) MainActivity.inst.getSystemService(MainActivity.WINDOW_SERVICE);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Touches outside the banner pass through to the game window, and the banner window never
        // takes key focus.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;  
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
		layoutParams.alpha = 1;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.BOTTOM|Gravity.CENTER;
		windowManager.addView(banner,
				layoutParams);
		banner.setUnitID(MainActivity.inst.GameID, MainActivity.inst.ChannelID);
		banner.setRefresh(30); //设置重请求间隔
		banner.setEventListener(new GSEventListener(){
			@Override
			public void onAdsPrepared() {
				Log.e(TAG, "广告准备完成");
			}
			
			@Override
			public void onAdsPrepareFailed(GSErrorCode errorCode) {
				Log.e(TAG, "广告加载失败");
			}
			
			@Override
			public void onAdsExposure() {
				Log.e(TAG, "广告展示");
			}
			
			@Override
			public void onAdsClicked() {
				Log.e(TAG, "广告点击");
			}
			
			@Override
			public void onAdsClosed() {
				Log.e(TAG, "广告关闭");
			}	
		});
		banner.loadAd();
		Log.e(TAG, "Banner ok");
		isdel = true;
	}   
	
	public void closeBanner()
	{
			// Nothing to do when showBanner has never run.
			if (banner == null)
			{
				return;
			}
			banner.hideBanner();
			// hideBanner runs on every call, but removeView only runs while the view is still
			// attached, which avoids removing it twice.
			if (windowManager != null&&isdel) 
			{
	            Log.e(TAG, "删除了BannerViwe");
				windowManager.removeView(banner);
				isdel=false;
			}
	}
	
	
	public void callSendMessage(String objName,String funtionName,String message)
	{
		// Delivers the string to the named method on the named Unity GameObject.
		UnityPlayer.UnitySendMessage(objName, funtionName, message);
	}
	
	public void ShowInterstit()
	{
			// Silently does nothing if jsAdvInit was not called or no ad has loaded yet; no
			// message reaches Unity in that case.
			if(interstitial!=null&&interstitial.hasValidAd())
			{
				interstitial.showAd(MainActivity.inst);	
			}	
	}
		
	public void useSplash() {
		MainActivity.inst.getconfig();
		final FrameLayout layout = new FrameLayout(MainActivity.inst);
	    // Color.alpha(1) takes the top byte of 1, which is 0, so the background colour becomes 0,
	    // fully transparent.
	    layout.setBackgroundColor(Color.alpha(1));  //背景透明
	    
	    // This local shadows the field, so closeBanner never touches the splash window.
	    WindowManager  windowManager = (WindowManager)MainActivity.inst.getSystemService(MainActivity.inst.WINDOW_SERVICE);
	    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;  
		layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
		layoutParams.alpha = 1;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.TOP|Gravity.CENTER;
		windowManager.addView(layout,
				layoutParams);
	    // The splash object is not stored; the listener's hold on layout is its only link back to
	    // this window.
	    new GSSplash(MainActivity.inst, layout, MainActivity.inst.GameID , MainActivity.inst.ChannelID, new GSEventListener(){
	        @Override
	        public void onAdsPrepared() {
	           Log.e(TAG,"useSplash 1");
	        }

	        @Override
	        public void onAdsExposure() {
	        	 Log.e(TAG,"useSplash 2");
	        }

	        @Override
	        public void onAdsClicked() {
	        	 Log.e(TAG,"useSplash 3");
	        }

	        @Override
	        public void onAdsClosed() {
	            //隐藏layout
	            layout.setVisibility(View.INVISIBLE);
	            Log.e(TAG,"useSplash 4");
	        }

	        // Both closing and failing only hide the layout rather than removing it, so the
	        // full-screen window stays attached but invisible.
	        @Override
	        public void onAdsPrepareFailed(GSErrorCode errorCode) {
	            //隐藏layout
	            layout.setVisibility(View.INVISIBLE);
	            Log.e(TAG,"useSplash 5");
	        }
	    });
	}
	
}
