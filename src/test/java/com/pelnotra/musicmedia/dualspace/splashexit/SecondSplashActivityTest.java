/*
 * Exercises SecondSplashActivity in four ways. Its 3-column grid of promo apps fills from the
 * server, and offline it fills from the cache together with the stored account link. Each button
 * opens its target: the store page, the more-apps link, the privacy page, today's apps, a share
 * chooser, or ThirdSplashActivity, whose RESULT_OK finishes this screen. An auto-start dialog
 * shows once for the maker the test sets, and a denied storage permission is asked again only when
 * the rationale may be shown. Globals holds the lists and link statically, so tests clear or set
 * them before relying on them.
 */
package com.pelnotra.musicmedia.dualspace.splashexit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.pelnotra.musicmedia.dualspace.AppTestBase;
import com.pelnotra.musicmedia.dualspace.R;
import com.pelnotra.musicmedia.dualspace.splashexit.activity.SecondSplashActivity;
import com.pelnotra.musicmedia.dualspace.splashexit.activity.ThirdSplashActivity;
import com.pelnotra.musicmedia.dualspace.splashexit.activity.TodayAppsActivity;
import com.pelnotra.musicmedia.dualspace.splashexit.activity.WebActivity;
import com.pelnotra.musicmedia.dualspace.splashexit.global.Globals;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

public class SecondSplashActivityTest extends AppTestBase {

    private static RecyclerView grid(Activity activity) {
        return activity.findViewById(R.id.rvApplist);
    }

    @Test
    public void gridIsFilledFromTheServerThenFromTheCacheOffline() throws Exception {
        SecondSplashActivity activity = Robolectric.setupActivity(SecondSplashActivity.class);
        // After a connectivity change is signalled, the test polls until the grid has an adapter
        // and the exit list holds 3 apps, which means both server answers have been handled.
        connectivityChanged();
        waitUntil(() -> grid(activity).getAdapter() != null && Globals.exitAppList.size() == 3);
        // The grid shows the 4 splash apps in 3 columns, and the first app is Music Player.
        assertEquals(4, grid(activity).getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) grid(activity).getLayoutManager()).getSpanCount());
        assertEquals("Music Player", Globals.splashAppList.get(0).getAppName());

        // RecyclerView creates child views only during layout, so the test measures it and lays it
        // out at 1080x1920 before clicking the second child, which opens the store page for
        // com.example.video.
        grid(activity).measure(0, 0);
        grid(activity).layout(0, 0, 1080, 1920);
        grid(activity).getChildAt(1).performClick();
        assertEquals(Uri.parse("market://details?id=com.example.video"), shadowOf(activity).getNextStartedActivity().getData());

        activity.finish();
        // Clearing the list and the link first means the offline run can only take its 4 items and
        // the developer link from the cache.
        Globals.splashAppList.clear();
        Globals.accountLink = null;
        setOnline(false);
        SecondSplashActivity offline = Robolectric.setupActivity(SecondSplashActivity.class);
        connectivityChanged();
        assertEquals(4, grid(offline).getAdapter().getItemCount());
        assertEquals("https://play.google.com/store/apps/developer?id=Promo+Apps", Globals.accountLink);
    }

    @Test
    public void buttonsOpenTheirScreens() {
        // The more button opens Globals.accountLink, so the link is set before setup.
        Globals.accountLink = "https://play.google.com/store/apps/developer?id=Promo+Apps";
        ActivityController<SecondSplashActivity> controller = Robolectric.buildActivity(SecondSplashActivity.class).setup();
        SecondSplashActivity activity = controller.get();

        activity.findViewById(R.id.iv_rate).performClick();
        assertEquals(Uri.parse("market://details?id=" + activity.getPackageName()),
                shadowOf(activity).getNextStartedActivity().getData());
        activity.findViewById(R.id.iv_more).performClick();
        assertEquals(Uri.parse(Globals.accountLink), shadowOf(activity).getNextStartedActivity().getData());
        activity.findViewById(R.id.iv_privacy).performClick();
        assertEquals(WebActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.app_of_day).performClick();
        assertEquals(TodayAppsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.iv_share).performClick();
        // Share goes through a chooser: the real intent is its EXTRA_INTENT, whose image is a
        // content URI under the package's ".provider" authority.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", image.getScheme());
        assertEquals(activity.getPackageName() + ".provider", image.getAuthority());

        // Start opens ThirdSplashActivity without finishing; only a RESULT_OK answer to that
        // request, simulated by receiveResult, finishes this activity.
        activity.findViewById(R.id.iv_start).performClick();
        Intent start = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThirdSplashActivity.class.getName(), start.getComponent().getClassName());
        assertFalse(activity.isFinishing());
        shadowOf(activity).receiveResult(start, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void autoStartDialogOnceOnAListedMakerAndStorageAsked() {
        // With this manufacturer the activity shows the auto-start dialog. Its OK dismisses the
        // dialog and stores isPermission, storage has been requested, and a Dual Space folder
        // exists on external storage.
        ShadowBuild.setManufacturer("Xiaomi");
        SecondSplashActivity activity = Robolectric.setupActivity(SecondSplashActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.txtOk).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(Globals.getPrefBoolean(activity, "isPermission"));
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Dual Space").isDirectory());

        // With isPermission stored, a fresh setup shows no dialog; the reset makes that null
        // meaningful.
        ShadowDialog.reset();
        Robolectric.setupActivity(SecondSplashActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void deniedStorageIsAskedAgainUnlessNeverAskAgain() {
        SecondSplashActivity activity = Robolectric.setupActivity(SecondSplashActivity.class);
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int[] denied = {PackageManager.PERMISSION_DENIED};
        // Setup already requested storage. A denial while the rationale is not to be shown (false
        // by default here, as after never ask again) leaves that request as the last one. Once the
        // rationale may be shown, the same denial makes the activity ask again, which gives a new
        // request object.
        PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(first.requestCode, storage, denied);
        assertSame(first, shadowOf(activity).getLastRequestedPermission());

        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(storage[0], true);
        activity.onRequestPermissionsResult(first.requestCode, storage, denied);
        assertNotSame(first, shadowOf(activity).getLastRequestedPermission());
    }
}
