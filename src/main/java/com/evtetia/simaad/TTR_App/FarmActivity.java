/*
 * On an edit, onCreate fills the form from the stored row. Register parses the herd code, saves
 * the row, records the farm in preferences and then goes to FarmsActivity. Back goes to the same
 * list without saving or asking.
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
import android.widget.EditText;
import android.widget.Toast;

import com.evtetia.simaad.TTR_App.Model.Farms;

import java.util.Locale;

/**
 * Adds or edits one farm and makes it the current farm: preferences FarmCode, HeardCode (an int,
 * as every reader calls getInt) and HeardName. The "id" extra is "Add" or the row's id as text.
 */
public class FarmActivity extends AppCompatActivity {
    String State = "";
    Long longid;
    EditText eTxtFFarmCode, eTxtFHeardCode, eTxtFHeardName;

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
        // The id extra is required; an id text that is neither "Add" nor a number makes
        // Long.valueOf below throw.
        State = getIntent().getExtras().getString("id");
        setContentView(R.layout.activity_farm);
        eTxtFFarmCode = (EditText) findViewById(R.id.eTxtFFarmCode);
        eTxtFHeardCode = (EditText) findViewById(R.id.eTxtFHeardCode);
        eTxtFHeardName = (EditText) findViewById(R.id.eTxtFHeardName);
        if (!State.equals("Add")) {
            longid = Long.valueOf(State);
            Farms farm = Farms.findById(Farms.class, longid);
            eTxtFFarmCode.setText(farm.getFarmcode());
            // The stored herd code text is shown as it is.
            eTxtFHeardCode.setText(farm.getHeardcode());
            eTxtFHeardName.setText(farm.getHeardname());
        }

        Button btnFRegister = (Button) findViewById(R.id.btnFRegister);
        btnFRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RegisterData()) {
                    nextActivity();
                }
            }
        });
    }

    private Boolean RegisterData() {
        int HeardCode;
        try {
            // For example, "007" parses to 7 and is stored as "7". An empty entry or "12a" throws
            // here, so only the toast shows and neither the row nor the preferences change.
            HeardCode = Integer.parseInt(eTxtFHeardCode.getText().toString());
        } catch (NumberFormatException e) {
            Toast.makeText(getApplicationContext(), R.string.HeardCodeNumber, Toast.LENGTH_SHORT).show();
            return false;
        }
        String FarmCode = eTxtFFarmCode.getText().toString();
        String HeardName = eTxtFHeardName.getText().toString();
        // The same longid loaded in onCreate picks the row to overwrite.
        Farms farm = State.equals("Add") ? new Farms() : Farms.findById(Farms.class, longid);
        farm.setFarmcode(FarmCode);
        // Stored as the int's text, so the readers' "" + getInt("HeardCode") finds this row.
        farm.setHeardcode("" + HeardCode);
        farm.setHeardname(HeardName);
        farm.save();

        SharedPreferences prefs = getApplicationContext().getSharedPreferences("com.evtetia.simaad", Context.MODE_PRIVATE);
        // Written only after the row is saved. apply updates the in-memory preferences at once and
        // writes them to disk in the background.
        prefs.edit().putString("FarmCode", FarmCode).putInt("HeardCode", HeardCode).putString("HeardName", HeardName).apply();
        Toast.makeText(getApplicationContext(), State.equals("Add") ? R.string.RegisteSuccess : R.string.EditSuccess, Toast.LENGTH_SHORT).show();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back does not save, even when the fields were changed.
        nextActivity();
    }

    private void nextActivity() {
        // The list is always reopened with an empty search before this screen closes.
        Intent main_intent = new Intent(FarmActivity.this, FarmsActivity.class);
        main_intent.putExtra("Search", "");
        startActivity(main_intent);
        finish();
    }
}
