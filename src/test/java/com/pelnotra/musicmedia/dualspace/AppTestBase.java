/*
 * Starts one PromoServer per test class and stops it after, resets the promo fields of Globals
 * before each test, and gives tests helpers for the application context, for waiting on background
 * work, for faking connectivity and for broadcasting a connectivity change.
 */
package com.pelnotra.musicmedia.dualspace;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.pelnotra.musicmedia.dualspace.splashexit.global.Globals;

import java.io.File;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import promoserver.PromoServer;

/** Runs each test with the stub promo server on this machine and fresh shared state. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static PromoServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new PromoServer(PromoServer.DEFAULT_PORT, new File(PromoServer.DEFAULT_DATA)).start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void resetGlobals() {
        // Globals is static and outlives each test, so lists and links a previous test fetched
        // would otherwise carry over; only these four fields are reset here.
        Globals.splashAppList = new ArrayList<>();
        Globals.exitAppList = new ArrayList<>();
        Globals.accountLink = null;
        Globals.privacyPolicy = null;
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Lets background work post to the main thread until done holds (10 s at most). */
    protected static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // The deadline is 10 seconds from the call.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // The sleep gives pool threads time to finish; idle then runs what they posted to the
            // main looper, such as onPostExecute.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked again after the loop so a timeout fails with a message instead of returning
        // quietly.
        assertTrue("timed out", done.getAsBoolean());
    }

    protected static void setOnline(boolean online) {
        // A null active network is what Globals.CheckNet reads as offline.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** What Android does when connectivity changes: the screens' receivers hear it. */
    protected static void connectivityChanged() {
        // The broadcast is only queued; idle delivers it to the registered receivers before
        // returning.
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
