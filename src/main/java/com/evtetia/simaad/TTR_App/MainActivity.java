/*
 * Wires twelve menu buttons, each to start one screen with an empty Search extra, and reapplies
 * the saved language on every resume.
 */
package com.evtetia.simaad.TTR_App;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.util.Locale;

/**
 * The app's menu: one button for each screen a user opens on purpose. It stays under the screens
 * it opens, so back returns here; StickReaderWIFIActivity's back brings it to the front.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Uses the sLanguage preference, or "Fa" when it is unset, as the default locale so resources
     * read later follow it.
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
        setContentView(R.layout.activity_main);
        // The list screens read a "Search" extra; the others ignore it.
        SetButton(R.id.btnAnimals, AnimalsActivity.class);
        SetButton(R.id.btnSheeps, SheepsActivity.class);
        SetButton(R.id.btnMilkRecords, MilkRecords.class);
        SetButton(R.id.btnFishRecords, FishRecords.class);
        SetButton(R.id.btnSurveys, SurveysActivity.class);
        SetButton(R.id.btnTagChanges, TagChangesActivity.class);
        SetButton(R.id.btnFarms, FarmsActivity.class);
        SetButton(R.id.btnSelectLocation, SelectLocatinActivity.class);
        SetButton(R.id.btnReader, StickReaderWIFIActivity.class);
        SetButton(R.id.btnSetting, SettingWIFIActivity.class);
        SetButton(R.id.btnAbout, AboutActivity.class);
        SetButton(R.id.btnImageSite, ImageSite.class);
    }

    /**
     * The screen class is captured as final so the click listener can use it after SetButton
     * returns.
     */
    private void SetButton(int id, final Class<?> screen) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent main_intent = new Intent(MainActivity.this, screen);
                main_intent.putExtra("Search", "");
                // The menu itself is not finished, so it remains in the back stack.
                startActivity(main_intent);
            }
        });
    }
}
