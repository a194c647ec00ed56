/*
 * Lists the surveys for the farm and herd codes saved in preferences, filtered by a search text
 * matched as a substring against tag, body number, time, status type and description. The first
 * filter comes from the "Search" extra; later ones run on each text change or a search button
 * press, both through SearchList, which requeries and replaces the list adapter. Tapping a row
 * opens SurveyActivity with that row's id, the new button opens it with "Add", and the reader
 * button opens the WIFI reader screen with "Survey"; each of these finishes this screen.
 */
package com.evtetia.simaad.TTR_App;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.evtetia.simaad.TTR_App.Model.Survey;
import com.evtetia.simaad.TTR_App.adapter.surveysDrawerAdaptor;

import java.util.List;
import java.util.Locale;

public class SurveysActivity extends AppCompatActivity {

    List<Survey> ALSurvey;
    EditText eTxtSearch;

    /**
     * Reapplies the saved language on every resume, with the same preference key and default as
     * the survey form.
     */
    @Override
    protected void onResume() {
        super.onResume();

        SharedPreferences prefs = getApplicationContext().getSharedPreferences("com.evtetia.simaad",
                Context.MODE_PRIVATE);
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

        // SurveyActivity sends an empty string here, which matches every survey of the current
        // farm and herd.
        String search = getIntent().getStringExtra("Search");

        setContentView(R.layout.activity_surveys);

        // Runs before the watcher is attached, so setting the incoming search text below does not
        // filter again. The list starts filtered by it.
        SearchList(search);

        eTxtSearch = (EditText) findViewById(R.id.txtSSearch);
        eTxtSearch.setText(search);

        eTxtSearch.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (!s.equals("")){
                    // Each edit requeries with the whole current text, not just the changed part.
                    SearchList(eTxtSearch.getText().toString());
                }

            }

            public void afterTextChanged(Editable s) {
            }
        });

        Button btnSearch = (Button) findViewById(R.id.btnSSearch);
        btnSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SearchList(eTxtSearch.getText().toString());

            }
        });

        Button btnNew = (Button) findViewById(R.id.btnSNew);
        btnNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent main_intent = new Intent(SurveysActivity.this, SurveyActivity.class);
                main_intent.putExtra("id", "Add");
                startActivity(main_intent);
                finish();
            }
        });

        Button btnReader = (Button) findViewById(R.id.btnSReader);
        btnReader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent main_intent = new Intent(SurveysActivity.this, StickReaderWIFIActivity.class);
                main_intent.putExtra("id", "Survey");
                startActivity(main_intent);
                finish();
            }
        });

    }


    /**
     * Builds a new ALSurvey and a new adapter on every call, so the click listener always reads
     * positions from the latest results.
     */
    private void SearchList(String Where) {

        SharedPreferences prefs = getApplicationContext().getSharedPreferences("com.evtetia.simaad",
                Context.MODE_PRIVATE);
        String FarmCode = prefs.getString("FarmCode", "");
        int HeardCode = prefs.getInt("HeardCode", 0);
        // search text is bound as a parameter, not concatenated into the query
        String like = "%" + Where + "%";
        // Example: Where "12" gives "%12%", matching any survey of this farm and herd whose tag,
        // body number, time, status type or description contains 12; an empty Where gives "%%" and
        // matches all of them.
        ALSurvey = Survey.find(Survey.class,
                "(farmcode = ? and heardcode = ?) and (ertag Like ? or bodynumber Like ? or stime Like ? or statustype Like ? or description Like ? )",
                FarmCode, "" + HeardCode, like, like, like, like, like);
        ListView LVList = (ListView) findViewById(R.id.LVsurveys);
        surveysDrawerAdaptor LVPadapter = new surveysDrawerAdaptor(SurveysActivity.this, ALSurvey);
        LVList.setAdapter(LVPadapter);
        LVList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapter, View v, int
                    position, long arg3) {
                v.setSelected(true);
                // The position indexes ALSurvey directly, which holds because the adapter was
                // built from that same list.
                Survey item = ALSurvey.get(position);
                Intent main_intent = new Intent(SurveysActivity.this, SurveyActivity.class);
                main_intent.putExtra("id", item.getId().toString());
                startActivity(main_intent);
                finish();

            }
        });
    }
}
