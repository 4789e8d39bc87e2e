/*
 * Robolectric tests of the ad flows that MainActivity drives: the interstitial dialog with its
 * delayed close button and tap-through, the banner's periodic reload and closing, and the splash
 * overlay. Most tests start MainActivity through startMain, which waits for the first
 * "XPlugin.video_State(suc)". A test then calls one of MainActivity's static entry points and
 * advances the main looper's clock with idleFor. It checks the Unity messages logged under
 * UnityPlayer.TAG, the views found in the app's windows, or the request lines StandInServer logs.
 * waitFor polls with real sleeps between looper idles, for results that advancing the clock alone
 * does not bring.
 */
package com.elbevo.giveitup3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import com.android.j.sdk.m.ads.ad.AdWebView;
import com.android.j.sdk.m.p173.GSBanner;
import com.android.j.sdk.m.p173.GSInterstitial;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandInServer;

public class AdsTest extends GameHostTest {

    @Test
    public void unreachableAdNetworkTellsTheGameFail() throws Exception {
        // The @Before hook has already started the server; stopping it here makes the first ad
        // load fail, which should reach the game as video_State(fail).
        StandInServer.stop();
        // Granting the permission before setup lets MainActivity go on to its ad setup without
        // waiting on a permission request.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> unity().contains("XPlugin.video_State(fail)"));
    }

    @Test
    public void interstitialShowsItsCloseButtonAfterExposureAndClosingLoadsTheNext() throws Exception {
        startMain();
        MainActivity._ShowInterstit();
        // Runs the tasks the show call posted, so the dialog and its AdWebView exist before they
        // are looked up.
        idleFor(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        AdWebView ad = windowViews(AdWebView.class).get(0);
        // The close control is the first child of the layout that holds the web view.
        View close = ((ViewGroup) ad.getParent()).getChildAt(0);
        assertTrue(dialog.isShowing());
        assertFalse(close.isEnabled());

        // Acting as the web view finishing its page should report the show to the game and send
        // the exposure event to the server.
        shadowOf(ad).getWebViewClient().onPageFinished(ad, "about:blank");
        assertTrue(unity().contains("XPlugin.video_Show(suc)"));
        waitFor(() -> logs(StandInServer.TAG).stream().anyMatch(log -> log.contains("/event") && log.contains("event=exposure")));
        // Advancing 1100 ms of looper time lets the close button's delay pass; before this it
        // stays disabled.
        idleFor(1100);
        assertTrue(close.isEnabled());

        close.performClick();
        idleFor(0);
        assertFalse(dialog.isShowing());
        assertTrue(unity().contains("XPlugin.video_Close(suc)"));
        // Two successes are counted: one from the first load that startMain waited for, and one
        // from the load that closing starts.
        waitFor(() -> Collections.frequency(unity(), "XPlugin.video_State(suc)") == 2);
    }

    @Test
    public void interstitialShownOnAnotherActivityGetsADialogOnThatActivity() throws Exception {
        MainActivity main = startMain();
        GSInterstitial interstitial = MainActivity.jsAdv.interstitial;
        interstitial.showAd(main);
        // The first ad is dismissed so that the interstitial loads another, and hasValidAd turns
        // true again.
        ShadowDialog.getLatestDialog().dismiss();
        waitFor(interstitial::hasValidAd);
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        interstitial.showAd(next);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's context wraps the activity passed to showAd, so the dialog belongs to the
        // new activity rather than to MainActivity.
        assertSame(next, ((ContextWrapper) dialog.getContext()).getBaseContext());
    }

    @Test
    public void tapOnTheClickableInterstitialOpensItsFilledLinkAndCloses() throws Exception {
        MainActivity main = startMain();
        MainActivity._ShowInterstit();
        idleFor(0);
        AdWebView ad = windowViews(AdWebView.class).get(0);
        WebViewClient client = shadowOf(ad).getWebViewClient();
        // Takes the first href from the HTML that the ad web view loaded through
        // loadDataWithBaseURL.
        Matcher href = Pattern.compile("href=\"([^\"]+)\"").matcher(shadowOf(ad).getLastLoadDataWithBaseURL().data);
        assertTrue(href.find());
        client.onPageFinished(ad, "about:blank");
        client.shouldOverrideUrlLoading(ad, href.group(1));
        // With no tap yet and the close delay not passed, following the link starts no activity.
        assertNull(shadowOf(main).getNextStartedActivity());

        idleFor(1100);
        ad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
        // One tap: down at (10, 20), then up at (12, 22) 50 ms later.
        ad.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 12, 22, 0));
        client.shouldOverrideUrlLoading(ad, href.group(1));
        idleFor(0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The opened link carries 320 and 480 as w and h, the down point as dx and dy, and the up
        // point as ux and uy.
        assertEquals(app.getString(R.string.gs_ad_server) + "/click?w=320&h=480&dx=10&dy=20&ux=12&uy=22", open.getDataString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(unity().contains("XPlugin.video_Close(suc)"));
    }

    @Test
    public void bannerShowsOnTheWindowAndReloadsEvery30Seconds() throws Exception {
        startMain();
        MainActivity._ShowBanner();
        GSBanner banner = MainActivity.jsAdv.banner;
        // The banner counts as shown once it is attached to a window and holds an AdWebView.
        waitFor(() -> banner.isAttachedToWindow() && banner.getChildAt(0) instanceof AdWebView);
        View first = banner.getChildAt(0);
        // Thirty seconds of looper time reach the reload, after which a new child view replaces
        // the first.
        idleFor(30000);
        waitFor(() -> banner.getChildAt(0) != first);
    }

    @Test
    public void closeBannerHidesAndRemovesItAndASecondCloseOnlyHides() throws Exception {
        startMain();
        MainActivity._ShowBanner();
        GSBanner banner = MainActivity.jsAdv.banner;
        waitFor(() -> banner.getChildAt(0) instanceof AdWebView);
        MainActivity._CloseBanner();
        idleFor(0);
        assertEquals(View.GONE, banner.getVisibility());
        assertFalse(banner.isAttachedToWindow());
        // A second close on a banner that is already removed must keep it GONE and must not throw.
        MainActivity._CloseBanner();
        assertEquals(View.GONE, banner.getVisibility());
        // A hidden banner loads no more ads.
        View shown = banner.getChildAt(0);
        idleFor(30000);
        // The real sleep gives any background load time to finish before the last idle runs its
        // result.
        Thread.sleep(500);
        idleFor(0);
        assertEquals(shown, banner.getChildAt(0));
    }

    @Test
    public void showSplshShowsASplashOverlayThatHidesWhenTheAdCloses() throws Exception {
        startMain();
        MainActivity._ShowSplsh();
        waitFor(() -> windowViews(AdWebView.class).size() == 1);
        // The overlay is the web view's parent; it should be visible while the splash ad shows.
        View overlay = (View) windowViews(AdWebView.class).get(0).getParent();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // Five seconds of looper time are enough for the splash ad to close, and the overlay then
        // turns INVISIBLE.
        idleFor(5000);
        assertEquals(View.INVISIBLE, overlay.getVisibility());
    }
}
