/*
 * Checks how FirstSplashActivity gates the user and times the hand-off. A first-time user sees the
 * start layout and moves on only after ticking the terms box. A returning user, with checkTerms
 * stored, sees the icon and progress views and is sent on three seconds after the ad fails. The
 * terms text opens the privacy page, and the app token is posted once, from an online run;
 * preferences written by one setup are read by the next within a test.
 */
package com.pelnotra.musicmedia.dualspace.splashexit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.pelnotra.musicmedia.dualspace.AppTestBase;
import com.pelnotra.musicmedia.dualspace.R;
import com.pelnotra.musicmedia.dualspace.splashexit.activity.FirstSplashActivity;
import com.pelnotra.musicmedia.dualspace.splashexit.activity.SecondSplashActivity;
import com.pelnotra.musicmedia.dualspace.splashexit.activity.WebActivity;
import com.pelnotra.musicmedia.dualspace.splashexit.global.Globals;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FirstSplashActivityTest extends AppTestBase {

    /**
     * Returns the preferences file named after the package (mode 0 is private), where the activity
     * keeps the gm value that is checked below.
     */
    private SharedPreferences prefs() {
        return app().getSharedPreferences(app().getPackageName(), 0);
    }

    @Test
    public void firstTimeStartNeedsTheTermsTicked() {
        FirstSplashActivity activity = Robolectric.setupActivity(FirstSplashActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.start_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.icon_name_layout).getVisibility());

        // Before the box is ticked, start only shows a toast, and neither this click nor the terms
        // text starts an activity.
        activity.findViewById(R.id.start).performClick();
        assertEquals("Please Check Teams Service", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.findViewById(R.id.terms_text).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Once the box is ticked, start stores checkTerms, opens SecondSplashActivity and finishes
        // this activity, so back does not return here.
        activity.findViewById(R.id.ckeckbox).performClick();
        activity.findViewById(R.id.start).performClick();
        assertTrue(Globals.getCheckedTerms(activity, "checkTerms"));
        assertEquals(SecondSplashActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void termsTextOpensThePrivacyPage() {
        Globals.privacyPolicy = "https://promo.example/privacy.html";
        FirstSplashActivity activity = Robolectric.setupActivity(FirstSplashActivity.class);
        activity.findViewById(R.id.ckeckbox).performClick();
        activity.findViewById(R.id.terms_text).performClick();

        // Building WebActivity from the captured intent checks the whole hand-off: its WebView
        // loads exactly Globals.privacyPolicy.
        WebActivity web = Robolectric.buildActivity(WebActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(Globals.privacyPolicy,
                shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void returningUserMovesOnThreeSecondsAfterTheAdFails() {
        Globals.setPrefBoolean(app(), "checkTerms", true);
        FirstSplashActivity activity = Robolectric.setupActivity(FirstSplashActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.icon_name_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress_layout).getVisibility());

        // Ad loads fail with no fill, posted to the main looper, so idling drives the failure. The
        // move comes three seconds later, so nothing has started at 2.9 s and it has by 3.1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(SecondSplashActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void appTokenIsSentOnceOnline() throws Exception {
        Thread.sleep(300); // lets tokens that earlier tests sent arrive first
        // The list is cleared after that wait so that only this test's posts are counted.
        server.tokens.clear();
        // Offline, setup stores "0" under gm and posts nothing. Online, the next setup stores "1"
        // and posts the token asynchronously, hence the wait.
        setOnline(false);
        Robolectric.setupActivity(FirstSplashActivity.class);
        assertEquals("0", prefs().getString("gm", ""));

        setOnline(true);
        Robolectric.setupActivity(FirstSplashActivity.class);
        assertEquals("1", prefs().getString("gm", ""));
        waitUntil(() -> !server.tokens.isEmpty());
        // A further online setup must not post again; the sleep gives any stray post time to
        // arrive before the size is checked.
        Robolectric.setupActivity(FirstSplashActivity.class);
        Thread.sleep(300);
        assertEquals(1, server.tokens.size());
        // The token is the URL-decoded form body that names the app and its package.
        assertEquals("app_name=Dual Space&package_name=com.pelnotra.musicmedia.dualspace", server.tokens.get(0));
    }
}
