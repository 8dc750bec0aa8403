/*
 * Checks TodayAppsActivity's GridView of the 4 server apps. A progress overlay covers the grid
 * until two seconds of main-looper time have passed with the ad failing. Each cell shows a name
 * and a rating from 4 to 5, an item click opens that app's store page, and offline the grid is
 * rebuilt from the cache.
 */
package com.pelnotra.musicmedia.dualspace.splashexit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelnotra.musicmedia.dualspace.AppTestBase;
import com.pelnotra.musicmedia.dualspace.R;
import com.pelnotra.musicmedia.dualspace.splashexit.activity.TodayAppsActivity;
import com.pelnotra.musicmedia.dualspace.splashexit.global.Globals;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TodayAppsActivityTest extends AppTestBase {

    @Test
    public void gridOfServerAppsWithRatingsAndOverlayHiddenAfterAdError() throws Exception {
        TodayAppsActivity activity = Robolectric.setupActivity(TodayAppsActivity.class);
        View overlay = activity.findViewById(R.id.ll_Ad_Progress);
        GridView grid = activity.findViewById(R.id.rvApplist);
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // Idling for two seconds runs the no-fill callback and any delay after it, after which the
        // overlay must be gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(View.GONE, overlay.getVisibility());

        // getView builds cell 0 straight from the adapter, so no layout pass is needed; the rating
        // is checked as a range, not as one value.
        View cell = grid.getAdapter().getView(0, null, grid);
        float rating = ((RatingBar) cell.findViewById(R.id.myRatingBar)).getRating();
        assertTrue(rating >= 4 && rating <= 5);
        assertEquals("Music Player", ((TextView) cell.findViewById(R.id.txtName)).getText().toString());

        // Position 2 is the photo app, so the click opens its store page.
        grid.performItemClick(cell, 2, 2);
        assertEquals(Uri.parse("market://details?id=com.example.photo"), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void offlineGridComesFromTheCache() throws Exception {
        Robolectric.setupActivity(TodayAppsActivity.class);
        // Waiting until splashAppList holds 4 apps means the first run's answer has arrived, so
        // something is stored before the network goes off.
        waitUntil(() -> Globals.splashAppList.size() == 4);
        setOnline(false);
        TodayAppsActivity offline = Robolectric.setupActivity(TodayAppsActivity.class);
        assertEquals(4, ((GridView) offline.findViewById(R.id.rvApplist)).getAdapter().getCount());
    }
}
