/*
 * Runs AppListJSONParser against the server that AppTestBase starts, with a ContextWrapper that
 * records the callback. It checks the parsed list, the cache key chosen by isExit, the privacy
 * link, and the null result of a failed fetch.
 */
package com.pelnotra.musicmedia.dualspace.splashexit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;

import com.pelnotra.musicmedia.dualspace.AppTestBase;
import com.pelnotra.musicmedia.dualspace.splashexit.global.Globals;
import com.pelnotra.musicmedia.dualspace.splashexit.model.AppList;
import com.pelnotra.musicmedia.dualspace.splashexit.parser.AppListJSONParser;

import java.util.ArrayList;

import org.junit.Test;

public class AppListJSONParserTest extends AppTestBase {

    /** A screen as the parser sees it: a context that listens. */
    static class Screen extends ContextWrapper implements AppListJSONParser.AppListListener {
        boolean received;
        ArrayList<AppList> list;
        boolean isExit;

        Screen() {
            // Wrapping the application context satisfies the parser's cast of the listener to a
            // Context.
            super(app());
        }

        @Override
        public void OnAppListReceived(ArrayList<AppList> appList, boolean isExit) {
            received = true;
            list = appList;
            this.isExit = isExit;
        }
    }

    @Test
    public void fetchedListIsCachedAndHandedOn() throws Exception {
        Screen screen = new Screen();
        // Fetching the exit list must cache under exit_json only.
        new AppListJSONParser().SelectAllApps(screen, Globals.exitstr, true);
        waitUntil(() -> screen.received);
        assertTrue(screen.isExit);
        assertEquals(3, screen.list.size());
        AppList first = screen.list.get(0);
        assertEquals("Voice Recorder", first.getAppName());
        assertEquals("market://details?id=com.example.recorder", first.getAppUrl());
        assertEquals(Globals.promoServer + "/images/voice.png", first.getAppImage());
        assertTrue(Globals.getPrefString(app(), "exit_json").contains("Voice Recorder"));
        // An unset preference reads as an empty string, so this shows nothing was written to
        // splash_json.
        assertEquals("", Globals.getPrefString(app(), "splash_json"));
        assertEquals("https://promo.example/privacy.html", Globals.privacyPolicy);
    }

    @Test
    public void failedFetchHandsOnNull() throws Exception {
        Screen screen = new Screen();
        // The request path is one the test expects to fail, so the listener must get null and
        // nothing may be cached.
        new AppListJSONParser().SelectAllApps(screen, Globals.promoServer + "/missing", false);
        waitUntil(() -> screen.received);
        assertNull(screen.list);
        assertEquals("", Globals.getPrefString(app(), "splash_json"));
    }
}
