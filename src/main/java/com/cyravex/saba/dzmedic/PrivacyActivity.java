package com.cyravex.saba.dzmedic;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Shows the bundled privacy page in a WebView. The up caret returns to the previous screen.
 */
public class PrivacyActivity extends AppCompatActivity {
    private static String TAG = "DZMEDIC_PRIVACY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        this.setTitle("Politique de confidentialité");

        //Permet d'afficher le caret (^) en haut à gauche. En cliquant sur cette icone on retourne à l'écran précédent.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Show the privacy page
        WebView myWebView = (WebView) findViewById(R.id.wv_browser);
        final WebSettings webSettings = myWebView.getSettings();
        // JavaScript is enabled for privacy.html, which is loaded from the app's assets folder
        // rather than the network.
        webSettings.setJavaScriptEnabled(true);

        myWebView.loadUrl("file:///android_asset/privacy.html");

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
