/*
 * Exit confirmation screen with two promoted-app lists and rating prompts. The No button closes
 * the screen. The Yes button opens a full-screen thank-you dialog whose exit action closes the
 * screen with RESULT_OK. A three-column vertical grid shows the exit list and a single-row
 * horizontal list shows the splash list. When online, each list comes from the Globals cache or
 * from an AppListJSONParser request that answers through OnAppListReceived. When offline, each
 * list is parsed from JSON stored in preferences. One second after creation a rate prompt appears
 * unless its flag is stored. A connectivity receiver is registered only between onResume and
 * onPause.
 */
package com.pelnotra.musicmedia.dualspace.splashexit.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.InterstitialAd;
import com.pelnotra.musicmedia.dualspace.R;
import com.pelnotra.musicmedia.dualspace.splashexit.adapter.AppListAdapterBack;
import com.pelnotra.musicmedia.dualspace.splashexit.adapter.AppListAdapterExitHorizontal;
import com.pelnotra.musicmedia.dualspace.splashexit.global.Globals;
import com.pelnotra.musicmedia.dualspace.splashexit.model.AppList;
import com.pelnotra.musicmedia.dualspace.splashexit.parser.AppListJSONParser;
import com.pelnotra.musicmedia.dualspace.splashexit.reciever.NetworkChangeReceiver;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements AppListListener so both parsers report back through OnAppListReceived, where the
 * isExit flag tells the two lists apart.
 */
public class ExitActivity extends BaseActivity implements AppListJSONParser.AppListListener {

    /**
     * Backing list of the grid adapter; setRecyclerView refills it in place instead of keeping the
     * caller's list.
     */
    ArrayList<AppList> appList;
    RecyclerView grid_list;
    private Dialog thankYouDialog, ratePrompt;
    private AppListAdapterExitHorizontal objAppListAdapter;
    private ImageView txtPrivacyPolicy;
    private TextView no, yes;
    private LinearLayout horizontal_recycler;
    private CardView my_creation_apps_layout;
    /**
     * Copy of the stored rate flag, read again inside the delayed runnable just before the prompt
     * would show.
     */
    private boolean Rate_Dialog = false;
    private InterstitialAd mBaseInterstitialAd;
    /**
     * A new receiver is built on every resume and unregistered on pause, so this field always
     * holds the one currently registered.
     */
    BroadcastReceiver mNetworkBroadcastReceiver;

    /**
     * One parser per list, so the exit and splash requests and parses never share an instance.
     */
    AppListJSONParser objAppListJSONParserExitData, objAppListJSONParserSplashData;
    private RecyclerView rvSplashApps;
    private GridLayoutManager layoutManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ad_activity_exit);


        // Both parsers must exist before setNetworkdetail, because its online and offline paths
        // both use them.
        objAppListJSONParserSplashData=new AppListJSONParser();
        objAppListJSONParserExitData=new AppListJSONParser();


        // Order matters here. bindConfirmExit looks up grid_list and the section layouts that
        // setRecyclerExitData and setRecyclerView use. setRecyclerSplashData looks up rvSplashApps
        // before setNetworkdetail can fill it.
        bindConfirmExit();
        setRecyclerSplashData();
        setRecyclerExitData();
        setNetworkdetail();


        Handler handler = new Handler();
        // The rate prompt appears after 1000 ms unless the "Rate_Dialog" flag is already stored
        // or the screen is already finishing.
        handler.postDelayed(new Runnable() {
            public void run() {
                Rate_Dialog = Globals.getRateClick(ExitActivity.this, "Rate_Dialog");
                if (!Rate_Dialog && !isFinishing()) {
                    rateDialog();
                }
            }
        }, 1000);


    }


    private void setRecyclerExitData() {
        grid_list.setHasFixedSize(true);
        // Three columns, scrolling vertically.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        grid_list.setLayoutManager(layoutManager);
    }

    private void bindConfirmExit() {
        appList = new ArrayList<>();
        grid_list = findViewById(R.id.gvAppList);

        no = findViewById(R.id.btnNo);
        yes = findViewById(R.id.btnYes);
        my_creation_apps_layout = findViewById(R.id.my_creation_apps_layout);
        horizontal_recycler = findViewById(R.id.horizontal_recycler);
        // Both sections start hidden and become visible only when a non-empty list arrives.
        my_creation_apps_layout.setVisibility(View.GONE);
        horizontal_recycler.setVisibility(View.GONE);

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // thankYouDialog is created in thanksDialog() at the end of bindConfirmExit, so it
                // exists before this can be clicked.
                thankYouDialog.show();

            }
        });

        txtPrivacyPolicy = findViewById(R.id.txtPrivacyPolicy);
        txtPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The privacy page opens only when the device is online and a privacy link has
                // been read from the JSON. A missing link also shows the no-connection toast.
                if (Globals.CheckNet(ExitActivity.this) && Globals.privacyPolicy != null) {
                    Intent i = new Intent(ExitActivity.this, WebActivity.class);
                    startActivity(i);
                } else {
                    Toast.makeText(ExitActivity.this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }

            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing without setResult leaves the caller with the default RESULT_CANCELED,
                // unlike the thank-you dialog's exit action.
                finish();
            }
        });

        // The thank-you dialog and its ad container are built once, up front, so the Yes button
        // only has to show it.
        thanksDialog();


    }

    private void setRecyclerSplashData() {
        rvSplashApps=findViewById(R.id.rv_splash_apps);
        rvSplashApps.setHasFixedSize(true);
        // A span count of 1 with horizontal orientation gives a single scrolling row.
        layoutManager = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
        rvSplashApps.setLayoutManager(layoutManager);
    }

    private void setRecyclerView(final ArrayList<AppList> lstAppLists) {
        // An empty list hides the whole card and leaves the grid's current adapter untouched.
        if (lstAppLists.size() == 0) {
            my_creation_apps_layout.setVisibility(View.GONE);
        } else {
            my_creation_apps_layout.setVisibility(View.VISIBLE);

            // Element references are copied into appList, so the adapter holds this activity's own
            // list and not the caller's (for example Globals.exitAppList).
            appList.clear();
            for (int d = 0; d < lstAppLists.size(); d++) {
                appList.add(lstAppLists.get(d));
            }

            final AppListAdapterBack adapterApp = new AppListAdapterBack(ExitActivity.this, appList);

            // Setting the adapter goes through runOnUiThread; when already on the UI thread it
            // runs at once.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    grid_list.setAdapter(adapterApp);
                }
            });

            grid_list.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Fills the horizontal app list in shuffled order, hiding it when the list is empty.
     */
    private void setRecyclerViewHorizontal(ArrayList<AppList> lstAppLists) {
        if (lstAppLists.size() == 0) {
            horizontal_recycler.setVisibility(View.GONE);
        } else {
            horizontal_recycler.setVisibility(View.VISIBLE);

            // The shuffle reorders the passed list in place. When that list is
            // Globals.splashAppList, the cached order changes too on every call.
            Collections.shuffle(lstAppLists);
            rvSplashApps.setVisibility(View.VISIBLE);
            objAppListAdapter = new AppListAdapterExitHorizontal(ExitActivity.this, lstAppLists);
            rvSplashApps.setAdapter(objAppListAdapter);

        }
    }

    @Override
    public void onBackPressed() {
        // Back never finishes this screen. It only dismisses a showing rate prompt, and otherwise
        // does nothing.
        if (ratePrompt != null && ratePrompt.isShowing()) {
            ratePrompt.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
        // Registered in onResume and unregistered in onPause, so the two calls always pair up.
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mNetworkBroadcastReceiver);
    }

    @SuppressLint("LongLogTag")
    public void setNetworkdetail() {

        // Online, both lists are requested, and any non-empty cached Globals list is shown right
        // away. Offline, the cached JSON responses are parsed instead.
        if (Globals.CheckNet(this)) {

            requestAppListExit();
            requestAppListSplash();

            // Globals.exitAppList is filled by OnAppListReceived after an earlier fetch, so a
            // repeat visit can show it without waiting.
            if (Globals.exitAppList.size() > 0) {
                setRecyclerView(Globals.exitAppList);
            } else {
                requestAppListExit();
            }

            if (Globals.splashAppList.size() > 0) {
                setRecyclerViewHorizontal(Globals.splashAppList);
            } else {
                requestAppListSplash();
            }
        } else {
            showMoreApps();
            showMoreAppsSplash();
        }
    }

    @SuppressLint("LongLogTag")
    private void showMoreApps() {

        // The stored exit response must hold a boolean status, optional ac_link and privacy_link
        // strings, and a data array. A missing status or data key throws JSONException, which is
        // caught, so nothing is shown.
        String strResponse = Globals.getPrefString(this, "exit_json");
        if (!TextUtils.isEmpty(strResponse)) {
            JSONObject json;
            try {
                json = new JSONObject(strResponse);
                final boolean status = json.getBoolean("status");
                if (status) {
                    // optString returns an empty string for a missing key, so the emptiness check
                    // decides whether the global link is overwritten.
                    if (json.optString("ac_link") != null && !TextUtils.isEmpty(json.optString("ac_link"))) {
                        Globals.accountLink = json.optString("ac_link");
                    }
                    if (json.optString("privacy_link") != null && !TextUtils.isEmpty(json.optString("privacy_link"))) {
                        Globals.privacyPolicy = json.optString("privacy_link");
                    }
                    JSONArray jArray = json.getJSONArray("data");
                    // An empty data array leaves the grid section hidden, as bindConfirmExit set
                    // it.
                    if (jArray.length() != 0) {
                        ArrayList<AppList> appList = objAppListJSONParserExitData.SetAppListPropertiesFromJSONArray(jArray);
                        Log.e("setRecyclerView Moreapps",":===="+appList.size());
                        setRecyclerView(appList);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void showMoreAppsSplash() {
        // Same parsing as showMoreApps but from the splash_json preference, and the result goes to
        // the horizontal row. Either response can overwrite the shared account and privacy links.
        String strResponse = Globals.getPrefString(this, "splash_json");
        if (!TextUtils.isEmpty(strResponse)) {
            JSONObject json;
            try {
                json = new JSONObject(strResponse);
                final boolean status = json.getBoolean("status");
                if (status) {
                    if (json.optString("ac_link") != null && !TextUtils.isEmpty(json.optString("ac_link"))) {
                        Globals.accountLink = json.optString("ac_link");
                    }
                    if (json.optString("privacy_link") != null && !TextUtils.isEmpty(json.optString("privacy_link"))) {
                        Globals.privacyPolicy = json.optString("privacy_link");
                    }
                    JSONArray jArray = json.getJSONArray("data");
                    if (jArray.length() != 0) {
                        ArrayList<AppList> appList = objAppListJSONParserSplashData.SetAppListPropertiesFromJSONArray(jArray);
                        setRecyclerViewHorizontal(appList);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void requestAppListSplash() {
        // Uses the splash parser with Globals.splashstr and false. requestAppListExit uses the
        // exit parser, Globals.exitstr and true.
        objAppListJSONParserSplashData.SelectAllApps(this, Globals.splashstr, false);
    }

    private void requestAppListExit() {
        objAppListJSONParserExitData.SelectAllApps(this, Globals.exitstr, true);
    }

    @SuppressLint("LongLogTag")
    @Override
    public void OnAppListReceived(ArrayList<AppList> appMasters, boolean isExit) {
        // A null or empty exit result stores an empty list, not null, and hides the grid section
        // through setRecyclerView's empty branch.
        if (isExit) {
            if (appMasters != null && appMasters.size() > 0) {
                // Caching the list lets a later setNetworkdetail call show it immediately.
                Globals.exitAppList = appMasters;
                Log.e("setRecyclerView OnAppListReceived appmastresize > 0",":===="+appList.size());
                setRecyclerView(appMasters);
            } else {
                Log.e("setRecyclerView OnAppListReceived appmastresize < 0",":===="+appList.size());
                Globals.exitAppList = new ArrayList<>();
                setRecyclerView(Globals.exitAppList);
            }
        }

        // The splash result follows the same rule: a non-empty list is cached and shown, and
        // anything else caches an empty list and hides the row.
        if (!isExit) {
            if (appMasters != null && appMasters.size() > 0) {
                Globals.splashAppList = appMasters;
                setRecyclerViewHorizontal(appMasters);
            } else {
                Globals.splashAppList = new ArrayList<>();
                setRecyclerViewHorizontal(Globals.splashAppList);
            }
        }
    }

    private void thanksDialog() {
        // A translucent full-screen theme, with the content stretched to match the screen, so the
        // dialog covers the whole activity.
        thankYouDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        thankYouDialog.setContentView(R.layout.ad_dailog_thank_you);
        thankYouDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // Back key-down and every other key are consumed. Back key-up falls through to the
        // dialog's default handling, which cancels the dialog while the activity stays open.
        thankYouDialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                if(i == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP)
                    return false; // Let the back key release through
                return true; // Consume other button presses
            }
        });

        Typeface type = Typeface.createFromAsset(getAssets(), "teen.ttf");

        LinearLayout native_ad_container = thankYouDialog.findViewById(R.id.native_ad_container);

        TextView exit_msg = thankYouDialog.findViewById(R.id.exit_msg);
        TextView txt1 = thankYouDialog.findViewById(R.id.txt1);
        exit_msg.setTypeface(Typeface.createFromAsset(getAssets(), "BreeSerif-Regular.ttf"));
        txt1.setTypeface(Typeface.createFromAsset(getAssets(), "BreeSerif-Regular.ttf"));
        // Wraps the app name in heart characters.
        exit_msg.setText("\u2665" + " For using " + getString(R.string.app_name) + " " + "\u2665");

        TextView exit_dialog = thankYouDialog.findViewById(R.id.exit_dialog);
        exit_dialog.setTypeface(type);
        exit_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                thankYouDialog.dismiss();

                // Only this exit path reports RESULT_OK to a caller that started this screen for a
                // result.
                setResult(RESULT_OK);
                finish();
            }
        });

        TextView send_feedback = thankYouDialog.findViewById(R.id.send_feedback);
        send_feedback.setTypeface(type);
        send_feedback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // Feedback opens the store listing and leaves the thank-you dialog open.
                gotoStoreRate();
            }
        });

        // The dialog's own container is passed, so the ad appears inside the thank-you dialog.
        showAdmobAdvanceBig(native_ad_container);
    }

    public void gotoStoreRate() {
        // Builds a market: URI from this package's name. When no installed app can handle it,
        // ActivityNotFoundException is caught and a toast is shown.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }


    private void rateDialog() {
        // Each call builds a new dialog and overwrites the field that onBackPressed checks.
        ratePrompt = new Dialog(this, android.R.style.Theme_Translucent);
        ratePrompt.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ratePrompt.setContentView(R.layout.ad_layout_rate);
        ratePrompt.setCancelable(true);
        // The prompt can be cancelled with back but not by touching outside it.
        ratePrompt.setCanceledOnTouchOutside(false);


        ImageView ic_close = ratePrompt.findViewById(R.id.ic_close);
        ic_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ratePrompt.dismiss();
            }
        });


        ImageView ic_rate = ratePrompt.findViewById(R.id.ic_rate);
        ic_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is stored before the store is launched, so the prompt stays off on
                // later visits even if the launch fails.
                Globals.setRateClick(ExitActivity.this, "Rate_Dialog", true);

                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(myAppLinkToMarket);
                    // The prompt is dismissed only after a successful launch; on failure it stays
                    // open behind the toast.
                    ratePrompt.dismiss();

                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }

            }
        });
        ratePrompt.show();
    }

}
