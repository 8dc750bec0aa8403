/*
 * Shows a full-screen grid of promoted apps and opens the chosen app's link in whatever app
 * handles it. On create it shows a progress overlay, starts loading a full-screen interstitial ad
 * and then fills the grid. When online it first shows any list already held in
 * Globals.splashAppList and asks AppListJSONParser for a fresh one. OnAppListReceived, the
 * listener method passed with that request, stores and shows the result. When offline it rebuilds
 * the list from JSON saved under the "splash_json" preference. A connectivity receiver is
 * registered in onResume and removed in onPause.
 */
package com.pelnotra.musicmedia.dualspace.splashexit.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.pelnotra.musicmedia.dualspace.R;
import com.pelnotra.musicmedia.dualspace.splashexit.adapter.AppListAdapterToday;
import com.pelnotra.musicmedia.dualspace.splashexit.global.Globals;
import com.pelnotra.musicmedia.dualspace.splashexit.model.AppList;
import com.pelnotra.musicmedia.dualspace.splashexit.parser.AppListJSONParser;
import com.pelnotra.musicmedia.dualspace.splashexit.reciever.NetworkChangeReceiver;
import com.pelnotra.musicmedia.dualspace.splashexit.view.MyGridView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TodayAppsActivity extends AppCompatActivity implements AppListJSONParser.AppListListener {
    private AppListAdapterToday objAppListAdapter;
    private MyGridView rvApplist;
    AppListJSONParser objAppListJSONParser;
    ArrayList<AppList> appList;
    /**
     * Kept in a field so onAdLoaded can check isAdLoaded on the same instance before showing it.
     */
    private InterstitialAd interstitialAd;

    /**
     * onPause unregisters exactly this instance, so it is replaced on every onResume and each
     * registration is paired with one unregister.
     */
    BroadcastReceiver mNetworkBroadcastReceiver;
    /**
     * Overlay shown while the ad loads. It is hidden by whichever comes first: the ad loading, two
     * seconds after an ad error, or the five-second timer.
     */
    private RelativeLayout ll_Ad_Progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ad_activity_today_apps);

        ll_Ad_Progress = findViewById(R.id.ll_Ad_Progress);
        ll_Ad_Progress.setVisibility(View.VISIBLE);
        // Fallback that hides the overlay even if the ad neither loads nor reports an error.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ll_Ad_Progress.setVisibility(View.GONE);
            }
        }, 5000);
        showFbFullAd();
        objAppListJSONParser=new AppListJSONParser();
        // bindview must run before setNetworkdetail, because setRecyclerView uses
        // rvApplist.
        bindview();
        setNetworkdetail();
    }

    private void bindview() {
        appList = new ArrayList<>();
        rvApplist = findViewById(R.id.rvApplist);
    }

    /**
     * Builds a new adapter on every call and replaces the previous one, so online the grid can be
     * set twice: once from the cached list and again from the fresh one. The click handler reads
     * from the same list the adapter shows, so a position always maps to the tapped item.
     */
    private void setRecyclerView(final ArrayList<AppList> lstAppLists) {
        rvApplist.setVisibility(View.VISIBLE);
        objAppListAdapter = new AppListAdapterToday(TodayAppsActivity.this, lstAppLists);
        rvApplist.setAdapter(objAppListAdapter);
        rvApplist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // If no installed app handles the URL, startActivity throws
                    // ActivityNotFoundException; a toast replaces the crash.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(lstAppLists.get(position).getAppUrl())));
                } catch (android.content.ActivityNotFoundException anfe) {
                    Toast.makeText(TodayAppsActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    public void setNetworkdetail() {
        //Network Check
        if(Globals.CheckNet(TodayAppsActivity.this)) {
            // Showing the cached list right away keeps the grid filled while the request is
            // pending; a later result replaces it.
            if(Globals.splashAppList.size()>0){
                setRecyclerView(Globals.splashAppList);
            }
            requestAppList();
        } else {
            showMoreApps();
        }
    }

    private void requestAppList() {
        // The false flag marks this as the splash list, and OnAppListReceived uses it to decide
        // which Globals list to update and whether to redraw the grid.
        objAppListJSONParser.SelectAllApps(TodayAppsActivity.this,Globals.splashstr,false);
    }
    private void requestAppListExit() {
        // With true, the result only updates Globals.exitAppList and leaves the grid alone.
        objAppListJSONParser.SelectAllApps(TodayAppsActivity.this,Globals.exitstr,true);
    }

    /**
     * Get all more apps list
     */
    private void showMoreApps() {
        // An empty or missing saved response shows nothing.
        String strResponse = Globals.getPrefString(TodayAppsActivity.this,"splash_json");
        if(!TextUtils.isEmpty(strResponse)) {
                try {
                    JSONObject json = new JSONObject(strResponse);
                    // Expects an object with "status", optional "ac_link" and "privacy_link", and
                    // a "data" array. The links overwrite Globals only when non-empty, so earlier
                    // values survive. A missing "status" or "data" key throws JSONException, which
                    // is caught below and leaves the grid as it was.
                    if (json.getBoolean("status")) {
                        if(json.optString("ac_link") != null && !TextUtils.isEmpty(json.optString("ac_link")) ){
                            Globals.accountLink = json.optString("ac_link");
                        }
                        if(json.optString("privacy_link") != null && !TextUtils.isEmpty(json.optString("privacy_link")) ){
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

    /**
     * GO to user App Review Page
     *
     * @param market_uri
     */
    public void gotoStore(String market_uri) {
        Uri uri = Uri.parse(market_uri);
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // check if Google play is installed or not
        try {
            startActivity(myAppLinkToMarket);
        } catch (android.content.ActivityNotFoundException anfe) {
            Toast.makeText(TodayAppsActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void OnAppListReceived(ArrayList<AppList> appMasters, boolean isExit) {
        // For the splash list, a null or empty result becomes an empty list. The grid is then
        // cleared, and later setNetworkdetail calls skip the cached branch because the size is 0.
        if(!isExit) {
            if (appMasters != null && appMasters.size()>0) {
                Globals.splashAppList = appMasters;
                setRecyclerView(appMasters);
            } else {
                Globals.splashAppList = new ArrayList<>();
                setRecyclerView(Globals.splashAppList);
            }
        } else {
            // The exit list is only stored for other screens; nothing here is redrawn.
            if (appMasters != null && appMasters.size()>0) {
                Globals.exitAppList = appMasters;
            } else {
                Globals.exitAppList = new ArrayList<>();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume; the folder name comes from the app_name string.
        createAppFolder();
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(TodayAppsActivity.this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mNetworkBroadcastReceiver);
    }

    private void createAppFolder() {
        Globals.createDirIfNotExists(getResources().getString(R.string.app_name));
    }

    private void showFbFullAd() {
        // The ad placement id is read from the fb_inter string resource.
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_inter));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, final AdError adError) {
                Log.e("hr", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
                // On error the overlay stays up two more seconds instead of vanishing at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ll_Ad_Progress.setVisibility(View.GONE);
                    }
                }, 2000);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The overlay is hidden before the ad is shown, and only when the ad reports it is
                // loaded.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    ll_Ad_Progress.setVisibility(View.GONE);
                    interstitialAd.show();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        interstitialAd.loadAd();
    }

}
