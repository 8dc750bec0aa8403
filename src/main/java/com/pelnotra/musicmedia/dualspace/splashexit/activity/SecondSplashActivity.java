/*
 * Hub screen reached from the first splash. It shows a three-column grid of promoted apps and
 * buttons for start, rate, share, more apps, privacy and an app-of-the-day screen. onCreate binds
 * the views and sets up the grid. On some device makers it asks once to open an auto-start
 * settings screen, and on API 23 and later it checks storage permission. setNetworkdetail picks
 * the data path: online it requests fresh lists, which arrive in OnAppListReceived and are stored
 * in the static Globals.splashAppList and Globals.exitAppList. Offline, showMoreApps rebuilds the
 * grid from the cached "splash_json" string. A network-change receiver is registered in onResume
 * and removed in onPause, and the two calls must stay paired.
 */
package com.pelnotra.musicmedia.dualspace.splashexit.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnotra.musicmedia.dualspace.R;
import com.pelnotra.musicmedia.dualspace.splashexit.adapter.AppListAdapterSplash;
import com.pelnotra.musicmedia.dualspace.splashexit.global.Globals;
import com.pelnotra.musicmedia.dualspace.splashexit.model.AppList;
import com.pelnotra.musicmedia.dualspace.splashexit.parser.AppListJSONParser;
import com.pelnotra.musicmedia.dualspace.splashexit.reciever.NetworkChangeReceiver;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SecondSplashActivity extends BaseActivity implements AppListJSONParser.AppListListener, View.OnClickListener {

    private RecyclerView rvApplist;
    private ImageView iv_start, iv_rate, iv_share, iv_more, iv_privacy, app_of_day;
    private AppListAdapterSplash objAppListAdapter;
    private AppListJSONParser objAppListJSONParser;
    private Uri urishare;
    private TextView textView;
    private Animation zoomin, zoomout;
    /**
     * Set only when the device maker matches one of the four branches, and the dialog that reads
     * them is shown only in those branches.
     */
    String AUTOSTART_PACKAGE_NAME, AUTOSTART_ACTIVITY_NAME;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.ad_activity_second_splash);
        objAppListJSONParser = new AppListJSONParser();
        bindview();
        setRecyclerviewLayout();
        // Ask once for the vendor auto-start permission screen
        if (!Globals.getPrefBoolean(SecondSplashActivity.this, "isPermission")) {
            // The maker is compared without regard to case. For any other maker nothing happens
            // and "isPermission" stays false, so the check repeats on each launch.
            if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
                AUTOSTART_PACKAGE_NAME = "com.miui.securitycenter";
                AUTOSTART_ACTIVITY_NAME = "com.miui.permcenter.autostart.AutoStartManagementActivity";
                ShowDialog(SecondSplashActivity.this);
            } else if (Build.MANUFACTURER.equalsIgnoreCase("oppo")) {
                AUTOSTART_PACKAGE_NAME = "com.coloros.safecenter";
                AUTOSTART_ACTIVITY_NAME = "com.coloros.safecenter.permission.startup.StartupAppListActivity";
                ShowDialog(SecondSplashActivity.this);
            } else if (Build.MANUFACTURER.equalsIgnoreCase("vivo")) {
                AUTOSTART_PACKAGE_NAME = "com.vivo.permissionmanager";
                AUTOSTART_ACTIVITY_NAME = "com.vivo.permissionmanager.activity.BgStartUpManagerActivity";
                ShowDialog(SecondSplashActivity.this);
            } else if (Build.MANUFACTURER.equalsIgnoreCase("huawei")) {
                AUTOSTART_PACKAGE_NAME = "com.huawei.systemmanager";
                AUTOSTART_ACTIVITY_NAME = "com.huawei.systemmanager.optimize.process.ProtectActivity";
                ShowDialog(SecondSplashActivity.this);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkStoragePermissions();
        }
    }

    /**
     * Request code 1 brings the user's answer back to onRequestPermissionsResult.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(
                SecondSplashActivity.this,
                new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                },
                REQUEST_ID_ASK_PERMISSIONS);
    }

    private static final int REQUEST_ID_ASK_PERMISSIONS = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1020 is the request code used when starting ThirdSplashActivity. A RESULT_OK from it
        // finishes this screen as well. 1023 is handled the same way.
        if (requestCode == 1020 && resultCode == RESULT_OK) {
            finish();
        } else if (requestCode == 1023 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {

        switch (requestCode) {
            case REQUEST_ID_ASK_PERMISSIONS: {
                boolean RaadStoragePer = false, CameraPer = false;
                // An empty grantResults array means the request was interrupted, and nothing is
                // done. When not granted, the permission is requested again right away, unless
                // the user chose not to be asked again.
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        RaadStoragePer = true;
                        // The app folder is created only once the permission is granted.
                        createAppFolder();
                    }
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        CameraPer = true;
                    }
                    if (RaadStoragePer && CameraPer) {
                    } else if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        requestPermission();
                    }
                    return;
                }
            }
        }
    }

    private void createAppFolder() {
        Globals.createDirIfNotExists(getResources().getString(R.string.app_name));
    }

    private void ShowDialog(Context context) {
        // A translucent dialog that cannot be cancelled, so only the OK button closes it.
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.ad_dailog_permission);
        dialog.setCancelable(false);
        zoomin = AnimationUtils.loadAnimation(SecondSplashActivity.this, R.anim.ad_zoomin);
        zoomout = AnimationUtils.loadAnimation(SecondSplashActivity.this, R.anim.ad_zoomout);
        textView = dialog.findViewById(R.id.textView);
        // When the zoom-in ends, the listener starts the zoom-out. The zoom-out listener does
        // nothing, so the pair plays once.
        textView.startAnimation(zoomin);
        zoomin.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                textView.startAnimation(zoomout);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        zoomout.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        TextView txtDescription2 = dialog.findViewById(R.id.txtDescription2);
        // The app name is filled into the format placeholder of the description2 string.
        txtDescription2.setText(String.format(getString(R.string.description2), getString(R.string.app_name)));
        dialog.findViewById(R.id.txtOk).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    Intent intent = new Intent();
                    // Targets the maker's settings screen directly and passes this package name as
                    // "extra_pkgname". The queryIntentActivities check starts the screen only if
                    // it resolves on this device.
                    intent.setComponent(new ComponentName(AUTOSTART_PACKAGE_NAME, AUTOSTART_ACTIVITY_NAME));
                    intent.putExtra("extra_pkgname", getPackageName());
                    List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    if (list.size() > 0) {
                        startActivity(intent);
                    }
                } catch (ActivityNotFoundException e) {
                    Log.e(" ", "Failed to launch AutoStart Screen ", e);
                } catch (Exception e) {
                    Log.e(" ", "Failed to launch AutoStart Screen ", e);
                } finally {
                    // Runs whether or not the screen opened, so the dialog is dismissed and
                    // "isPermission" is set to true in every case, and the prompt is not shown
                    // again.
                    dialog.dismiss();
                    Globals.setPrefBoolean(SecondSplashActivity.this, "isPermission", true);
                }
            }
        });

        dialog.show();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.e("Low_Memory", "SecondSplashActivity low memory jdoe");
    }

    private void bindview() {
        rvApplist = findViewById(R.id.rvApplist);
        app_of_day = findViewById(R.id.app_of_day);
        app_of_day.setOnClickListener(this);

        iv_start = findViewById(R.id.iv_start);
        iv_start.setOnClickListener(this);
        iv_rate = findViewById(R.id.iv_rate);
        iv_rate.setOnClickListener(this);
        iv_share = findViewById(R.id.iv_share);
        iv_share.setOnClickListener(this);
        iv_more = findViewById(R.id.iv_more);
        iv_more.setOnClickListener(this);
        iv_privacy = findViewById(R.id.iv_privacy);
        iv_privacy.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.app_of_day:
                Intent intent = new Intent(SecondSplashActivity.this, TodayAppsActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_start:
                // The request code must match the 1020 handled in onActivityResult for this screen
                // to finish after a successful result.
                startActivityForResult(new Intent(SecondSplashActivity.this, ThirdSplashActivity.class), 1020);
                break;
            case R.id.iv_rate:
                // gotoStore catches a missing handler for the market: URI and shows a toast
                // instead.
                gotoStore("market://details?id=" + this.getPackageName());
                break;
            case R.id.iv_share:
                share();
                break;
            case R.id.iv_more:
                try {
                    // Globals.accountLink may have been replaced by the cached JSON's "ac_link" in
                    // showMoreApps. Any failure to start the view shows the toast.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Globals.accountLink)));
                } catch (Exception e) {
                    Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_privacy:
                Intent i = new Intent(SecondSplashActivity.this, WebActivity.class);
                startActivity(i);
                break;
            default:
                break;
        }
    }

    private void share() {
        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.mipmap.banner);

        // The file is always image.png in the external cache directory, so each share overwrites
        // the previous image.
        File f = new File(this.getExternalCacheDir() + "/" + "image" + ".png");
        try {
            FileOutputStream outStream = new FileOutputStream(f);
            // PNG is lossless, so the quality value of 100 has no effect. Any write failure is
            // rethrown as a RuntimeException.
            bm.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.flush();
            outStream.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + this.getPackageName());
        // On API 23 and later the file is shared through a FileProvider whose authority is the
        // package name plus ".provider", which must match the provider declared for the app; older
        // versions use a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            urishare = FileProvider.getUriForFile(SecondSplashActivity.this,
                    SecondSplashActivity.this.getPackageName() + ".provider", f);
        } else {
            urishare = Uri.fromFile(f);
        }
        shareIntent.putExtra(Intent.EXTRA_STREAM, urishare);
        startActivity(Intent.createChooser(shareIntent, "Share Image using"));
    }

    private void setRecyclerviewLayout() {
        rvApplist.setHasFixedSize(true);
        // Three columns, scrolling vertically.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        rvApplist.setLayoutManager(layoutManager);
    }

    public void setNetworkdetail() {

        // Online, a non-empty cached splash list is shown at once and then refreshed. The exit
        // list is requested only while it is empty, so once filled it is not fetched again.
        if (Globals.CheckNet(this)) {
            if (Globals.splashAppList.size() > 0) {
                setRecyclerView(Globals.splashAppList);
            }
            requestAppList();
            if (Globals.exitAppList.size() <= 0) {
                requestAppListExit();
            }
        } else {
            showMoreApps();
        }
    }

    private void setRecyclerView(ArrayList<AppList> lstAppLists) {
        rvApplist.setVisibility(View.VISIBLE);
        objAppListAdapter = new AppListAdapterSplash(this, lstAppLists);
        rvApplist.setAdapter(objAppListAdapter);
    }

    private void requestAppList() {
        objAppListJSONParser.SelectAllApps(this, Globals.splashstr, false);
    }

    private void requestAppListExit() {
        objAppListJSONParser.SelectAllApps(this, Globals.exitstr, true);
    }

    // Offline: show the app list from the cached splash response
    private void showMoreApps() {
        // The cached response is stored under "splash_json". When it is missing or empty, the grid
        // is left as it is.
        String strResponse = Globals.getPrefString(this, "splash_json");
        if (!TextUtils.isEmpty(strResponse)) {
            try {
                JSONObject json = new JSONObject(strResponse);
                // getBoolean throws if "status" is absent, and the catch below absorbs it.
                // optString returns "" for a missing key, so only a non-empty link replaces the
                // global one.
                if (json.getBoolean("status")) {
                    if (json.optString("ac_link") != null && !TextUtils.isEmpty(json.optString("ac_link"))) {
                        Globals.accountLink = json.optString("ac_link");
                    }

                    if (json.optString("privacy_link") != null && !TextUtils.isEmpty(json.optString("privacy_link"))) {
                        Globals.privacyPolicy = json.optString("privacy_link");
                    }

                    JSONArray jArray = json.getJSONArray("data");
                    // An empty "data" array leaves the grid unchanged.
                    if (jArray.length() != 0) {
                        ArrayList<AppList> appList = objAppListJSONParser.SetAppListPropertiesFromJSONArray(jArray);
                        setRecyclerView(appList);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
    }

    public void gotoStore(String url) {
        Uri uri = Uri.parse(url);
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void OnAppListReceived(ArrayList<AppList> appMasters, boolean isExit) {
        // For the splash list, a null or empty reply is replaced by a new empty list, and the grid
        // is still rebuilt and shown empty. For the exit list the data is only stored, never
        // displayed here.
        if (!isExit) {
            if (appMasters != null && appMasters.size() > 0) {
                Globals.splashAppList = appMasters;
                setRecyclerView(appMasters);
            } else {
                Globals.splashAppList = new ArrayList<>();
                setRecyclerView(Globals.splashAppList);
            }
        } else {
            if (appMasters != null && appMasters.size() > 0) {
                Globals.exitAppList = appMasters;
            } else {
                Globals.exitAppList = new ArrayList<>();
            }
        }
    }

    /**
     * A new receiver is created on each onResume, so the one unregistered in onPause is always the
     * latest registered.
     */
    private NetworkChangeReceiver mNetworkBroadcastReceiver;

    @Override
    protected void onResume() {
        super.onResume();
        // The folder is checked on every resume, not only after the permission grant.
        createAppFolder();
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
        // Must be balanced by the unregisterReceiver in onPause. Unregistering a receiver that was
        // never registered throws IllegalArgumentException.
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mNetworkBroadcastReceiver);
    }
}
