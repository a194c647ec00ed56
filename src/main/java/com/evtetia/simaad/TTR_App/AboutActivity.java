/*
 * Shows fixed about text on a button that opens AboutActivityWeb when tapped, and applies the
 * language saved under "sLanguage" each time the screen resumes.
 */
package com.evtetia.simaad.TTR_App;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import java.util.Locale;

public class AboutActivity extends AppCompatActivity {
    @Override
    protected void onResume() {
        super.onResume();

        final SharedPreferences prefs = getApplicationContext().getSharedPreferences("com.evtetia.simaad", Context.MODE_PRIVATE);
        // Unset, the language defaults to "En" here, where the list screens use "Fa".
        String languageToLoad = prefs.getString("sLanguage", "En"); // your language
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        // This runs in onResume, after onCreate has set the layout, so it changes the process
        // default locale and base resources for later lookups rather than text already shown.
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        // The text is built in code, not read from resources, so the locale setting does not
        // change it; each line ends with a blank line.
        String Result = "اپلیکیشن TTR\n\n";
        Result = Result + "نسخه 4\n\n";
        Result = Result + "© 1399 شرکت نمونه (فناوران نمونه)\n\n";
        Result = Result + "تلفن: 00000000 000\n\n";
        Result = Result + "ایمیل: support@company.example\n\n";
        Result = Result + "وب سایت: www.company.example\n\n";
        Result = Result + "کليه حقوق اين نرم افزار براي شرکت نمونه محفوظ مي باشد.\n\n";

        Button btnARegister = (Button) findViewById(R.id.btnARegister);
        btnARegister.setText(Result);


        btnARegister.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent main_intent = new Intent(AboutActivity.this, AboutActivityWeb.class);
                startActivity(main_intent);
            }
        });
    }
}
