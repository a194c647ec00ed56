/*
 * Form screen for a single sheep record. onCreate reads the caller's extras, fills the fields from
 * the stored record when editing, and snapshots every field value. The register buttons and the
 * back dialog all save through RegisterData, which checks the input, fills a new or loaded Sheep
 * from the fields, preferences and current position, and saves it. onBackPressed compares the
 * snapshot with the current values to decide whether to ask before leaving, and nextActivity
 * chooses between returning to the sheep list and just closing.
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

import com.evtetia.simaad.TTR_App.Model.Sheep;
import com.evtetia.simaad.TTR_App.serviceS.GPSTracker;

import java.util.ArrayList;
import java.util.Locale;

import tools.PublicMethods;

/**
 * Adds, edits or deletes one Sheep. The "id" extra is either "Add" for a new record or the
 * record's id as text. StickReaderWIFIActivity also passes the read tag ("ErTag") and
 * FromActivity "WIFI".
 */
public class SheepActivity extends AppCompatActivity {
    /**
     * Kept for the dialog builders inside the anonymous listeners, where this names the listener
     * and not the activity.
     */
    final Context context = this;
    /**
     * Either "Add" or the record id as text; onCreate, RegisterData and the result toast branch on
     * it.
     */
    String State = "";
    /**
     * Set only when State is not "Add"; it stays null on a new-sheep screen.
     */
    Long longid;
    /**
     * Defaults to "" when the extra is absent, so the length checks in onCreate and nextActivity
     * never see null.
     */
    String EErTag;
    String FromActivity;
    ErTag ERTagSheep;
    EditText eTxtShbodyNumber, eTxtShBrithday, eTxtShOwner, eTxtShRace, eTxtShGender, eTxtShInsurancehistory,
            eTxtShBrithweight, eTxtShBrithkind, eTxtShMothernumber, eTxtShFathernumber;
    ArrayList<String> StartValues;

    /**
     * Reads the "sLanguage" preference, default "Fa", on every resume and applies it as the
     * default locale and the base context's resource configuration.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("com.evtetia.simaad", MODE_PRIVATE);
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
        Bundle extras = getIntent().getExtras();
        // Every caller must send an "id" extra, because State is compared with "Add" right after.
        State = extras.getString("id");
        EErTag = extras.getString("ErTag", "");
        FromActivity = extras.getString("FromActivity", "");
        if (!State.equals("Add")) {
            // Any id other than "Add" must be numeric text: "42" gives 42L, while other text makes
            // Long.valueOf throw and the screen fails to open.
            longid = Long.valueOf(State);
        }
        setContentView(R.layout.activity_sheep);
        ERTagSheep = (ErTag) findViewById(R.id.ERTagSheep);
        // The caller's tag goes in first; in edit mode the stored tag then replaces it, and in add
        // mode a tag shorter or longer than 15 characters is replaced by the default.
        ERTagSheep.SetErTag(EErTag);
        eTxtShbodyNumber = (EditText) findViewById(R.id.eTxtShbodyNumber);
        eTxtShBrithday = (EditText) findViewById(R.id.eTxtShBrithday);
        eTxtShOwner = (EditText) findViewById(R.id.eTxtShOwner);
        eTxtShRace = (EditText) findViewById(R.id.eTxtShRace);
        eTxtShGender = (EditText) findViewById(R.id.eTxtShGender);
        eTxtShInsurancehistory = (EditText) findViewById(R.id.eTxtShInsurancehistory);
        eTxtShBrithweight = (EditText) findViewById(R.id.eTxtShBrithweight);
        eTxtShBrithkind = (EditText) findViewById(R.id.eTxtShBrithkind);
        eTxtShMothernumber = (EditText) findViewById(R.id.eTxtShMothernumber);
        eTxtShFathernumber = (EditText) findViewById(R.id.eTxtShFathernumber);

        if (!State.equals("Add")) {
            // Edit mode relies on the record existing, since every getter below is called on the
            // result.
            Sheep item = Sheep.findById(Sheep.class, longid);
            ERTagSheep.SetErTag(item.getErtag());
            eTxtShbodyNumber.setText(item.getBodynumber());
            eTxtShBrithday.setText(item.getBrithday());
            eTxtShOwner.setText(item.getOwner());
            eTxtShRace.setText(item.getRace());
            eTxtShGender.setText(item.getGender());
            eTxtShInsurancehistory.setText(item.getInsurancehistory());
            eTxtShBrithweight.setText(item.getBrithweight());
            eTxtShBrithkind.setText(item.getBrithkind());
            eTxtShMothernumber.setText(item.getMothernumber());
            eTxtShFathernumber.setText(item.getFathernumber());
        } else if (EErTag.length() != 15) {
            // Only a 15-character tag passed by the caller is kept.
            ERTagSheep.SetDefault(this);
        }
        // Taken after every field is filled; onBackPressed compares against it.
        StartValues = GetCurrentValus();

        // Saves and leaves through nextActivity only when RegisterData passes; on failure its
        // toast shows and the screen stays open.
        Button btnShRegister = (Button) findViewById(R.id.btnShRegister);
        btnShRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RegisterData()) {
                    nextActivity();
                }
            }
        });
        // Saves, then opens a fresh Add screen with no ErTag or FromActivity extras, so the new
        // screen starts with the default tag and later returns to the list.
        Button btnShRegisterNew = (Button) findViewById(R.id.btnShRegisterNew);
        btnShRegisterNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RegisterData()) {
                    Intent main_intent = new Intent(SheepActivity.this, SheepActivity.class);
                    main_intent.putExtra("id", "Add");
                    startActivity(main_intent);
                    finish();
                }
            }
        });
        // Deletion is asked for in a dialog that cannot be dismissed by tapping outside, so the
        // user must answer Yes or No.
        Button btnShDelete = (Button) findViewById(R.id.btnShDelete);
        btnShDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                alertDialogBuilder
                        .setCancelable(false)
                        .setMessage(R.string.QusitionDelete)
                        .setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Sheep item = Sheep.findById(Sheep.class, longid);
                                if (item != null) // an unsaved new sheep has nothing to delete
                                    item.delete();
                                // The success toast and the exit happen whether or not a record
                                // was found.
                                Toast.makeText(getApplicationContext(), R.string.QusitionSucced, Toast.LENGTH_SHORT).show();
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
     * Checks the input and stops at the first failure with a toast, saving nothing. A new sheep
     * takes its place and registration time as StickReaderWIFIActivity's automatic registration
     * gives them; an edit keeps them.
     */
    private Boolean RegisterData() {
        // The serial may be empty or at least 8 characters long: a 4-character serial is rejected,
        // while an empty or 8-character one passes.
        if (ERTagSheep.GetErTagSerial().length() > 0 && ERTagSheep.GetErTagSerial().length() < 8) {
            Toast.makeText(getApplicationContext(), R.string.ertag, Toast.LENGTH_SHORT).show();
            return false;
        }
        // The body number is the only required text field.
        if (eTxtShbodyNumber.getText().length() < 1) {
            Toast.makeText(getApplicationContext(), R.string.eTxtbodyNumber, Toast.LENGTH_SHORT).show();
            return false;
        }
        // The tracker reads the position once, at construction; with no known position both values
        // are 0 and the stored location becomes "0.0,0.0".
        GPSTracker gps = new GPSTracker(getApplicationContext());
        double Latitude = gps.getLatitude();
        double Longitude = gps.getLongitude();
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("com.evtetia.simaad", MODE_PRIVATE);
        Sheep item;
        // A new sheep takes its region from the stored preferences and a registration time made of
        // the Shamsi date, one space and the time, 19 characters in all.
        if (State.equals("Add")) {
            item = new Sheep();
            item.setState(prefs.getString("State", ""));
            item.setCity(prefs.getString("City", ""));
            item.setTown(prefs.getString("Town", ""));
            item.setSection(prefs.getString("Section", ""));
            item.setVillage(prefs.getString("Village", ""));
            item.setAtime(PublicMethods.getDateShamsi() + " " + PublicMethods.getTime());
        } else {
            // An edit loads the record again, so its region and registration time stay as they
            // were.
            item = Sheep.findById(Sheep.class, longid);
        }
        item.setErtag(ERTagSheep.GetErTag());
        item.setBodynumber(eTxtShbodyNumber.getText().toString());
        item.setBrithday(eTxtShBrithday.getText().toString());
        item.setOwner(eTxtShOwner.getText().toString());
        item.setRace(eTxtShRace.getText().toString());
        item.setGender(eTxtShGender.getText().toString());
        item.setInsurancehistory(eTxtShInsurancehistory.getText().toString());
        item.setBrithweight(eTxtShBrithweight.getText().toString());
        item.setBrithkind(eTxtShBrithkind.getText().toString());
        item.setMothernumber(eTxtShMothernumber.getText().toString());
        item.setFathernumber(eTxtShFathernumber.getText().toString());
        // IMEI, user and location are overwritten on every save, including edits.
        item.setImei(prefs.getString("IMEI", ""));
        item.setUsername(prefs.getString("User", ""));
        item.setLocation(Latitude + "," + Longitude);
        item.save();
        Toast.makeText(getApplicationContext(), State.equals("Add") ? R.string.RegisteSuccess : R.string.EditSuccess, Toast.LENGTH_SHORT).show();
        return true;
    }

    // The order matters: onBackPressed compares the two snapshots index by index.
    private ArrayList<String> GetCurrentValus() {
        // Built fresh on each call, so the snapshot and later reads never share a list.
        ArrayList<String> CurrentValus = new ArrayList<String>();
        // The full tag, not the serial, so any change to the tag counts as an edit.
        CurrentValus.add(ERTagSheep.GetErTag());
        CurrentValus.add(eTxtShbodyNumber.getText().toString());
        CurrentValus.add(eTxtShBrithday.getText().toString());
        CurrentValus.add(eTxtShOwner.getText().toString());
        CurrentValus.add(eTxtShRace.getText().toString());
        CurrentValus.add(eTxtShGender.getText().toString());
        CurrentValus.add(eTxtShInsurancehistory.getText().toString());
        CurrentValus.add(eTxtShBrithweight.getText().toString());
        CurrentValus.add(eTxtShBrithkind.getText().toString());
        CurrentValus.add(eTxtShMothernumber.getText().toString());
        CurrentValus.add(eTxtShFathernumber.getText().toString());
        return CurrentValus;
    }

    @Override
    public void onBackPressed() {
        // ArrayList.equals compares element by element, so a field changed and then typed back to
        // its first value counts as unchanged and no dialog appears.
        if (!StartValues.equals(GetCurrentValus())) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            alertDialogBuilder
                    .setCancelable(false)
                    .setMessage(R.string.QuesstinExit)
                    .setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() {
                        // Yes saves first; if the input fails the checks, the toast shows, the
                        // dialog closes and the screen stays open.
                        public void onClick(DialogInterface dialog, int id) {
                            if (RegisterData()) {
                                nextActivity();
                            }
                        }
                    })
                    .setNegativeButton(R.string.No, new DialogInterface.OnClickListener() {
                        // No discards the edits and leaves.
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            nextActivity();
                        }
                    });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        } else {
            nextActivity();
        }
    }

    // Returns to the list unless opened from the WIFI screen or with a full tag; in every case this screen closes.
    private void nextActivity() {
        // Example: opened from the list with id "Add" and no tag, both tests hold and the sheep
        // list opens; opened from the WIFI screen, or with a 15-character tag, this screen only
        // closes.
        if (!FromActivity.equals("WIFI") && EErTag.length() != 15) {
            Intent main_intent = new Intent(SheepActivity.this, SheepsActivity.class);
            main_intent.putExtra("Search", "");
            startActivity(main_intent);
        }
        finish();
    }
}
