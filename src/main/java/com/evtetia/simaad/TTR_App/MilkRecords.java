/*
 * Lists milk records for the farm and herd saved in preferences, filtered by a search substring,
 * and opens the record editor to add or update a record. onCreate runs a first search with the
 * "Search" intent extra, then reruns it on each change to the search box text and on the search
 * button. The New button opens MilkRecord with "Add", a row tap opens it with that row's id, and
 * the reader button opens StickReaderWIFIActivity with "Milk". Each of these three actions
 * finishes this activity. onResume applies the language saved under "sLanguage" (default "Fa").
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

import com.evtetia.simaad.TTR_App.Model.Milk;
import com.evtetia.simaad.TTR_App.adapter.milkResordsDrawerAdaptor;

import java.util.List;
import java.util.Locale;

public class MilkRecords extends AppCompatActivity {

    /**
     * The item listener reads rows from this list by position, so it must be the same list the
     * current adapter shows. SearchList assigns both together.
     */
    List<Milk> ALMilk;
    EditText eTxtSearch;

    protected void onResume() {
        super.onResume();
        SharedPreferences sharedPref = this.getApplicationContext().getSharedPreferences("com.evtetia.simaad", Context.MODE_PRIVATE);
        String languageToLoad = sharedPref.getString("sLanguage", "Fa"); // your language
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // get Search field
        final String search = getIntent().getStringExtra("Search");

        // The layout must exist before SearchList runs, because SearchList looks up LVMRecords.
        setContentView(R.layout.activity_milk_records);

        // set passed-in Search
        SearchList(search);

        // set Search field
        eTxtSearch = (EditText) findViewById(R.id.txtMSearch);
        // This setText runs before the listener is attached, so the passed-in text does not
        // filter a second time.
        eTxtSearch.setText(search);
        eTxtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Reruns the search with the box's current text.
                if (!charSequence.equals("")) {
                    SearchList(eTxtSearch.getText().toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Search Button event
        Button btnSearch = (Button) findViewById(R.id.btnMSearch);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchList(eTxtSearch.getText().toString());
            }
        });

        // New milk record Button event
        Button btnNew = (Button) findViewById(R.id.btnMNew);
        btnNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Open New milk record Page
                Intent main_intent = new Intent(MilkRecords.this, MilkRecord.class);
                // The literal "Add" goes under "id" here. A row tap passes the record's id as a
                // string under the same key instead.
                main_intent.putExtra("id", "Add");
                MilkRecords.this.startActivity(main_intent);
                MilkRecords.this.finish();

            }
        });

        // Reader Button event
        Button btnReader = (Button) findViewById(R.id.btnMReader);
        btnReader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Open Milk Reader Page
                Intent main_intent = new Intent(MilkRecords.this, StickReaderWIFIActivity.class);
                main_intent.putExtra("id", "Milk");
                MilkRecords.this.startActivity(main_intent);
                MilkRecords.this.finish();

            }
        });
    }

    /**
     * Farm and herd codes are read again on each search, so changes in preferences take effect on
     * the next query. With no codes saved, the filter uses "" and 0.
     */
    private void SearchList(String Where) {
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("com.evtetia.simaad", Context.MODE_PRIVATE);
        final String FarmCode = prefs.getString("FarmCode", "");
        final int HeardCode = prefs.getInt("HeardCode", 0);
        // search text is bound as an argument, not concatenated into the SQL
        String like = "%" + Where + "%";
        // The outer parentheses keep the farm and herd test applied to every match. For example,
        // farm "F1", herd 2 and Where "35" return only F1/herd-2 rows where one of the eight
        // columns contains "35". The herd code is bound as text, so 2 becomes "2". The ten
        // placeholders match the ten arguments in order.
        ALMilk = Milk.find(Milk.class, "(farmcode = ? and heardcode = ?) and" +
                        " (ertag Like ? or bodynumber Like ? or mtime Like ? or mturn Like ? or" +
                        " mvalue Like ? or munit Like ? or fatpercent Like ? or proteinpercent Like ?)"
        , FarmCode, HeardCode+"", like, like, like, like, like, like, like, like );

        ListView LVList = (ListView) findViewById(R.id.LVMRecords);
        milkResordsDrawerAdaptor LVmadapter = new milkResordsDrawerAdaptor(this, ALMilk);
        LVList.setAdapter(LVmadapter);
        LVList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> adapter, View view, int position, long arg) {
                view.setSelected(true);
                // position indexes ALMilk, the list this adapter was built from.
                Milk uMilk = ALMilk.get(position);

                // Open UpDate Milk record Page
                Intent main_intent = new Intent(MilkRecords.this, MilkRecord.class);
                // The record's id is sent as a string, for example 17 becomes "17", for MilkRecord
                // to load that record.
                main_intent.putExtra("id", uMilk.getId().toString());
                MilkRecords.this.startActivity(main_intent);
                MilkRecords.this.finish();

            }
        });
    }
}
