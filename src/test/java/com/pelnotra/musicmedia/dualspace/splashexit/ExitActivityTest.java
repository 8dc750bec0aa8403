/*
 * Drives ExitActivity under Robolectric. Both app lists fill from the server and, offline, are
 * present straight after setup. A rate dialog shows one second after start and not again once
 * rated. Yes leads through a thank-you dialog to RESULT_OK, and no just finishes. The privacy link
 * works only once Globals holds a link. Timed steps idle the main looper for a Duration instead of
 * sleeping, and the second half of each test relies on state the first half left behind.
 */
package com.pelnotra.musicmedia.dualspace.splashexit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelnotra.musicmedia.dualspace.AppTestBase;
import com.pelnotra.musicmedia.dualspace.R;
import com.pelnotra.musicmedia.dualspace.splashexit.activity.ExitActivity;
import com.pelnotra.musicmedia.dualspace.splashexit.activity.WebActivity;
import com.pelnotra.musicmedia.dualspace.splashexit.global.Globals;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ExitActivityTest extends AppTestBase {

    /**
     * Returns the item count of the RecyclerView with this id, or 0 while its adapter is unset, so
     * waitUntil can poll before the lists arrive without a NullPointerException.
     */
    private static int count(Activity activity, int id) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(id)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    @Test
    public void bothListsFromTheServerThenFromTheCacheOffline() throws Exception {
        ExitActivity activity = Robolectric.setupActivity(ExitActivity.class);
        // The lists arrive asynchronously, so the test polls until the grid has 3 apps and the
        // horizontal list has 4.
        waitUntil(() -> count(activity, R.id.gvAppList) == 3 && count(activity, R.id.rv_splash_apps) == 4);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.my_creation_apps_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.horizontal_recycler).getVisibility());

        setOnline(false);
        // There is no wait here: with the network off, the 3 and 4 items must already be present
        // after setup, so they can only come from what the online run stored.
        ExitActivity offline = Robolectric.setupActivity(ExitActivity.class);
        assertEquals(3, count(offline, R.id.gvAppList));
        assertEquals(4, count(offline, R.id.rv_splash_apps));
    }

    @Test
    public void rateDialogOnceAfterASecondUntilRated() {
        ExitActivity activity = Robolectric.setupActivity(ExitActivity.class);
        // One second of main-looper time runs the delayed task that shows the rate dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        // Rating stores the Rate_Dialog flag, opens this package's store page and dismisses the
        // dialog.
        rate.findViewById(R.id.ic_rate).performClick();
        assertTrue(Globals.getRateClick(activity, "Rate_Dialog"));
        assertEquals("market://details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(rate.isShowing());

        // The reset makes the null below mean that the second activity showed no dialog, because
        // the flag is now stored.
        ShadowDialog.reset();
        Robolectric.setupActivity(ExitActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void yesThenExitGivesResultOkAndNoFinishes() {
        ExitActivity activity = Robolectric.setupActivity(ExitActivity.class);
        activity.findViewById(R.id.btnYes).performClick();
        Dialog thankYou = ShadowDialog.getLatestDialog();
        assertTrue(thankYou.isShowing());
        // The thank-you dialog's exit view sets RESULT_OK and finishes the activity.
        thankYou.findViewById(R.id.exit_dialog).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());

        ExitActivity other = Robolectric.setupActivity(ExitActivity.class);
        other.findViewById(R.id.btnNo).performClick();
        assertTrue(other.isFinishing());
        // The reset plus one second of idling checks that neither finishing activity shows the
        // delayed rate dialog.
        ShadowDialog.reset();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void privacyIconNeedsNetworkAndLink() {
        ExitActivity activity = Robolectric.setupActivity(ExitActivity.class);
        // Globals is static, so changing it after setup still governs the click: with null the
        // click gives only the no-connection toast, and with a link it opens WebActivity.
        Globals.privacyPolicy = null;
        activity.findViewById(R.id.txtPrivacyPolicy).performClick();
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
        Globals.privacyPolicy = "https://promo.example/privacy.html";
        activity.findViewById(R.id.txtPrivacyPolicy).performClick();
        assertEquals(WebActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
