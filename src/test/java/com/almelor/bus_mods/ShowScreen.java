/*
 * Starts the app the way Android would and prints its view tree. launch reads the manifest for
 * content providers and the launcher intent and builds each by reflection. waitForImages advances
 * the paused main looper until every visible image has a drawable. print walks the decor view
 * depth first, writing one indented line per visible view. AppScreensTest reuses launch and
 * waitForImages, so changes here alter what those tests see.
 */
package com.almelor.bus_mods;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The app's start: `mvn -q test -Dtest=ShowScreen` starts the launcher activity as Android would
 * and prints what its screen shows. The tests start the app through launch() too.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowScreen {

    @Test
    public void show() throws Exception {
        Activity activity = launch();
        waitForImages(activity);
        print(activity.getWindow().getDecorView(), "");
    }

    /**
     * Creates the manifest's content providers, as Android does at process start, then the
     * launcher activity.
     */
    @SuppressWarnings("unchecked")
    static Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PackageManager packageManager = app.getPackageManager();
        // Providers are created first because Android creates them before any activity. A provider
        // class missing from the classpath makes Class.forName throw here.
        for (ProviderInfo info : packageManager.getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(info.name)).create(info);
        }
        // getLaunchIntentForPackage returns null when the manifest declares no launcher activity,
        // and the next line then throws.
        Intent intent = packageManager.getLaunchIntentForPackage(app.getPackageName());
        Class<Activity> launcher = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        // Runs everything the activity posted during setup before the caller looks at its views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Picasso decodes on its own threads and posts to the main looper, whose clock moves only when
     * moved: move it until every shown image has its drawable, five seconds at most.
     */
    static void waitForImages(Activity activity) throws InterruptedException {
        // The deadline uses wall-clock time, while the looper's own clock moves in 100 ms steps.
        // The 10 ms sleep gives Picasso's threads time to post their results.
        long deadline = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < deadline && !imagesSet(activity.getWindow().getDecorView())) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    private static boolean imagesSet(View view) {
        // Hidden views and their children count as done, so a GONE row or an image that is not
        // shown does not hold up the wait.
        if (!view.isShown()) return true;
        if (view instanceof ImageView && ((ImageView) view).getDrawable() == null) return false;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (!imagesSet(((ViewGroup) view).getChildAt(i))) return false;
            }
        }
        return true;
    }

    private static void print(View view, String indent) {
        // Hidden views and everything under them are left out of the printout.
        if (!view.isShown()) return;
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof TextView) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof ImageView) {
            Drawable drawable = ((ImageView) view).getDrawable();
            // Images print their intrinsic size, or "(no image)" while the drawable is still null.
            line.append(drawable == null ? " (no image)" : " (image " + drawable.getIntrinsicWidth() + "x" + drawable.getIntrinsicHeight() + ")");
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
