/*
 * Shows a form for one survey record: a new one when the "id" extra is "Add", or an existing one
 * whose row id is passed as the "id" string. onCreate fills the fields from the stored Survey or,
 * for a new record, from the status type and description kept from the last save, then snapshots
 * the field values so onBackPressed can tell whether anything changed. RegisterData validates the
 * tag and body number, gathers GPS, farm and user details, and either inserts a new Survey or
 * updates the loaded one. Saving, deleting and leaving go through nextActivity, which may reopen
 * the survey list before finishing.
 */
package com.evtetia.simaad.TTR_App;

import CustomViews.ErTag;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.evtetia.simaad.TTR_App.Model.Farms;
import com.evtetia.simaad.TTR_App.Model.Survey;
import com.evtetia.simaad.TTR_App.serviceS.GPSTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import tools.PublicMethods;

public class SurveyActivity extends AppCompatActivity {


    /**
     * Tag text from the "ErTag" extra, empty when absent; whether its length is exactly 15 decides
     * both whether a new record gets the view's default tag and whether nextActivity reopens the
     * list.
     */
    String EErTag;
    /**
     * Either "Add" or the decimal row id of the survey being edited; the insert-or-update choice
     * is made by comparing against "Add".
     */
    String State = "";
    /**
     * Row id parsed from State; stays null when adding.
     */
    Long longid;
    EditText eTxtSbodyNumber, eTxtSTime, eTxtStatusType, eTxtSDescription;

    ErTag ERTagSurvey;
    /**
     * Caller marker from the "FromActivity" extra; the value "WIFI" stops nextActivity from
     * opening the list.
     */
    String FromActivity;

    Spinner spinStatusType;
    final Context context = this;


    /**
     * Reapplies the saved "sLanguage" locale (default "Fa") on every resume, so the resources
     * follow the preference each time the screen returns to the front.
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

    /**
     * Field values captured at the end of onCreate; onBackPressed compares them index by index
     * with the current values.
     */
    ArrayList<String> StartValues;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle extras = getIntent().getExtras();
        // The extras bundle and its "id" value are read without null checks, so callers must
        // always pass "id".
        State = extras.getString("id");
        EErTag = extras.getString("ErTag", "");
        FromActivity = extras.getString("FromActivity", "");

        // Any value other than "Add" must parse as a long, e.g. "42" gives row 42; a non-numeric
        // value makes Long.valueOf throw.
        if (!State.equals("Add")) {
            longid = Long.valueOf(State);
        }
        setContentView(R.layout.activity_survey);

        // ErTag
        ERTagSurvey = (ErTag) findViewById(R.id.ERTagSurvey);
        ERTagSurvey.SetErTag(EErTag);
        eTxtSbodyNumber = (EditText) findViewById(R.id.eTxtSbodyNumber);
        eTxtSTime = (EditText) findViewById(R.id.eTxtSTime);
        eTxtStatusType = (EditText) findViewById(R.id.eTxtStatusType);
        spinStatusType = (Spinner) findViewById(R.id.spinSStatusType);
        eTxtSDescription = (EditText) findViewById(R.id.eTxtSDescription);


        // Default timestamp for a new record; replaced below when editing, and replaced again by
        // RegisterData at save time.
        eTxtSTime.setText(PublicMethods.getDateShamsi() + " " + PublicMethods.getTime());

        Button btnSRegister = (Button) findViewById(R.id.btnSRegister);

        if (!State.equals("Add")) {

            Survey item = Survey.findById(Survey.class, longid);
            // When editing, the stored tag replaces the one passed in the extra.
            ERTagSurvey.SetErTag(item.getErtag());

            eTxtSbodyNumber.setText(item.getBodynumber());
            eTxtSTime.setText(item.getStime());
            eTxtStatusType.setText(item.getStatustype());
            eTxtSDescription.setText(item.getDescription());

        } else {

            // A tag extra that is not exactly 15 characters, including the empty default, lets the
            // tag view apply its default through SetDefault.
            if (EErTag.length() != 15) {
                ERTagSurvey.SetDefault(this);
            }

            SharedPreferences prefs = getApplicationContext().getSharedPreferences("com.evtetia.simaad",
                    Context.MODE_PRIVATE);
           // Values remembered by the last save prefill a new record, so consecutive entries can
           // keep the same status type and description.
           String SurveyStatusType=prefs.getString("SurveyStatusType","");
            String SurveyDescription=prefs.getString("SurveyDescription","");

                eTxtStatusType.setText(SurveyStatusType);
                eTxtSDescription.setText(SurveyDescription);




        }

        // Must run after the status text is set, because that text becomes the spinner's first
        // entry and thus its initial selection.
        FillspinSStatusType(eTxtStatusType.getText().toString());
        // Choosing an entry copies it into the status text field; the first entry equals the
        // current text, so the initial selection leaves the field unchanged.
        spinStatusType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                eTxtStatusType.setText(spinStatusType.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Taken after all prefill and spinner setup, so only the user's own edits count as
        // changes.
        StartValues = GetCurrentValus();


        btnSRegister.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (RegisterData()) {
                    nextActivity();
                }
            }
        });

        Button btnSRegisterNew = (Button) findViewById(R.id.btnSRegisterNew);
        btnSRegisterNew.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (RegisterData()) {
                    // Saves, then restarts this screen blank for the next entry; the new intent
                    // carries no ErTag or FromActivity, so both default to empty.
                    Intent main_intent = new Intent(SurveyActivity.this, SurveyActivity.class);
                    main_intent.putExtra("id", "Add");
                    startActivity(main_intent);
                    finish();
                }

            }
        });

        Button btnSDelete = (Button) findViewById(R.id.btnSDelete);
        btnSDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);


                alertDialogBuilder.setCancelable(false)
                        .setMessage(R.string.QusitionDelete)
                        .setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Survey item = Survey.findById(Survey.class, longid);
                                if (item != null) // an unsaved new survey has nothing to delete
                                    item.delete();
                                Toast.makeText(getApplicationContext(), R.string.QusitionSucced, Toast.LENGTH_SHORT).show();
                                // Returns to the list whether or not a row was removed.
                                nextActivity();
                            }
                        })
                        .setNegativeButton(R.string.No, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();

            }

        });

    }

    /**
     * Builds the spinner entries with FirstString at index 0 followed by the statustype of stored
     * surveys whose statustype differs from it, so the current value is preselected and not
     * repeated; e.g. with "Sick" and one stored "Healthy" row, the list is Sick, Healthy.
     */
    public void FillspinSStatusType(String FirstString) {
        List<Survey> itemsS = Survey.find(Survey.class, "( statustype <> ? ) ", new String[]{FirstString}, "statustype", "statustype", "");
        ArrayList<String> statustypes = new ArrayList<>();
        statustypes.add(FirstString.toString());
        for (int i = 0; i < itemsS.size(); i++) {
            statustypes.add(itemsS.get(i).getStatustype().toString());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, statustypes);
        spinStatusType.setAdapter(adapter);

    }


    /**
     * On a failed check it shows a toast and returns false before touching storage; otherwise it
     * stamps the current time, remembers status type and description for the next new record,
     * inserts or updates, and returns true.
     */
    private Boolean RegisterData() {
//check
        // ErTag
        if (ERTagSurvey.GetErTagSerial().length() > 0 && ERTagSurvey.GetErTagSerial().length() < 8) {
            // A tag serial of 1 to 7 characters is rejected, while an empty serial or one of 8 or
            // more passes; e.g. length 5 fails, length 0 passes.
            Toast.makeText(getApplicationContext(), R.string.ertag, Toast.LENGTH_SHORT).show();
            return false;
        }
        // BodyNumber

        if (eTxtSbodyNumber.getText().toString().equals("") && ERTagSurvey.GetErTag().length() != 15) {
            // Together with the check below, an empty body number is rejected whatever the tag
            // length.
            Toast.makeText(getApplicationContext(), R.string.eTxtbodyNumber, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (eTxtSbodyNumber.getText().length() < 1) {
            Toast.makeText(getApplicationContext(), R.string.eTxtbodyNumber, Toast.LENGTH_SHORT).show();
            return false;
        }

//getinfo

        GPSTracker gps = new GPSTracker(getApplicationContext());
        // Coordinates are read at save time and joined as "latitude,longitude" into Location.
        double Latitude = gps.getLatitude();
        double Longitude = gps.getLongitude();

        SharedPreferences prefs = getApplicationContext().getSharedPreferences("com.evtetia.simaad",
                Context.MODE_PRIVATE);

        String FarmCode = prefs.getString("FarmCode", "");
        // Stored as an int in preferences but used as text in the query and the record, e.g. 3
        // becomes "3"; a missing value gives "0".
        String HeardCode = "" + prefs.getInt("HeardCode", 0);
        String HeardName = prefs.getString("HeardName", "");

        // The herd name from the matching farm row, when one is found, overrides the one kept in
        // preferences.
        List<Farms> Farm = Farms.find(Farms.class, "(farmcode = ?) AND (heardcode = ?)", FarmCode, HeardCode);
        if (Farm.size() > 0) {
            HeardName = Farm.get(0).getHeardname().toString();
        }

        String imei = prefs.getString("IMEI", "");
        String userName = prefs.getString("User", "");
        String Location = Latitude + "," + Longitude;

        // The time is refreshed on every save, so an edited record takes the save time rather than
        // its original time.
        eTxtSTime.setText(PublicMethods.getDateShamsi() + " " + PublicMethods.getTime());

        // Written before the insert or update, so the next new record is prefilled with these
        // values.
        prefs.edit().putString("SurveyStatusType", eTxtStatusType.getText().toString()).apply();
        prefs.edit().putString("SurveyDescription", eTxtSDescription.getText().toString()).apply();

        // A new record takes farm and herd data from preferences; the update branch leaves those
        // fields as stored and rewrites tag, body number, time, status, description, IMEI, user
        // and location.
        if (State.equals("Add")) {

            new Survey(ERTagSurvey.GetErTag(), eTxtSbodyNumber.getText().toString(), FarmCode, HeardCode, HeardName,
                    eTxtSTime.getText().toString(), eTxtStatusType.getText().toString(),
                    eTxtSDescription.getText().toString(), imei, userName, Location).save();

            Toast.makeText(getApplicationContext(), R.string.RegisteSuccess, Toast.LENGTH_SHORT).show();


        } else {

            // longid was set in onCreate whenever State is not "Add", so this loads the record
            // being edited.
            Survey item = Survey.findById(Survey.class, longid);

            item.setErtag(ERTagSurvey.GetErTag());
            item.setBodynumber(eTxtSbodyNumber.getText().toString());
            item.setStime(eTxtSTime.getText().toString());
            item.setStatustype(eTxtStatusType.getText().toString());
            item.setDescription(eTxtSDescription.getText().toString());
            item.setImei(imei);
            item.setUsername(userName);
            item.setLocation(Location);
            item.save();

            Toast.makeText(getApplicationContext(), R.string.EditSuccess, Toast.LENGTH_SHORT).show();

        }

        return true;

    }

    /**
     * Order must match StartValues: tag, body number, status type, description.
     */
    private ArrayList<String> GetCurrentValus() {
        ArrayList<String> CurrentValus = new ArrayList<>();
        CurrentValus.add(ERTagSurvey.GetErTag());
        CurrentValus.add(eTxtSbodyNumber.getText().toString());
        CurrentValus.add(eTxtStatusType.getText().toString());
        CurrentValus.add(eTxtSDescription.getText().toString());

        return CurrentValus;
    }

    @Override
    public void onBackPressed() {
        ArrayList<String> NewValues = GetCurrentValus();
        boolean RequestClose = false;
        // Any differing field marks the form as changed; both lists always hold four entries.
        for (int q = 0; q < StartValues.size(); q++) {
            if (!StartValues.get(q).toString().equals(NewValues.get(q).toString())) {
                RequestClose = true;
            }
        }

        // Yes saves and leaves only if validation passes, so a failed save keeps the user on the
        // form; No discards the edits and leaves.
        if (RequestClose) {
            android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(context);
            // set dialog message
            alertDialogBuilder.setCancelable(false)
                    .setMessage(R.string.QuesstinExit)
                    .setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            if (RegisterData()) {
                                nextActivity();
                            }
                        }
                    })
                    .setNegativeButton(R.string.No, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            nextActivity();
                        }
                    });

            android.support.v7.app.AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();

        } else {
            nextActivity();
        }

    }

    private void nextActivity() {
        // Reopens the list with an empty search only when the caller was not "WIFI" and the tag
        // extra is not 15 characters; otherwise this screen only finishes.
        if (!FromActivity.equals("WIFI") && EErTag.length() != 15) {
            Intent main_intent = new Intent(SurveyActivity.this, SurveysActivity.class);
            main_intent.putExtra("Search", "");
            startActivity(main_intent);
        }
        finish();
    }

}
