/*
 * Opens one fixed web page in a WebView and reapplies the saved interface language each time the
 * screen resumes.
 */
package com.evtetia.simaad.TTR_App;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Locale;

/**
 * Shows the web site the About text names.
 */
public class AboutActivityWeb extends AppCompatActivity {

    /**
     * The language code saved under sLanguage, or "Fa" when none is saved, becomes the default
     * locale. Resources read after this point use that language.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("com.evtetia.simaad", Context.MODE_PRIVATE);
        String languageToLoad = prefs.getString("sLanguage", "Fa");
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_web);
        WebView webAbout = (WebView) findViewById(R.id.webAbout);
        // Links open inside this view rather than in a browser.
        webAbout.setWebViewClient(new WebViewClient());
        webAbout.loadUrl("http://www.company.example");
    }
}
