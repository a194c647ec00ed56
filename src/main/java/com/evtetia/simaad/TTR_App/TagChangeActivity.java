/*
 * Edits one tag-change record: the id extra selects either Add mode or an existing record by its
 * numeric id, and the form holds a body number, old and new tags and a description. The register
 * buttons call RegisterData, which checks the form, gathers a GPS position, farm and herd details
 * from shared preferences and a timestamp, then saves a new record or updates the stored one. The
 * form values captured once loading ends are compared on back press to decide whether to ask about
 * saving. nextActivity decides where control goes whenever the screen is left.
 */
package com.evtetia.simaad.TTR_App;

import CustomViews.ErTag;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.evtetia.simaad.TTR_App.Model.Farms;
import com.evtetia.simaad.TTR_App.Model.TagChange;
import com.evtetia.simaad.TTR_App.serviceS.GPSTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import tools.PublicMethods;

public class TagChangeActivity extends AppCompatActivity {
    final Context context = this;
    /**
     * Holds the id extra: the literal "Add" for a new record, otherwise the record id as text,
     * which onCreate parses into longid.
     */
    String State ="";
    /**
     * Set only when editing; it stays null in Add mode.
     */
    Long longid;
    EditText eTxtTCbodyNumber;
    EditText eTxtTCDescription;
    ErTag ERTagOld;
    ErTag ERTagNew;
    /**
     * Read by nextActivity, where the value "WIFI" stops the list screen from being reopened.
     */
    String FromActivity;
    /**
     * Old-tag extra as passed in, kept so nextActivity can check whether it had exactly 15
     * characters.
     */
    String EErTagOld;
    /**
     * Snapshot of the four form values taken at the end of onCreate, in the order GetCurrentValus
     * builds them.
     */
    ArrayList<String> StartValues;

    @Override
    protected void onResume()
    {
        super.onResume();
        // Applies the language saved under sLanguage ("Fa" when unset) as the default locale and
        // resource configuration on each resume, so strings follow the stored choice.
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
        Bundle extras = getIntent().getExtras();
        // The id extra must be present, since both Add-or-edit checks below call equals on it.
        State = extras.getString("id");
        EErTagOld = extras.getString("ErTagOld","");
        String EErTagNew = extras.getString("ErTagNew","");
        FromActivity = extras.getString("FromActivity","");
        if (!State.equals("Add"))
        {
            // Any id other than Add must be a numeric record id, because Long.valueOf throws
            // NumberFormatException otherwise.
            longid = Long.valueOf(State);
        }
        setContentView(R.layout.activity_tag_change);
        eTxtTCbodyNumber = (EditText)findViewById(R.id.eTxtTCbodyNumber);
        ERTagOld = (ErTag)findViewById(R.id.ERTagOld);
        ERTagNew = (ErTag)findViewById(R.id.ERTagNew);
        // Tags from the extras fill the widgets first; in edit mode the stored record overwrites
        // them below.
        ERTagOld.SetErTag(EErTagOld);
        ERTagNew.SetErTag(EErTagNew);
        eTxtTCDescription = (EditText)findViewById(R.id.eTxtTCDescription);
        Button btnTCRegister = (Button)findViewById(R.id.btnTCRegister);
        if (!State.equals("Add")) {
            TagChange tagchange = TagChange.findById(TagChange.class, longid);
            eTxtTCbodyNumber.setText(tagchange.getBodynumber());
            ERTagOld.SetErTag(tagchange.getOldertag());
            ERTagNew.SetErTag(tagchange.getNewertag());
            eTxtTCDescription.setText(tagchange.getDescription());
        }
        else
        {
            // In Add mode a tag passed with exactly 15 characters is kept; any other length,
            // including the empty default, resets the widget through SetDefault.
            if (EErTagNew.length() != 15)
            {
                ERTagNew.SetDefault(this);
            }
            if (EErTagOld.length() != 15) {
                ERTagOld.SetDefault(this);
            }
        }
        // Taken after every field is filled, so onBackPressed reacts only to edits the user makes
        // afterwards.
        StartValues = GetCurrentValus();
        btnTCRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RegisterData()) {
                    nextActivity();
                }
            }
        });
        Button btnTCRegisterNew = (Button)findViewById(R.id.btnTCRegisterNew);
        btnTCRegisterNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RegisterData()) {
                    // After a successful save this opens a fresh Add form and finishes the current
                    // one, so the saved form does not stay behind it.
                    Intent main_intent = new Intent(TagChangeActivity.this,TagChangeActivity.class);
                    main_intent.putExtra("id","Add");
                    startActivity(main_intent);
                   finish();
                }
            }
        });
        Button btnTCDelete = (Button)findViewById(R.id.btnTCDelete);
        btnTCDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                alertDialogBuilder
                        .setCancelable(false)
                        .setMessage(R.string.QusitionDelete)
                        .setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // Runs only after the user confirms; a missing record still shows
                                // the success message and leaves the screen.
                                TagChange tagchange = TagChange.findById(TagChange.class, longid);
                                if (tagchange != null) // an unsaved new change has nothing to delete
                                    tagchange.delete();
                                Toast.makeText(getApplicationContext(), R.string.QusitionSucced,Toast.LENGTH_SHORT).show();
                                nextActivity();
                            }
                        })
                        .setNegativeButton(R.string.No,new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        });
    }

    private Boolean RegisterData()
    {
        // Each tag's serial needs at least 8 characters; checks stop at the first failure, in the
        // order old tag, new tag, body number, and show that field's message.
        if ((ERTagOld.GetErTagSerial().length() >= 0) && (ERTagOld.GetErTagSerial().length() < 8))
        {
            Toast.makeText(getApplicationContext(), R.string.OldertagIsEmpty,Toast.LENGTH_SHORT).show();
            return false;
        }
        if ((ERTagNew.GetErTagSerial().length()>= 0) && (ERTagNew.GetErTagSerial().length() < 8))
        {
            Toast.makeText(getApplicationContext(), R.string.NewertagIsEmpty,Toast.LENGTH_SHORT).show();
            return false;
        }
        if (eTxtTCbodyNumber.getText().length()< 1)
        {
            Toast.makeText(getApplicationContext(),R.string.eTxtbodyNumber,Toast.LENGTH_SHORT).show();
            return false;
        }
        GPSTracker gps = new GPSTracker(getApplicationContext());
        double Latitude = gps.getLatitude();
        double Longitude = gps.getLongitude();
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("com.evtetia.simaad", MODE_PRIVATE);
        String FarmCode = prefs.getString("FarmCode", "");
        // The herd code is kept as an int but queried and saved as text, e.g. 12 becomes "12", and
        // an unset code becomes "0".
        String HeardCode = "" +prefs.getInt("HeardCode", 0);
        String HeardName = prefs.getString("HeardName", "");
        // A matching farm row supplies the herd name and overrides the one in preferences; with no
        // match the preference value is used.
        List<Farms> farm = Farms.find(Farms.class, "(farmcode = ?) AND (heardcode = ?)", FarmCode, HeardCode);
        if (farm.size() > 0)
        {
            HeardName =  farm.get(0).getHeardname().toString();
        }
        String imei = prefs.getString("IMEI", "");
        String userName = prefs.getString("User", "");
        // Position is stored as "latitude,longitude", e.g. 35.7 and 51.4 give "35.7,51.4".
        String Location = Latitude +","+Longitude;
        // The timestamp is the getDateShamsi date, a space, then getTime.
        String tcTime = PublicMethods.getDateShamsi() + " "+ PublicMethods.getTime();
        if (State.equals("Add")) {
            new TagChange(eTxtTCbodyNumber.getText().toString(), FarmCode, HeardCode, HeardName, tcTime, ERTagOld.GetErTag(), ERTagNew.GetErTag(),eTxtTCDescription.getText().toString(),imei,userName,Location).save();
            Toast.makeText(getApplicationContext(), R.string.RegisteSuccess,Toast.LENGTH_SHORT).show();
        }
        else
        {
            // Edit mode rewrites body number, time, tags, description, IMEI, user and location,
            // but leaves the record's farm code, herd code and herd name as first saved.
            TagChange tagChange = TagChange.findById(TagChange.class, longid);
            tagChange.setBodynumber(eTxtTCbodyNumber.getText().toString());
            tagChange.setTtime(tcTime);
            tagChange.setOldertag(ERTagOld.GetErTag());
            tagChange.setNewertag(ERTagNew.GetErTag());
            tagChange.setDescription(eTxtTCDescription.getText().toString());
            tagChange.setImei(imei);
            tagChange.setUsername(userName);
            tagChange.setLocation(Location);
            tagChange.save();
            Toast.makeText(getApplicationContext(), R.string.EditSuccess,Toast.LENGTH_SHORT).show();
        }
        // True tells callers the form passed the checks and was stored, so they may leave the
        // screen.
        return true;
    }

    /**
     * Returns body number, old tag, new tag and description in this fixed order, which
     * onBackPressed relies on when it compares index by index.
     */
    private ArrayList<String> GetCurrentValus()
    {
        ArrayList<String> CurrentValus = new ArrayList<String>();
        TagChange change =  TagChange.findById(TagChange.class,longid);
        CurrentValus.add(eTxtTCbodyNumber.getText().toString());
        CurrentValus.add(ERTagOld.GetErTag());
        CurrentValus.add(ERTagNew.GetErTag());
        CurrentValus.add(eTxtTCDescription.getText().toString());
        return CurrentValus;
    }

    @Override
    public void onBackPressed() {
        ArrayList<String> NewValues = GetCurrentValus();
        boolean RequestClose = false;
        // A single differing value marks the form as edited; e.g. changing only the description
        // makes index 3 differ.
        for (int q=0; q < StartValues.size(); q++)
        {
            if (!StartValues.get(q).toString().equals(NewValues.get(q).toString()))
            {
                RequestClose = true;
            }
        }

        if (RequestClose) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            alertDialogBuilder
                    .setCancelable(false)
                    .setMessage(R.string.QuesstinExit)
                    .setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Yes leaves only when the save succeeds; if a check fails, its
                            // message shows and the screen stays open.
                            if (RegisterData()) {
                                nextActivity();
                            }
                        }
                    })
                    .setNegativeButton(R.string.No, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // discard the changes and leave
                            dialog.cancel();
                            nextActivity();
                        }
                    });
            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();
            // show it
            alertDialog.show();
        }
        else {
            nextActivity();
        }
    }

    // Returns to the list unless opened from the WIFI screen or with a full old tag
    private void nextActivity()
    {
        if (!(FromActivity.equals("WIFI")) && EErTagOld.length() != 15)
        {
            Intent main_intent = new Intent(TagChangeActivity.this,TagChangesActivity.class);
            // An empty search turns into the pattern "%%" in the list, so all records for the
            // current farm and herd are shown.
            main_intent.putExtra("Search","");
            startActivity(main_intent);
        }
        // Finishes in every case, so when no list is started the screen simply returns to what
        // lies beneath it.
        finish();
    }
}
