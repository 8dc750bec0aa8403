/*
 * Builds a form body from the first execute argument and the package name read at construction,
 * and posts it in the background to Globals.tokenstr; the response body is never read.
 */
package com.pelnotra.musicmedia.dualspace.splashexit.token;

import android.content.Context;
import android.os.AsyncTask;

import com.pelnotra.musicmedia.dualspace.splashexit.global.Globals;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Posts the app name and package name to the promo server; execute(appName). A failed post is
 * dropped.
 */
public class SendAppToken extends AsyncTask<String, Void, Void> {

    private final String packageName;

    public SendAppToken(Context context) {
        // Only the package name is kept, not the context.
        packageName = context.getPackageName();
    }

    @Override
    protected Void doInBackground(String... appName) {
        try {
            // Both values are URL-encoded, so an app name such as Dual Space is sent as
            // Dual+Space. Calling execute with no argument throws inside the try and is dropped
            // too.
            String body = "app_name=" + URLEncoder.encode(appName[0], "UTF-8")
                    + "&package_name=" + URLEncoder.encode(packageName, "UTF-8");
            HttpURLConnection connection = (HttpURLConnection) new URL(Globals.tokenstr).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
            // Asking for the response code sends the request and waits for the reply.
            connection.getResponseCode();
            connection.disconnect();
        } catch (Exception e) {
        }
        return null;
    }
}
