/*
 * Lists the animals of the farm and herd saved in shared preferences, keeping those whose fields
 * contain the search text. SearchList queries the store and rebinds the list with a new adapter
 * and click listener. It runs on start, on each text change and on the search button. Tapping a
 * row, New or Reader opens another screen with an "id" extra and finishes this one.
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

import com.evtetia.simaad.TTR_App.Model.Animal;
import com.evtetia.simaad.TTR_App.adapter.animalsDrawerAdaptor;

import java.util.List;
import java.util.Locale;

public class AnimalsActivity extends AppCompatActivity {

    EditText eTxtSearch;

    /**
     * Replaced by each SearchList; row clicks index into it, so it must be the same list the
     * current adapter shows.
     */
    List<Animal> ALAnimals;

    @Override
    protected void onResume() {
        super.onResume();

        final SharedPreferences prefs = getApplicationContext().getSharedPreferences("com.evtetia.simaad", Context.MODE_PRIVATE);
        String languageToLoad = prefs.getString("sLanguage", "Fa"); // your language
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a "Search" extra this is null, and SearchList then searches for the text "null".
        final String searchStr = getIntent().getStringExtra("Search");

        setContentView(R.layout.activity_animals);

        // Runs before eTxtSearch is assigned, which works because SearchList does not read that
        // field; the watcher is attached after setText, so loading the extra does not search
        // again.
        SearchList(searchStr);

        eTxtSearch = (EditText) findViewById(R.id.eTxtSearch);
        eTxtSearch.setText(searchStr);
        eTxtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if(!s.equals("")){
                    // Reads the whole current text rather than s, and rebuilds the list on every
                    // keystroke.
                    SearchList(eTxtSearch.getText().toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        Button btnSearch = (Button) findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SearchList(eTxtSearch.getText().toString());
            }
        });

        Button btnNew = (Button) findViewById(R.id.btnNew);
        btnNew.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent main_intent = new Intent(AnimalsActivity.this, AnimalActivity.class);
                // The literal "Add" goes in the same "id" extra that row clicks fill with a record
                // id.
                main_intent.putExtra( "id", "Add");
                startActivity(main_intent);
                finish();
            }
        });

        Button btnReader = (Button) findViewById(R.id.btnReader);
        btnReader.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent main_intent = new Intent(AnimalsActivity.this, StickReaderWIFIActivity.class);
                // Same "id" extra key, here carrying the literal "Animal".
                main_intent.putExtra( "id", "Animal");
                startActivity(main_intent);
                finish();
            }
        });
    }

    private void SearchList(String Where){
        final SharedPreferences prefs = getApplicationContext().getSharedPreferences("com.evtetia.simaad", Context.MODE_PRIVATE);
        String FarmCode = prefs.getString("FarmCode", "");
        int  HeardCode = prefs.getInt("HeardCode", 0);

        // Two AND-ed equality tests for farm and herd, then 18 LIKE tests joined by OR, so the
        // query needs 20 arguments, matching the array below.
        String where = "(farmcode = ? and heardcode = ?) and (ertag Like ? or bodynumber Like ? or brithday Like ? or yard Like ? or pen Like ? or mothernumber Like ? or fathernumber Like ? or atime Like ? or f1 Like ? or f2 Like ? or f3 Like ? or f4 Like ? or f5 Like ? or f6 Like ? or f7 Like ? or f8 Like ? or f9 Like ? or f10 Like ? )";

        // first two arguments are farm and herd, the rest is the search pattern for each Like
        String[] args = new String[20];
        args[0] = FarmCode;
        // The herd code is stored as an int and passed as text.
        args[1] = ""+HeardCode;
        for (int i = 2; i < args.length; i++) {
            // Example: Where "12" gives "%12%", so a row matches if any of the 18 columns contains
            // 12; % or _ typed into the search act as LIKE wildcards.
            args[i] = "%"+Where+"%";
        }

        ALAnimals = Animal.find(Animal.class, where, args);

        ListView LVList = (ListView) findViewById(R.id.LVanimals);
        animalsDrawerAdaptor LVPadapter = new animalsDrawerAdaptor(this, ALAnimals);
        LVList.setAdapter(LVPadapter);



        LVList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {

                view.setSelected(true);

                Animal animal = ALAnimals.get(position);

                Intent main_intent = new Intent(AnimalsActivity.this, AnimalActivity.class);
                main_intent.putExtra( "id", animal.getId().toString());
                AnimalsActivity.this.startActivity(main_intent);
                finish();
            }
        });
    }
}
