/*
 * Shows the tag-change records for the farm and herd saved in shared preferences, filtered by
 * search text. SearchList runs the query and rebinds the list; it is called on creation with the
 * Search extra, on text edits and from the search button. Tapping a row opens the editor with that
 * record's id, and the new button opens it in Add mode. Both actions finish this screen, and the
 * editor starts a new list when it returns.
 */
package com.evtetia.simaad.TTR_App;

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

import com.evtetia.simaad.TTR_App.Model.TagChange;
import com.evtetia.simaad.TTR_App.adapter.TagChangesDrawerAdaptor;

import java.util.List;
import java.util.Locale;

public class TagChangesActivity extends AppCompatActivity {
    EditText eTxtSearch;
    Button btnNew;
    Button btnSearch;
    List<TagChange> ALTagChange;
    @Override
    protected void onResume()
    {
        super.onResume();
        // Reapplies the saved language on each resume, with "Fa" when none is stored.
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("com.evtetia.simaad", MODE_PRIVATE);
        String languageToLoad  = prefs.getString("sLanguage", "Fa");
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,getBaseContext().getResources().getDisplayMetrics());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Search text from the caller; the editor passes an empty string, which lists all records.
        String search = getIntent().getStringExtra("Search");
        setContentView(R.layout.activity_tag_changes);
        // Runs before the text listener is attached, so the first list is filtered by the passed-in
        // search text only here.
        SearchList(search) ;
        eTxtSearch = (EditText)findViewById(R.id.txtTCSearch);
        // Set before the listener is attached, so filling the box here does not run a second
        // search.
        eTxtSearch.setText(search);
        eTxtSearch.addTextChangedListener(new TextWatcher() {
                                              @Override
                                              public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                  if (!(s.equals("")))
                                                  {
                                                      SearchList(eTxtSearch.getText().toString());
                                                  }
                                              }

                                              @Override
                                              public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                              }

                                              @Override
                                              public void afterTextChanged(Editable s) {

                                              }
                                          });


        btnSearch = (Button)findViewById(R.id.btnTCSearch);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchList(eTxtSearch.getText().toString()) ;

            }
        });
        btnNew = (Button)findViewById(R.id.btnTCNew);
        btnNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent main_intent = new Intent(TagChangesActivity.this,TagChangeActivity.class);
                main_intent.putExtra("id","Add");
                startActivity(main_intent);
                // Finishing here means the list is built fresh when the editor starts it again.
                finish();
            }
        });

    }

 private void SearchList(String Where)
{
    // Farm and herd are read from preferences on each call, so every search uses the current
    // values.
    SharedPreferences prefs = getApplicationContext().getSharedPreferences("com.evtetia.simaad", MODE_PRIVATE);
    String FarmCode = prefs.getString("FarmCode", "");
    int HeardCode = prefs.getInt("HeardCode", 0);

    // The text is matched as a substring, e.g. "12" becomes "%12%" and matches a body number,
    // time, old tag or new tag that contains 12.
    String pattern = "%" + Where + "%";
    String whereClause = "(farmcode = ? and heardcode = ?) and (bodynumber Like ? or ttime Like ? or oldertag Like ? or newertag Like ? )";
  // Replaces the list that the item click reads, so positions match the adapter built from the
  // same list below.
  ALTagChange  =  TagChange.find(TagChange.class,
            whereClause, FarmCode, "" +HeardCode, pattern, pattern, pattern, pattern);

    ListView LVList = (ListView)findViewById(R.id.LVTagChange);
    TagChangesDrawerAdaptor LVPadapter = new TagChangesDrawerAdaptor(this, ALTagChange);
    // A new adapter is set on every search, replacing the earlier rows.
    LVList.setAdapter(LVPadapter);
    LVList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long arg3) {
            view.setSelected(true);
            TagChange tagchange = ALTagChange.get(position);
            Intent main_intent = new Intent(TagChangesActivity.this,TagChangeActivity.class);
            // The record id goes as text in the id extra, which the editor parses back into a
            // number.
            main_intent.putExtra("id",tagchange.getId().toString());
            startActivity(main_intent);
            finish();

        }
    });
}
}
