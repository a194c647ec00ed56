/*
 * Lists Sheep records that match a search text and leads to the record and reader screens.
 * onCreate runs SearchList with the Search extra from the intent, then runs it again when the text
 * changes or the search button is pressed. Each run queries the listed columns with a LIKE
 * pattern, then replaces the list adapter and click handler. Choosing a row, adding a record or
 * opening the stick reader starts another screen, passes a string id extra and finishes this one.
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

import com.evtetia.simaad.TTR_App.Model.Sheep;
import com.evtetia.simaad.TTR_App.adapter.sheepsDrawerAdaptor;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class SheepsActivity extends AppCompatActivity {
    /**
     * Holds the result of the latest SearchList. The row click handler indexes into it, so it must
     * stay the same list the current adapter shows.
     */
    List<Sheep> ALSheeps;
    EditText eTxtSearch;

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the saved language code, defaulting to Fa, whenever the screen returns.
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("com.evtetia.simaad", Context.MODE_PRIVATE);

        String languageToLoad  = prefs.getString("sLanguage", "Fa");
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String search = getIntent().getStringExtra("Search");
        setContentView(R.layout.activity_sheeps);
        // This runs before eTxtSearch is bound, which works because SearchList uses only its
        // argument and the list view.
        SearchList(search);

        eTxtSearch = (EditText) findViewById(R.id.eTxtSearch);
        eTxtSearch.setText(search);
        eTxtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!s.equals(""))
                SearchList(eTxtSearch.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        Button btnSearch=(Button) findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchList(eTxtSearch.getText().toString());
            }
        });

        Button btnNew=(Button) findViewById(R.id.btnNew);
        btnNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes the literal Add in the id extra, where a row click passes a record id.
                Intent main_intent = new Intent(SheepsActivity.this, SheepActivity.class);
                main_intent.putExtra("id", "Add");
                startActivity(main_intent);
                finish();
            }
        });

        Button btnReader=(Button) findViewById(R.id.btnReader);
        btnReader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent main_intent = new Intent(SheepsActivity.this, StickReaderWIFIActivity.class);
                main_intent.putExtra("id", "Sheep");
                startActivity(main_intent);
                finish();
            }
        });


    }
    /**
     * Wraps the text in % on both sides, so a column matches when it contains the text anywhere.
     * For example, Where 12 gives %12%, which matches a bodynumber of 3125. An empty Where gives
     * %%, which matches any row with at least one non-null column among those listed.
     */
    private void SearchList(String Where) {

        // one bound argument per "Like ?" in the clause below
        String like = "%" + Where + "%";
        // 27 is the column count in the clause: twelve named fields, f1 to f10, and five location
        // fields. Adding or removing a column means changing this size to match.
        String[] args = new String[27];
        Arrays.fill(args, like);

        // The column tests are joined with or, so a row is returned when any one of them matches.
        ALSheeps =  Sheep.find(Sheep.class, " ertag Like ? or bodynumber Like ? or brithday Like ? or owner Like ? or race Like ? or gender Like ? or insurancehistory Like ? or brithweight Like ? or brithkind Like ? or mothernumber Like ? or fathernumber Like ? or atime Like ? or f1 Like ? or f2 Like ? or f3 Like ? or f4 Like ? or f5 Like ? or f6 Like ? or f7 Like ? or f8 Like ? or f9 Like ? or f10 Like ? or state Like ? or city Like ? or town Like ? or section Like ? or village Like ?  ", args);


        ListView LVList = (ListView)findViewById(R.id.LVsheeps);
        // A new adapter and listener replace the old ones on every search, so the listener always
        // reads the ALSheeps assigned just above.
        sheepsDrawerAdaptor LVPadapter = new sheepsDrawerAdaptor(this, ALSheeps);

        LVList.setAdapter(LVPadapter);

        LVList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                view.setSelected(true);
                Sheep sheep = ALSheeps.get(position);

                Intent main_intent = new Intent(SheepsActivity.this, SheepActivity.class);
                // getId is converted to text, so the id extra is a string on all three paths that
                // start another screen.
                main_intent.putExtra("id", sheep.getId().toString());
                startActivity(main_intent);
                finish();
            }
        });
    }
}
