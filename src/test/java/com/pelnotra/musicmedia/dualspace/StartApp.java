/*
 * Resolves the launcher activity from the package manager instead of naming a class, builds it
 * through its full lifecycle with Robolectric, gives background loads a short time, then prints
 * the visible view tree with indentation.
 */
package com.pelnotra.musicmedia.dualspace;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import promoserver.PromoServer;

/**
 * The README's start command (not one of the tests): starts the stub promo server, then the
 * manifest's launcher activity as Android starts it, and prints what its first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The server lives only for this method and is stopped in finally even when startup
        // throws.
        PromoServer server = new PromoServer(PromoServer.DEFAULT_PORT, new File(PromoServer.DEFAULT_DATA)).start();
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            // get(0) takes the first launcher match; with none the method throws.
            ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(launch, 0).get(0);
            // The resolved class is set on the intent so the activity receives the launch intent
            // Android would give it.
            launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
            Activity activity = Robolectric.buildActivity(
                    Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
            // Half a second lets background fetches finish; idle then runs what they posted to the
            // main thread.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Started " + launcher.activityInfo.name);
            print(activity.getWindow().getDecorView(), "");
        } finally {
            server.stop();
        }
    }

    private static void print(View view, String indent) {
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only ids in the app's own resource package, whose top byte is 0x7f, get a name;
        // framework ids and views without an id print none.
        String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f
                ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        // Buttons and other TextView subclasses print their text as well.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
