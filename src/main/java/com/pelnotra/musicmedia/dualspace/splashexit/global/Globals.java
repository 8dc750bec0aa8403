package com.pelnotra.musicmedia.dualspace.splashexit.global;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.pelnotra.musicmedia.dualspace.splashexit.model.AppList;

import java.io.File;
import java.util.ArrayList;

/**
 * Shared state of the splash and exit screens: the promo server's addresses, the lists and links it
 * gave, and the one preference store that every flag is written to and read from.
 */
public class Globals {

    /** The promo server; the system property "promo.server" points it elsewhere. */
    public static String promoServer = System.getProperty("promo.server", "http://127.0.0.1:8090");
    public static String splashstr = promoServer + "/splash";
    public static String exitstr = promoServer + "/exit";
    public static String tokenstr = promoServer + "/token";

    public static String accountLink;
    public static String privacyPolicy;

    public static ArrayList<AppList> splashAppList = new ArrayList<>();
    public static ArrayList<AppList> exitAppList = new ArrayList<>();

    public static boolean CheckNet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static Typeface setFont(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "BreeSerif-Regular.ttf");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static boolean getCheckedTerms(Context context, String key) {
        return getPrefBoolean(context, key);
    }

    public static boolean getRateClick(Context context, String key) {
        return getPrefBoolean(context, key);
    }

    public static void setRateClick(Context context, String key, boolean value) {
        setPrefBoolean(context, key, value);
    }

    public static boolean getPrefBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static String getPrefString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void setPrefString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /** Makes the folder of that name on external storage; true when it is there. */
    public static boolean createDirIfNotExists(String path) {
        File dir = new File(Environment.getExternalStorageDirectory(), path);
        return dir.exists() || dir.mkdirs();
    }
}
