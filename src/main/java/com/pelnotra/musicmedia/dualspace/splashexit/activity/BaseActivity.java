package com.pelnotra.musicmedia.dualspace.splashexit.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.pelnotra.musicmedia.dualspace.R;

/**
 * Base of the screens that ask for storage access and show a large AdMob ad.
 */
public class BaseActivity extends AppCompatActivity {

    /** The request code that SecondSplashActivity's onRequestPermissionsResult handles. */
    private static final int REQUEST_ID_ASK_PERMISSIONS = 1;

    public void checkStoragePermissions() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_ID_ASK_PERMISSIONS);
        }
    }

    /** Puts a large ad into the container; the container is hidden when no ad comes. */
    public void showAdmobAdvanceBig(final LinearLayout container) {
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId(getString(R.string.admob_native));
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                container.setVisibility(View.GONE);
            }
        });
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
