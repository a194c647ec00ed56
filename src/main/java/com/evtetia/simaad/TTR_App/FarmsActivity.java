/*
 * Lists stored farm records whose farm code, herd code or herd name contains the search text, with
 * no filter from preferences. SearchList queries and rebinds the list with a new adapter and click
 * listener. It runs on start, on each text change and on the search button. Tapping a row or New
 * opens FarmActivity with an "id" extra and finishes this screen.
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

import com.evtetia.simaad.TTR_App.Model.Farms;
import com.evtetia.simaad.TTR_App.adapter.farmsDrawerAdaptor;

import java.util.List;
import java.util.Locale;

public class FarmsActivity extends AppCompatActivity {


    EditText eTxtSearch;

    /**
     * Set by each SearchList and read by row clicks by position, matching the adapter built from
     * it.
     */
    List<Farms> ALFarms;

    Button btnfNew;
    Button btnSearch;

    @Override
    protected void onResume() {
        super.onResume();

        final SharedPreferences prefs = getApplicationContext().getSharedPreferences("com.evtetia.simaad", Context.MODE_PRIVATE);
        // Applied on each resume, after the layout from onCreate exists; an unset language
        // defaults to "Fa".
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
        // Null when the extra is absent, which makes the pattern "%null%".
        String searchStr = getIntent().getStringExtra("Search");
        setContentView(R.layout.activity_farms);

        // The first load uses the "Search" extra; an empty one gives "%%", which matches every
        // non-null heardname.
        SearchList(searchStr);

        eTxtSearch = (EditText) findViewById(R.id.txtFSearch);
        eTxtSearch.setText(searchStr);
        // The watcher is added after setText, so the initial text does not search a second time.
        eTxtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if(!s.equals("")){
                    // Uses the field's full text, so each keystroke reruns the query and replaces
                    // the adapter.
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

        btnSearch = (Button) findViewById(R.id.btnFSearch);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SearchList(eTxtSearch.getText().toString());
            }
        });

        btnfNew = (Button) findViewById(R.id.btnfNew);
        btnfNew.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent main_intent = new Intent(FarmsActivity.this, FarmActivity.class);
                // Sends the literal "Add" under the "id" key that row clicks fill with a record
                // id, then closes this list.
                main_intent.putExtra( "id", "Add");
                startActivity(main_intent);
                finish();
            }
        });
    }

    private void SearchList(String Where){

        // One pattern serves all three placeholders. Example: "7" gives "%7%", matching any row
        // with 7 in any of the three columns.
        String pattern = "%"+Where+"%";
        ALFarms = Farms.find(Farms.class, "farmcode Like ? or heardcode Like ? or heardname Like ? ", pattern, pattern, pattern);

        ListView LVList = (ListView) findViewById(R.id.LVfarms);
        farmsDrawerAdaptor LVPadapter = new farmsDrawerAdaptor(this, ALFarms);
        LVList.setAdapter(LVPadapter);

        LVList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {

                view.setSelected(true);

                Farms farms = ALFarms.get(position);

                Intent main_intent = new Intent(FarmsActivity.this, FarmActivity.class);
                // The id is passed as text; finish() then removes this list from the back stack.
                main_intent.putExtra( "id", farms.getId().toString());
                FarmsActivity.this.startActivity(main_intent);
                finish();
            }
        });
    }
}
