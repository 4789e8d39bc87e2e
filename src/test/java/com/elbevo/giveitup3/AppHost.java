/*
 * Runs the app from its launch intent under Robolectric: the splash first, then MainActivity, as a
 * device would start them. It prints what happens and writes screenshots of both screens.
 * StandInServer runs for the whole run and serves the ad server and game key named in the app's
 * resources. The looper clock is advanced past GemSplash.SHOW_MILLIS, so the splash starts the
 * next activity. Then real time and looper time both run for about five seconds, so background
 * replies and delayed posts can complete before the Unity messages are printed.
 */
package com.elbevo.giveitup3;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.android.gs.sdk.ads.GemSplash;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import standin.StandInServer;

/**
 * The app's start: under Robolectric this does a device's part, as the README says. Its name keeps
 * it out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The server has to be up before any activity starts, because the activities contact it
        // during setup.
        StandInServer.start(app.getString(R.string.gs_ad_server), app.getString(R.string.gamegs_key));
        System.out.println("== " + app.getClass().getSimpleName() + " started");

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The package manager's launch intent starts SplashActivity the way a launcher would.
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        screenshot(splash, "target/splash.png");
        // Advancing by SHOW_MILLIS (3000 ms) lets the splash close and start its next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(GemSplash.SHOW_MILLIS));

        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("== splash shown, then " + next.getComponent().getShortClassName());
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The permission step runs only if MainActivity asked. The grant is then reported to
        // onRequestPermissionsResult with the activity's own request code, as the system would
        // report it.
        if (shadowOf(main).getLastRequestedPermission() != null) {
            System.out.println("== the user grants " + Manifest.permission.READ_PHONE_STATE);
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode,
                    new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
        }
        // Fifty rounds of a 100 ms sleep and a 100 ms idle move real time and looper time forward
        // together, by about 5 s each.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        System.out.println("== the Unity game was told:");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            System.out.println("   " + item.msg);
        }
        screenshot(main, "target/main.png");
        System.out.println("== screenshots: target/splash.png, target/main.png");
        StandInServer.stop();
    }

    /**
     * Calling idle first runs pending layout work. The decor view must already have a non-zero
     * size, since Bitmap.createBitmap throws on a zero width or height. With NATIVE graphics mode,
     * draw fills real pixels. PNG is lossless, so the quality value 100 has no effect.
     */
    private static void screenshot(Activity activity, String file) throws IOException {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
