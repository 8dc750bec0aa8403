/*
 * SelectAllApps runs fetch, the status check, the caching and the link updates, then
 * SetAppListPropertiesFromJSONArray on a pool thread; onPostExecute hands the result to the
 * listener. The listener must also be a Context, and the links set in Globals are read by every
 * screen.
 */
package com.pelnotra.musicmedia.dualspace.splashexit.parser;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.pelnotra.musicmedia.dualspace.splashexit.global.Globals;
import com.pelnotra.musicmedia.dualspace.splashexit.model.AppList;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches a promoted app list from the promo server off the main thread, keeps the raw JSON for
 * offline use ("splash_json" or "exit_json") and hands the parsed list, or null when the fetch
 * failed, to the listener on the main thread.
 */
public class AppListJSONParser {

    /**
     * Called once for each SelectAllApps call, with isExit echoing the request so one screen can
     * ask for both lists.
     */
    public interface AppListListener {
        void OnAppListReceived(ArrayList<AppList> appList, boolean isExit);
    }

    /** The listener is the screen that asked, so it is also the context the JSON is kept in. */
    public void SelectAllApps(final AppListListener listener, final String url, final boolean isExit) {
        // A listener that is not a Context makes this cast throw ClassCastException before any
        // work starts; the application context is used for the preference writes.
        final Context context = ((Context) listener).getApplicationContext();
        new AsyncTask<Void, Void, ArrayList<AppList>>() {
            @Override
            protected ArrayList<AppList> doInBackground(Void... voids) {
                try {
                    String response = fetch(url);
                    JSONObject json = new JSONObject(response);
                    // A reply whose status is false counts as a failure: nothing is cached and the
                    // listener gets null.
                    if (!json.getBoolean("status")) {
                        return null;
                    }
                    // The raw reply is cached after the status check but before the data array is
                    // parsed, so a reply with status true and a malformed data array is still
                    // cached while the listener gets null.
                    Globals.setPrefString(context, isExit ? "exit_json" : "splash_json", response);
                    // optString gives an empty string for a missing key, so an absent or empty
                    // link keeps the previous value.
                    if (!TextUtils.isEmpty(json.optString("ac_link"))) {
                        Globals.accountLink = json.optString("ac_link");
                    }
                    if (!TextUtils.isEmpty(json.optString("privacy_link"))) {
                        Globals.privacyPolicy = json.optString("privacy_link");
                    }
                    return SetAppListPropertiesFromJSONArray(json.getJSONArray("data"));
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(ArrayList<AppList> appList) {
                listener.OnAppListReceived(appList, isExit);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Each entry must carry app_name, app_image and app_url; one missing key throws and the whole
     * list is lost. An empty array gives an empty list, not null.
     */
    public ArrayList<AppList> SetAppListPropertiesFromJSONArray(JSONArray jArray) throws JSONException {
        ArrayList<AppList> appList = new ArrayList<>();
        for (int i = 0; i < jArray.length(); i++) {
            JSONObject app = jArray.getJSONObject(i);
            appList.add(new AppList(app.getString("app_name"), app.getString("app_image"),
                    app.getString("app_url")));
        }
        return appList;
    }

    private static String fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Connecting and reading each wait at most 10 seconds.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        // HttpURLConnection throws here on an HTTP error status, which SelectAllApps turns into
        // null.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // The body is decoded as UTF-8 whatever charset the server names.
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
