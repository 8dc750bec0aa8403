/*
 * Loads the privacy link that AppListJSONParser last stored in Globals into a WebView.
 */
package com.pelnotra.musicmedia.dualspace.splashexit.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelnotra.musicmedia.dualspace.R;
import com.pelnotra.musicmedia.dualspace.splashexit.global.Globals;

/**
 * Shows the page at Globals.privacyPolicy.
 */
public class WebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_activity_web);
        WebView webView = findViewById(R.id.web_view);
        // With a WebViewClient set, links open inside this WebView rather than in a browser app.
        webView.setWebViewClient(new WebViewClient());
        // Before any promo list has been fetched the link is null and the page stays blank.
        if (Globals.privacyPolicy != null) {
            webView.loadUrl(Globals.privacyPolicy);
        }
    }
}
