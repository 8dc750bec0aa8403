/*
 * Adds the two list fragments once, one for installed apps and one for the folder on external
 * storage named by the app_name string, and passes ExitActivity's answer up to whatever started
 * this screen.
 */
package com.pelnotra.musicmedia.dualspace.splashexit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;

import com.pelnotra.musicmedia.dualspace.R;
import com.pelnotra.musicmedia.dualspace.home.ListAppFragment;

import java.io.File;

/**
 * The app's home after the splash: the installed apps and the APK files in the app's folder. Back
 * opens ExitActivity; a confirmed exit closes this screen with RESULT_OK.
 */
public class ThirdSplashActivity extends AppCompatActivity {

    /**
     * Request code that matches the exit screen's result to this screen in onActivityResult.
     */
    private static final int REQUEST_EXIT = 1021;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_activity_third_splash);
        // After a restore the fragment manager has re-added both fragments itself, so adding them
        // again would stack duplicates.
        if (savedInstanceState == null) {
            // The scanned folder is the app_name string under external storage with all its
            // subfolders; for example a name "X" gives <external storage>/X.
            String folder = getString(R.string.app_name);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.installed_apps, ListAppFragment.newInstance(null))
                    .add(R.id.storage_apps, ListAppFragment.newInstance(
                            new File(Environment.getExternalStorageDirectory(), folder)))
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        // The default back behaviour is replaced, so back alone never closes this screen.
        startActivityForResult(new Intent(this, ExitActivity.class), REQUEST_EXIT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancelled exit screen, leaves the home open.
        if (requestCode == REQUEST_EXIT && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
