/*
 * A single Robolectric test used as a runnable entry point. It writes preferences from system
 * properties, starts the server and the polling service, and waits until both route ETA arrays are
 * filled. It then builds the launcher activity resolved through the package manager and the
 * activity that one starts. Finally it lays that screen out at 480 by 800 px, prints its visible
 * texts and writes a PNG. Native graphics mode makes draw produce real pixels.
 */
package com.sylalia.miamitrolley;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylalia.miamitrolley.application.MiamiTrolleyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (see README): plays Android's part under Robolectric. The application is
 * created, the stand-in trolley server is started and the ETA service it asked for is created;
 * after the first poll the manifest's launcher activity is started, then the screen it opens.
 * That screen's texts are printed and a screenshot is saved (-Dscreenshot=path, default
 * target/screenshot.png). -Dhome=0|1|2 starts as after the first open, with that home screen;
 * -Dlanguage=1 with Español chosen under More > Language.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // When -Dhome is given, first_open is set false so the walkthrough is skipped and that
        // home screen opens. A non-numeric value makes parseInt throw.
        String home = System.getProperty("home");
        if (home != null) {
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("first_open", false).commit();
            RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                    .putInt("pref_home_screen", Integer.parseInt(home)).commit();
        }
        // Always written: Integer.getInteger gives 0 when -Dlanguage is absent or not a number.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putInt("pref_language", Integer.getInteger("language", 0)).commit();
        StandInServer.startPolling();
        // Blocks, up to Screens.await's limit, until the first poll has filled both route ETA
        // arrays.
        Screens.await(() -> MiamiTrolleyApplication.stops_overtown_etas != null && MiamiTrolleyApplication.stops_brickel_south_etas != null);
        System.out.println("ETA server: " + System.getProperty("trolley.server"));

        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity launcher = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // The launcher is expected to forward with startActivity. If it started nothing, next is
        // null and getComponent throws.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // The decor view is laid out at the bitmap's size, so drawing covers the whole image.
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        printTexts(root);

        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String path = System.getProperty("screenshot", "target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + path);
    }

    /**
     * A depth-first walk that prints each non-empty text. A view that is not shown or has no
     * visible area is skipped together with its whole subtree.
     */
    private static void printTexts(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
