/*
 * Shows an HTML interstitial ad in a full-screen translucent dialog over an activity. The
 * constructor builds a dimmed root layout holding a centered vertical column and a close button.
 * requestAd asks the base class for an ad sized to the orientation, and the inner AdListener
 * stores the returned HTML and web view and marks the ad ready. showAd puts the close button and
 * web view into the column and shows the dialog; the dialog's show listener loads the HTML, and
 * its dismiss listener clears readiness and reports the close. On exposure the close button slides
 * in, and the button and ad accept clicks only after that animation ends.
 */
package com.android.j.sdk.m.p173.interstitial;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.j.sdk.m.ads.GSErrorCode;
import com.android.j.sdk.m.ads.GSEventListener;
import com.android.j.sdk.m.ads.ad.AdRequest;
import com.android.j.sdk.m.ads.ad.AdWebView;
import com.android.j.sdk.m.ads.util.DimenUtils;
import com.android.j.sdk.m.ads.util.LogUtil;
import com.android.j.sdk.m.ads.util.ResUtils;
import com.android.j.sdk.m.ads.util.ScreenUtils;

public class InterstitialCtrl extends BaseCtrl {
    private final Context context;
    private RelativeLayout rootLayout;
    /**
     * Set true only in onPrepared, and cleared by onRequestNew and by dialog dismissal; with a
     * non-null adWebView it makes isReady true.
     */
    private boolean adReady;
    /**
     * HTML of the last prepared ad, loaded into adWebView each time the dialog is shown rather
     * than when it is prepared.
     */
    private String html;
    private AdWebView adWebView;
    private Dialog dialog;
    private LinearLayout contentLayout;
    private ImageView closeButton;
    private GSEventListener listener;
    private TranslateAnimation slideAnim;
    private String gsmobKey, channelId;
    /**
     * Touch coordinates of the last ad click, stored in onClicked next to the setClickPosition
     * call that receives the same arrays.
     */
    private int[] downPos;
    private int[] upPos;

    public InterstitialCtrl(
            Context context) {
        super(context);
        this.context = context;
        // Routes the base class's load callbacks into the inner AdListener, which fills html,
        // adWebView and adReady.
        super.setListener(new AdListener());
        rootLayout = new RelativeLayout(context);
        // Alpha 220 of 255 dims the activity behind the ad while leaving it faintly visible.
        rootLayout.setBackgroundColor(Color.argb(220, 0x3a, 0x3a, 0x3a));

        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootLayout.addView(contentLayout, params);

        closeButton = new ImageView(context);
        // The close image is picked once from the orientation at construction time, not on each
        // show.
        if (ScreenUtils.isLandscape(context))
            closeButton.setImageResource(ResUtils.getResId(context, "gs_close_land", "drawable"));
        else
            closeButton.setImageResource(ResUtils.getResId(context, "gs_close_por", "drawable"));
        // Only dismisses the dialog; the readiness reset and onAdsClosed happen in the dismiss
        // listener set in showAd.
        closeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    public void requestAd() {
        // While a prepared ad is waiting, no request is made, so repeated calls don't replace an
        // ad that hasn't been shown.
        if (!isReady()) {
            AdRequest request = new AdRequest(gsmobKey, channelId);
            request.setAdType(2);
            // The size follows the orientation at request time; onClicked uses the same width and
            // height pairs when it adjusts the click URL.
            if (ScreenUtils.isLandscape(getContext())) {
                request.setWidth(480);
                request.setHeight(320);
            } else {
                request.setWidth(320);
                request.setHeight(480);
            }
            loadAd(request);
        }
    }

    /**
     * requestAd builds its AdRequest from these two values, so set them before requesting; until
     * then both are null.
     */
    public void setKeys(String gsmobKey, String gsChannelID) {
        this.gsmobKey = gsmobKey;
        this.channelId = gsChannelID;
    }

    /**
     * The dialog and its listeners are built on the first call and again for each new Activity,
     * and reused while the Activity stays the same. Call this only when isReady() is true,
     * because adWebView is used here and in onShow without a null check. Always returns true.
     */
    public boolean showAd(Activity activity) {
        if (dialog == null || dialog.getOwnerActivity() != activity) {
            // rootLayout may still be attached to the previous activity's dialog, and a view can
            // have only one parent, so it is detached before becoming this dialog's content.
            if (rootLayout.getParent() != null)
                ((ViewGroup) rootLayout.getParent()).removeView(rootLayout);
            dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            dialog.setOwnerActivity(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(rootLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface mDialog) {
                    LogUtil.i("GSInterstitialCtrl", "dialog dismiss");
                    // Clearing readiness makes isReady false after every close, so the next
                    // requestAd loads a fresh ad.
                    adReady = false;
                    // resetAd and onAdsClosed both run only when an event listener has been set.
                    if (listener != null) {
                        resetAd();
                        listener.onAdsClosed();
                    }

                }
            });
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {

                @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
                @Override
                public void onShow(DialogInterface mDialog) {
                    LogUtil.i("GSInterstitialCtrl", "dialog shown");
                    // JavaScript and the bridge named "img" are set up on every show, before the
                    // HTML loads, so the page can call actionAParam.
                    adWebView.getSettings().setJavaScriptEnabled(true);
                    adWebView.addJavascriptInterface(new JsBridge(), "img");
                    loadHtml(html, adWebView);
                }
            });
        }
        // Removes the views from the previous show; layoutAdView adds the close button and web
        // view again, and without this they would be added a second time.
        if (contentLayout != null && contentLayout.getChildCount() > 0)
            contentLayout.removeAllViews();
        layoutAdView(adWebView);
        dialog.show();

        return true;
    }

    /**
     * Stacks the close button above the ad view, both unclickable, and builds the slide animation
     * that onExposure starts later. The button is 25dp wide and 35dp tall in landscape or 47dp in
     * portrait; the animation moves it from one button height below its place up to its place over
     * 1000 ms, e.g. from 47dp to 0 in portrait.
     */
    private void layoutAdView(final AdWebView mCurrentAdView) {
        LinearLayout.LayoutParams params;
        int height = ScreenUtils.isLandscape(context) ? 35 : 47;
        params = new LinearLayout.LayoutParams(DimenUtils.dp(context, 25), DimenUtils.dp(context, height));
        params.gravity = Gravity.RIGHT;
        contentLayout.addView(closeButton, params);
        closeButton.setVisibility(View.INVISIBLE);
        slideAnim = new TranslateAnimation(0, 0, DimenUtils.dp(context, height), 0);
        slideAnim.setDuration(1000);
        slideAnim.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // The button becomes visible as soon as the slide begins, but stays disabled until
                // it ends.
                closeButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clicks on the ad and on the close button are enabled only after the full second
                // of animation.
                mCurrentAdView.setWebClickAble(true);
                closeButton.setClickable(true);
                closeButton.setEnabled(true);
            }
        });
        // The ad view is sized to the pixel width and height it reports.
        contentLayout.addView(mCurrentAdView, new FrameLayout.LayoutParams(mCurrentAdView.getWidthPix(), mCurrentAdView.getHeightPix(),
                Gravity.CENTER));
        mCurrentAdView.setWebClickAble(false);
        closeButton.setClickable(false);
        closeButton.setEnabled(false);
    }

    public void setEventListener(GSEventListener eventListener) {
        this.listener = eventListener;
    }

    public boolean isReady() {
        return adReady && adWebView != null;
    }

    private class AdListener implements AdCallback {

        @Override
        public void onRequestNew() {
            adReady = false;
            LogUtil.i("GSInterstitialCtrl", "interstitial start to request new ad");
        }

        @Override
        public void onPrepareFailed(GSErrorCode errorCode) {
            // Only non-success codes reach the event listener.
            if (!errorCode.equals(GSErrorCode.SUCCESS)) {
                if (listener != null) {
                    listener.onAdsPrepareFailed(errorCode);
                }
            }
        }

        @Override
        public void onPrepared(String html, AdWebView adWebView) {
            LogUtil.i("GSInterstitialCtrl", "Interstitial material prepared ");
            // Keeps the prepared HTML and view for showAd, replacing any earlier ones.
            InterstitialCtrl.this.html = html;
            InterstitialCtrl.this.adWebView = adWebView;
            adReady = true;
            if (listener != null) {
                listener.onAdsPrepared();
            }
        }

        @Override
        public void onLoading() {
            LogUtil.i("GSInterstitialCtrl", "interstitial web start to load ads");
        }

        @Override
        public void onExposure() {
            // Starts the slide animation built by layoutAdView during showAd.
            closeButton.startAnimation(slideAnim);
            adWebView.onExposed();
            reportEvent("exposure");
            if (listener != null) {
                listener.onAdsExposure();
            }

        }

        @Override
        public void onClicked(String clickUrl, int[] downPos, int[] upPos) {
            LogUtil.d("GSInterstitialCtrl", "on webview clicked " + clickUrl);
            InterstitialCtrl.this.downPos = downPos;
            InterstitialCtrl.this.upPos = upPos;
            setClickPosition(downPos, upPos);
            String cUrl;
            // Uses the same width and height pairs as requestAd, checked against the current
            // orientation.
            if (ScreenUtils.isLandscape(getContext())) {
                cUrl = adjustUrl(clickUrl, 480, 320);
            } else
                cUrl = adjustUrl(clickUrl, 320, 480);

            openUrl(cUrl);
            if (listener != null) {
                listener.onAdsClicked();
            }
            // Dismissing after a click also runs the dismiss listener, so readiness is cleared and
            // onAdsClosed follows onAdsClicked.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }

    }

    private class JsBridge {

        @JavascriptInterface
        public void actionAParam(String num) {
            LogUtil.d("GSInterstitialCtrl", "js get current index " + num);
            handleIndex(num);
        }

    }

    private void handleIndex(String num) {
        setCurrentIndex(num);
    }

    @Override
    String getAdType() {
        return "interstitial";
    }

    @Override
    public void release() {
        // Dismissing first lets the dismiss listener reset state and report the close before the
        // base class releases.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.release();
    }

}
