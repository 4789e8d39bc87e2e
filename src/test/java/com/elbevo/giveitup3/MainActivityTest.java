/*
 * Robolectric tests of MainActivity's start sequence, its handling of the phone-state permission,
 * and the static calls the game makes into it. Each test checks the lines the analytics SDK logs
 * under SingleDataApi.TAG, the Unity messages under UnityPlayer.TAG, or the activities and dialogs
 * the calls start. Most tests begin from startMain, where the permission is already granted and
 * the first ad load has succeeded. The start and permission tests instead build the activity
 * themselves, so they can follow the request step by step.
 */
package com.elbevo.giveitup3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.android.gs.sdk.ads.GemSplash;
import com.android.xlw.singledata.sdk.SingleDataApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class MainActivityTest extends GameHostTest {
    /**
     * The same one-element array serves both for granting the permission and as the permissions
     * argument of the result callback.
     */
    private static final String[] PHONE_STATE = {android.Manifest.permission.READ_PHONE_STATE};

    @Test
    public void startShowsSplashThenAsksPermissionsThenInitsAds() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // After SHOW_MILLIS of looper time, the splash should have started MainActivity and be
        // finishing.
        idleFor(GemSplash.SHOW_MILLIS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Before the permission is granted, the game hears nothing: ad setup waits for the grant.
        assertTrue(unity().isEmpty());
        shadowOf(app).grantPermissions(PHONE_STATE);
        // The result uses the request code MainActivity itself asked with, read back from the
        // shadow.
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode, PHONE_STATE,
                new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> unity().contains("XPlugin.video_State(suc)"));
    }

    @Test
    public void deniedPermissionLeadsToSettingsAndTheGameGoesOnOnceGranted() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode, PHONE_STATE,
                new int[]{PackageManager.PERMISSION_DENIED});
        // A denial leads to the app's own settings page: the details action, with a "package:" URI
        // naming this package.
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());

        // Back from settings still denied: asked again, and led to settings again.
        shadowOf(main).receiveResult(settings, 0, null);
        // While the permission is still denied, coming back from settings starts the settings page
        // again.
        assertEquals(settings.getAction(), shadowOf(main).getNextStartedActivity().getAction());
        assertTrue(unity().isEmpty());
        shadowOf(app).grantPermissions(PHONE_STATE);
        // The same return from settings, this time with the permission granted, lets the game go
        // on.
        shadowOf(main).receiveResult(settings, 0, null);
        waitFor(() -> unity().contains("XPlugin.video_State(suc)"));
        // The return from settings is no pay result: the pay callback shows nothing.
        assertEquals("请在设置中授予游戏所需的权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void getCongfigsSendsTheGameconfigText() throws Exception {
        startMain();
        MainActivity.getCongfigs();
        // The expected arguments are 0, then the channel, then the game. This is the reverse of
        // the game-then-channel order that initAllSdk passes to init.
        assertTrue(unity().contains("XPlugin.getGameConfig(0,gamegsappch110,gamegsapp054)"));
    }

    @Test
    public void initAllSdkInitsAnalyticsWithGameconfigsGameAndChannel() throws Exception {
        startMain();
        MainActivity.initAllSdk();
        // SingleDataApi.init logs "init" followed by the game id and channel id, joined with "|".
        assertTrue(logs(SingleDataApi.TAG).contains("init gamegsapp054|gamegsappch110"));
    }

    @Test
    public void analyticsReportsEachEventWithItsValues() throws Exception {
        // Setup runs onResume, which makes the first logged line. No init line appears, because
        // this test neither grants the permission nor calls initAllSdk.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity.calllog();
        MainActivity.onLogin();
        MainActivity.calllogoSuc("u1", "acc", "guest");
        MainActivity.calllogoRole("hero", "z1", "r1");
        MainActivity.callroleUpdate("hero", "u1", "z1", "m", 7, "20", "r1");
        MainActivity.calljspay("o1", "gems", 6.0, "CNY", 60.0, "wx", "gem");
        MainActivity.calljspaySuc("o1", 600);
        MainActivity.callgetgold("quest", "10", "gold", 110.0);
        MainActivity.callonBeginMission("m1");
        MainActivity.callonendMission("m1");
        MainActivity.callonFailMission("m2", "timeout");
        MainActivity.callconcsum("potion", "2", "heal", "8");
        MainActivity.calllogout();
        controller.pause().stop().destroy();
        // Each call logs one line: its event name, then its values joined with "|". Doubles print
        // as 6.0 and 110.0, and ints plain, as 7. calllog logs as "log" and onLogin as
        // "startGame". Tearing the activity down adds onPause and then onEixtGame.
        assertEquals(Arrays.asList("onResume", "log", "startGame", "logoSuc u1|acc|guest", "logoRole hero|z1|r1",
                "roleUpdate hero|u1|z1|m|7|20|r1", "jspay o1|gems|6.0|CNY|60.0|wx|gem", "jspaySuc o1|600",
                "getgold quest|10|gold|110.0", "onBeginMission m1", "onendMission m1", "onFailMission m2|timeout",
                "concsum potion|2|heal|8", "logout", "onPause", "onEixtGame"), logs(SingleDataApi.TAG));
    }

    @Test
    public void callExitEndsTheSessionAndTellsTheGame() throws Exception {
        startMain();
        MainActivity._callExit();
        assertTrue(logs(SingleDataApi.TAG).contains("endGame"));
        assertTrue(unity().contains("XPlugin.Exit(msyGame)"));
    }

    @Test
    public void callOrderIdSendsANewOrderId() throws Exception {
        startMain();
        MainActivity.callOrderID();
        MainActivity.callOrderID();
        // Index 0 holds the message startMain waited for, so the two order IDs sit at 1 and 2.
        // Each must be 32 lowercase hex digits, and the two must differ.
        String first = unity().get(1);
        assertTrue(first, first.matches("XPlugin\\.getOrderID\\([0-9a-f]{32}\\)"));
        assertTrue(!first.equals(unity().get(2)));
    }

    @Test
    public void callrestartAppRelaunchesTheLaunchActivity() throws Exception {
        MainActivity main = startMain();
        MainActivity.callrestartAPP();
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // The restart goes to the launch activity, SplashActivity, with FLAG_ACTIVITY_CLEAR_TOP
        // set.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void callshowGbShowsTheAnnouncementUntilClosed() throws Exception {
        startMain();
        MainActivity.callshowGB();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The message is compared exactly, including its blank line and trailing newline.
        assertEquals("公告\n\n欢迎来到游戏！\n", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The click's dismissal runs when the looper is idled, so the dialog reads as closed only
        // after this.
        idleFor(0);
        assertTrue(!dialog.isShowing());
    }
}
