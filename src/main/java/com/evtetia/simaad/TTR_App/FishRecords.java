/*
 * Lists stored fish records that match a search substring, and opens the stick reader screen.
 * onCreate first runs a search with the "Search" intent extra, then reruns it whenever the search
 * box text changes or the search button is pressed. SearchList binds the same LIKE pattern to each
 * of nine column conditions in Fish.find, then gives the result to a new adapter on the list.
 * onResume applies the language saved under "sLanguage" (default "Fa") to the base context's
 * resources.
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

import com.evtetia.simaad.TTR_App.Model.Fish;
import com.evtetia.simaad.TTR_App.adapter.fishResordsDrawerAdaptor;

import java.util.List;
import java.util.Locale;

public class FishRecords extends AppCompatActivity {

    /**
     * Result of the latest SearchList call. It is reassigned on each search and passed straight to
     * that search's adapter.
     */
    List<Fish> AFish;
    EditText eTxtSearch;

    /**
     * Runs on each resume, so a language saved in preferences while another screen was active is
     * applied when this one comes back.
     */
    protected void onResume() {
        super.onResume();
        SharedPreferences sharedPref = this.getApplicationContext().getSharedPreferences("com.evtetia.simaad", Context.MODE_PRIVATE);
        String languageToLoad = sharedPref.getString("sLanguage", "Fa"); // your language
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        // Only the locale is set on this new Configuration before it is passed to
        // updateConfiguration.
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // get Search field
        final String search = getIntent().getStringExtra("Search");

        // The layout must be set before SearchList runs, because SearchList looks up LVFRecords
        // with findViewById.
        setContentView(R.layout.activity_fish_records);

        // set passed-in Search
        SearchList(search);

        // set Search field
        eTxtSearch = (EditText) findViewById(R.id.txtFSearch);
        // The listener is added after this setText, so the passed-in text does not search again.
        eTxtSearch.setText(search);
        eTxtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Searches with the box's current text, which is the same text the watcher was
                // handed.
                if (!charSequence.equals("")) {
                    SearchList(eTxtSearch.getText().toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Search Button event
        Button btnSearch = (Button) findViewById(R.id.btnFSearch);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchList(eTxtSearch.getText().toString());
            }
        });

        // New Fish record Button event (no action)
        Button btnNew = (Button) findViewById(R.id.btnFNew);
        btnNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

            }
        });

        // Reader Button event
        Button btnReader = (Button) findViewById(R.id.btnFReader);
        btnReader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Open Fish Reader Page
                Intent main_intent = new Intent(FishRecords.this, StickReaderWIFIActivity.class);
                main_intent.putExtra("id", "Fish");
                FishRecords.this.startActivity(main_intent);
                FishRecords.this.finish();

            }
        });
    }

   /**
    * Wraps the text in wildcards, so "12" becomes "%12%". That pattern matches any row where at
    * least one of the nine columns contains "12", for example weight 120 or serial A12. The nine ?
    * placeholders must stay paired with the nine copies of like.
    */
   private void SearchList(String Where) {
        // search text is bound as an argument, not concatenated into the SQL
        String like = "%" + Where + "%";
        AFish = Fish.find(Fish.class, " (father Like ? or mother Like ? " +
                        "or serial Like ?  or date Like ?  or time Like ? " +
                        "or weight Like ? or height Like ? or width Like ? " +
                        "or diameter Like ?)",
                like, like, like, like, like, like, like, like, like);

        // Each search builds a new adapter and item listener for the same ListView, replacing the
        // previous ones.
        ListView LVList = (ListView) findViewById(R.id.LVFRecords);
        fishResordsDrawerAdaptor LVmadapter = new fishResordsDrawerAdaptor(this, AFish);
        LVList.setAdapter(LVmadapter);
        LVList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> adapter, View view, int position, long arg) {
                view.setSelected(true);

            }
        });
    }
}
