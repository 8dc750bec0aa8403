/*
 * Shows a terms-acceptance screen on first run, or a loading layout once the terms were accepted,
 * and then moves on to SecondSplashActivity. onCreate binds the views, sets visibility from the
 * stored "checkTerms" flag, starts loading an interstitial ad, requests the splash app list and
 * sends the app token at most once. The flag Ad_Show is shared by the start button, the ad
 * listener callbacks and the two navigation methods. Whichever path navigates first clears it, so
 * a later delayed callback does not launch the next screen again.
 */
package com.pelnotra.musicmedia.dualspace.splashexit.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.pelnotra.musicmedia.dualspace.R;
import com.pelnotra.musicmedia.dualspace.splashexit.global.Globals;
import com.pelnotra.musicmedia.dualspace.splashexit.model.AppList;
import com.pelnotra.musicmedia.dualspace.splashexit.parser.AppListJSONParser;
import com.pelnotra.musicmedia.dualspace.splashexit.token.SendAppToken;

import java.util.ArrayList;

public class FirstSplashActivity extends AppCompatActivity implements AppListJSONParser.AppListListener {


    private TextView terms_text;
    private LinearLayout start;
    private CheckBox ckeckbox;
    /**
     * Loaded once in setinit from the "checkTerms" preference. Ticking the box later does not
     * update this field, so automatic advancing happens only on a launch after the terms were
     * accepted.
     */
    private boolean is_checked_terms = false;
    private InterstitialAd interstitialAd;
    /**
     * Set to true in LoadAd and cleared by either navigation method, so it marks whether this
     * screen has already left.
     */
    private boolean Ad_Show;
    private PercentRelativeLayout icon_name_layout, start_layout;
    private RelativeLayout progress_layout;
    private AppListJSONParser objAppListJSONParser;


    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ad_firstsplash_main);
        // findId must run before setinit, because setinit dereferences every view that findId
        // looks up.
        findId();
        setinit();
        LoadAd();
        requestAppList();
        setStoreToken(getResources().getString(R.string.app_name));
    }

    static SharedPreferences sp;
    static SharedPreferences.Editor editor;
    private int i;
    String gm;

    // Sends the app token once; "gm" tracks whether it has been sent
    private void setStoreToken(String appName) {
        // sp is static, so every instance shares the last preferences handle assigned here.
        sp = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        gm = sp.getString("gm", "");
        // On first run "gm" is missing and reads as "". It is seeded with "0" and read back, so
        // the check below sees "0" and sends the token.
        if (i == 0) {
            if (gm.equals("")) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("gm", "0");
                editor.commit();
                gm = sp.getString("gm", "");
            }
        }

        if (Globals.CheckNet(this)) {
            try {
                // "gm" becomes "1" as soon as the send is started, whatever its outcome, so it is
                // not sent again. If execute throws, "gm" stays "0" and the next online launch
                // tries again.
                if (gm.equals("0")) {
                    new SendAppToken(getApplicationContext()).execute(appName);
                    editor = sp.edit();
                    editor.putString("gm", "1");
                    editor.commit();
                }
            } catch (Exception e) {
            }
        }
    }

    private void requestAppList() {
        objAppListJSONParser = new AppListJSONParser();
        // The false flag marks this as the splash list, not the exit list. The reply comes back
        // through OnAppListReceived.
        objAppListJSONParser.SelectAllApps(this, Globals.splashstr, false);
    }


    private void setinit() {
        terms_text.setText(Html.fromHtml("<u>Terms of the Service</u>"));
        terms_text.setTypeface(Globals.setFont(this));
        terms_text.setTextColor(Color.parseColor("#00AEEC"));
        is_checked_terms = Globals.getCheckedTerms(this, "checkTerms");
        // With accepted terms, the start layout is hidden and the icon and name layout is shown;
        // otherwise the reverse.
        if (is_checked_terms) {
            icon_name_layout.setVisibility(View.VISIBLE);
            start_layout.setVisibility(View.GONE);
        } else {
            icon_name_layout.setVisibility(View.GONE);
            start_layout.setVisibility(View.VISIBLE);
        }
        terms_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The terms page opens only after the checkbox is ticked.
                if (ckeckbox.isChecked()) {
                    Intent i = new Intent(FirstSplashActivity.this, WebActivity.class);
                    startActivity(i);
                } else {
                    Toast.makeText(FirstSplashActivity.this, "Please Check Teams Service", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The progress layout appears only when the terms were accepted earlier, since only then
        // does the screen advance by itself.
        if (is_checked_terms) {
            progress_layout.setVisibility(View.VISIBLE);
        } else {
            progress_layout.setVisibility(View.GONE);
        }
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ckeckbox.isChecked()) {
                    // Persisting the tick lets the next launch skip this start layout. HomeScreen
                    // clears Ad_Show before the ad is shown.
                    Globals.setPrefBoolean(FirstSplashActivity.this, "checkTerms", ckeckbox.isChecked());
                    HomeScreen();
                    interstitialAd.show();

                } else {
                    Toast.makeText(FirstSplashActivity.this, "Please Check Teams Service", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void findId() {
        terms_text = findViewById(R.id.terms_text);
        start = findViewById(R.id.start);
        ckeckbox = findViewById(R.id.ckeckbox);
        progress_layout = findViewById(R.id.progress_layout);
        icon_name_layout = findViewById(R.id.icon_name_layout);
        start_layout = findViewById(R.id.start_layout);
    }

    @Override
    public void OnAppListReceived(ArrayList<AppList> appMasters, boolean isExit) {

    }

    /**
     * An empty override means the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    private void LoadAd() {
        interstitialAd = new InterstitialAd(FirstSplashActivity.this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_inter));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        Ad_Show = true;
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Acts only if no navigation has happened yet. After 3000 ms it advances and shows
                // the ad, but only when the terms were accepted on an earlier launch.
                if (interstitialAd.isLoaded() && Ad_Show) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (is_checked_terms) {
                                HomeScreenWithoutFinish();
                                Ad_Show = false;
                                interstitialAd.show();

                            }
                        }
                    }, 3000);
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // Example: the load fails 1 s after onCreate, so the runnable runs at about 4 s.
                // It navigates only if the terms were accepted and nothing has navigated yet.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (is_checked_terms && Ad_Show) {
                            HomeScreen();
                        }
                    }
                }, 3000);
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }
        });
    }

    private void HomeScreenWithoutFinish() {
        Ad_Show = false;
        startActivity(new Intent(FirstSplashActivity.this, SecondSplashActivity.class));
        finish();
    }

    /**
     * Clearing Ad_Show first keeps a pending failure runnable from starting SecondSplashActivity a
     * second time.
     */
    private void HomeScreen() {
        Ad_Show = false;
        startActivity(new Intent(FirstSplashActivity.this, SecondSplashActivity.class));
        finish();
    }
}
