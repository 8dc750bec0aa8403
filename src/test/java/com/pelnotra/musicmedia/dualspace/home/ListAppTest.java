/*
 * Drives ThirdSplashActivity under Robolectric. The first test installs a user package and a
 * system package into the shadow package manager and copies the built resources archive into
 * storage as an APK, then checks what each list fragment shows; the second follows back and the
 * exit result.
 */
package com.pelnotra.musicmedia.dualspace.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.widget.ListAdapter;

import com.pelnotra.musicmedia.dualspace.AppTestBase;
import com.pelnotra.musicmedia.dualspace.R;
import com.pelnotra.musicmedia.dualspace.home.models.AppInfo;
import com.pelnotra.musicmedia.dualspace.splashexit.activity.ExitActivity;
import com.pelnotra.musicmedia.dualspace.splashexit.activity.ThirdSplashActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ListAppTest extends AppTestBase {

    /**
     * Reads the adapter of the fragment in the given container; it stays null until loadFinish
     * sets it.
     */
    private static ListAdapter list(ThirdSplashActivity activity, int container) {
        return ((ListAppFragment) activity.getSupportFragmentManager().findFragmentById(container)).getListAdapter();
    }

    @Test
    public void homeListsInstalledAppsAndStoredApks() throws Exception {
        PackageInfo user = new PackageInfo();
        user.packageName = "com.example.notes";
        user.applicationInfo = new ApplicationInfo();
        user.applicationInfo.packageName = user.packageName;
        user.applicationInfo.sourceDir = "/data/app/notes.apk";
        PackageInfo system = new PackageInfo();
        system.packageName = "com.example.system";
        system.applicationInfo = new ApplicationInfo();
        system.applicationInfo.packageName = system.packageName;
        // The system flag must keep this package out of the installed list.
        system.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        shadowOf(app().getPackageManager()).installPackage(user);
        shadowOf(app().getPackageManager()).installPackage(system);
        // The APK sits one level below the scanned folder, so the scan has to recurse to find it.
        File folder = new File(Environment.getExternalStorageDirectory(), "Dual Space/downloads");
        folder.mkdirs();
        // The build's resource archive parses as this app's package, which is why the stored
        // entry's package name is the app's own. Files.copy throws if the target already exists.
        Files.copy(new File("target/resources.ap_").toPath(), new File(folder, "dualspace.apk").toPath());

        ThirdSplashActivity activity = Robolectric.setupActivity(ThirdSplashActivity.class);
        // Both loads run in the background, so the test waits until each fragment has an adapter.
        waitUntil(() -> list(activity, R.id.installed_apps) != null && list(activity, R.id.storage_apps) != null);
        ListAdapter installed = list(activity, R.id.installed_apps);
        // Only the user app is listed: the system app is filtered out, and so is this app itself.
        assertEquals(1, installed.getCount());
        assertEquals("com.example.notes", ((AppInfo) installed.getItem(0)).packageName);
        assertEquals("/data/app/notes.apk", ((AppInfo) installed.getItem(0)).path);
        ListAdapter stored = list(activity, R.id.storage_apps);
        assertEquals(1, stored.getCount());
        AppInfo apk = (AppInfo) stored.getItem(0);
        assertEquals(app().getPackageName(), apk.packageName);
        assertEquals(new File(folder, "dualspace.apk").getPath(), apk.path);
    }

    @Test
    public void confirmedExitClosesTheHome() {
        ThirdSplashActivity activity = Robolectric.setupActivity(ThirdSplashActivity.class);
        // Back only starts the exit screen; the home stays open until a result comes back.
        activity.onBackPressed();
        Intent exit = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());
        // Feeding RESULT_OK back stands for a confirmed exit.
        shadowOf(activity).receiveResult(exit, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
