/*
 * Reads the extras once in onCreate into fields that the later steps rely on. State chooses
 * between add and edit in RegisterData, longid picks the row, and EErTag with FromActivity decide
 * in nextActivity where to go next. A snapshot of the form taken at the end of onCreate lets
 * onBackPressed ask before discarding edits. Every save also stamps the device id, the user name
 * and a GPS position, and it can be followed by closing the screen, opening a fresh add screen, or
 * deleting the row after confirmation.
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

import com.evtetia.simaad.TTR_App.Model.Animal;
import com.evtetia.simaad.TTR_App.Model.Farms;
import com.evtetia.simaad.TTR_App.serviceS.GPSTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import tools.PublicMethods;

/**
 * Adds, edits or deletes one Animal of the current farm. The "id" extra is either "Add" for a new
 * record or the record's id as text.
 */
public class AnimalActivity extends AppCompatActivity {
    /**
     * Kept so the dialog builders inside anonymous listeners can reach the activity, where this
     * would mean the listener.
     */
    final Context context = this;
    String State = "";
    /**
     * Stays null while adding. It is set only when the id extra is a row id.
     */
    Long longid;
    String EErTag;
    String FromActivity;
    ErTag ERTagAnimal;
    EditText eTxtAbodyNumber, eTxtABrithday, eTxtAYard, eTxtAPen, eTxtAMothernumber, eTxtAFathernumber;
    ArrayList<String> StartValues;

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
        State = extras.getString("id");
        // Defaults to "" when no tag is passed, so the later length checks never see null.
        EErTag = extras.getString("ErTag", "");
        FromActivity = extras.getString("FromActivity", "");
        if (!State.equals("Add")) {
            // Any id text that is neither "Add" nor a number makes Long.valueOf throw here.
            longid = Long.valueOf(State);
        }
        setContentView(R.layout.activity_animal);
        ERTagAnimal = (ErTag) findViewById(R.id.ERTagAnimal);
        // The passed tag is shown first; on an edit it is replaced just below by the stored tag.
        ERTagAnimal.SetErTag(EErTag);
        eTxtAbodyNumber = (EditText) findViewById(R.id.eTxtAbodyNumber);
        eTxtABrithday = (EditText) findViewById(R.id.eTxtABrithday);
        eTxtAYard = (EditText) findViewById(R.id.eTxtAYard);
        eTxtAPen = (EditText) findViewById(R.id.eTxtAPen);
        eTxtAMothernumber = (EditText) findViewById(R.id.eTxtAMothernumber);
        eTxtAFathernumber = (EditText) findViewById(R.id.eTxtAFathernumber);

        if (!State.equals("Add")) {
            // The edit path loads the stored row once and copies each of its values into the
            // matching field.
            Animal item = Animal.findById(Animal.class, longid);
            ERTagAnimal.SetErTag(item.getErtag());
            eTxtAbodyNumber.setText(item.getBodynumber());
            eTxtABrithday.setText(item.getBrithday());
            eTxtAYard.setText(item.getYard());
            eTxtAPen.setText(item.getPen());
            eTxtAMothernumber.setText(item.getMothernumber());
            eTxtAFathernumber.setText(item.getFathernumber());
        } else if (EErTag.length() != 15) {
            // Only a 15-character tag passed by the caller is kept.
            ERTagAnimal.SetDefault(this);
        }
        // Taken after every field is filled; onBackPressed compares against it.
        StartValues = GetCurrentValus();

        Button btnARegister = (Button) findViewById(R.id.btnARegister);
        btnARegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RegisterData()) {
                    nextActivity();
                }
            }
        });
        Button btnARegisterNew = (Button) findViewById(R.id.btnARegisterNew);
        btnARegisterNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RegisterData()) {
                    // The new screen gets only id "Add", so its EErTag and FromActivity fall back
                    // to "". Its own nextActivity will therefore return to the list.
                    Intent main_intent = new Intent(AnimalActivity.this, AnimalActivity.class);
                    main_intent.putExtra("id", "Add");
                    startActivity(main_intent);
                    finish();
                }
            }
        });
        Button btnADelete = (Button) findViewById(R.id.btnADelete);
        btnADelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                alertDialogBuilder
                        .setCancelable(false)
                        .setMessage(R.string.QusitionDelete)
                        .setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Uses the same longid that onCreate loaded, so the row deleted is
                                // the one on screen.
                                Animal item = Animal.findById(Animal.class, longid);
                                if (item != null) // an unsaved new animal has nothing to delete
                                    item.delete();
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
     * Checks the input and stops at the first failure with a toast, saving nothing. A new animal
     * takes the current farm and herd from preferences, as SurveyActivity does; an edit keeps them.
     */
    private Boolean RegisterData() {
        // An empty serial passes as no tag. A serial of 1 to 7 characters is rejected, and 8 or
        // more is accepted. For example, a 5-character serial shows the ertag toast and saves
        // nothing.
        if (ERTagAnimal.GetErTagSerial().length() > 0 && ERTagAnimal.GetErTagSerial().length() < 8) {
            Toast.makeText(getApplicationContext(), R.string.ertag, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (eTxtAbodyNumber.getText().length() < 1) {
            Toast.makeText(getApplicationContext(), R.string.eTxtbodyNumber, Toast.LENGTH_SHORT).show();
            return false;
        }
        // The position is read before saving and stored as "latitude,longitude", for both new and
        // edited rows.
        GPSTracker gps = new GPSTracker(getApplicationContext());
        double Latitude = gps.getLatitude();
        double Longitude = gps.getLongitude();
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("com.evtetia.simaad", MODE_PRIVATE);
        Animal item;
        if (State.equals("Add")) {
            String FarmCode = prefs.getString("FarmCode", "");
            // The herd code is an int in preferences and is turned into text to match the
            // heardcode column. When nothing is saved it becomes "0".
            String HeardCode = "" + prefs.getInt("HeardCode", 0);
            String HeardName = prefs.getString("HeardName", "");
            List<Farms> Farm = Farms.find(Farms.class, "(farmcode = ?) AND (heardcode = ?)", FarmCode, HeardCode);
            // A matching farm row's herd name replaces the one from preferences. With no match,
            // the preference value is kept.
            if (Farm.size() > 0) {
                HeardName = Farm.get(0).getHeardname().toString();
            }
            item = new Animal();
            item.setFarmcode(FarmCode);
            item.setHeardcode(HeardCode);
            item.setHeardname(HeardName);
            // Set only when adding, so an edit keeps the time of creation.
            item.setAtime(PublicMethods.getDateShamsi() + " " + PublicMethods.getTime());
        } else {
            item = Animal.findById(Animal.class, longid);
        }
        item.setErtag(ERTagAnimal.GetErTag());
        item.setBodynumber(eTxtAbodyNumber.getText().toString());
        item.setBrithday(eTxtABrithday.getText().toString());
        item.setYard(eTxtAYard.getText().toString());
        item.setPen(eTxtAPen.getText().toString());
        item.setMothernumber(eTxtAMothernumber.getText().toString());
        item.setFathernumber(eTxtAFathernumber.getText().toString());
        // The device id and user are overwritten on every save, edits included.
        item.setImei(prefs.getString("IMEI", ""));
        item.setUsername(prefs.getString("User", ""));
        item.setLocation(Latitude + "," + Longitude);
        item.save();
        Toast.makeText(getApplicationContext(), State.equals("Add") ? R.string.RegisteSuccess : R.string.EditSuccess, Toast.LENGTH_SHORT).show();
        return true;
    }

    // The order matters: onBackPressed compares the two snapshots index by index.
    private ArrayList<String> GetCurrentValus() {
        ArrayList<String> CurrentValus = new ArrayList<String>();
        CurrentValus.add(ERTagAnimal.GetErTag());
        CurrentValus.add(eTxtAbodyNumber.getText().toString());
        CurrentValus.add(eTxtABrithday.getText().toString());
        CurrentValus.add(eTxtAYard.getText().toString());
        CurrentValus.add(eTxtAPen.getText().toString());
        CurrentValus.add(eTxtAMothernumber.getText().toString());
        CurrentValus.add(eTxtAFathernumber.getText().toString());
        return CurrentValus;
    }

    @Override
    public void onBackPressed() {
        // ArrayList.equals compares element by element in the same order GetCurrentValus adds
        // them, so any single changed field triggers the question.
        if (!StartValues.equals(GetCurrentValus())) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            alertDialogBuilder
                    .setCancelable(false)
                    .setMessage(R.string.QuesstinExit)
                    .setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // If the checks fail, their toast shows and the screen stays open with
                            // the dialog already closed.
                            if (RegisterData()) {
                                nextActivity();
                            }
                        }
                    })
                    .setNegativeButton(R.string.No, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            // Leaves without saving anything.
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
        // For example, FromActivity "WIFI" or a 15-character tag only closes this screen, going
        // back to whichever screen opened it.
        if (!FromActivity.equals("WIFI") && EErTag.length() != 15) {
            Intent main_intent = new Intent(AnimalActivity.this, AnimalsActivity.class);
            main_intent.putExtra("Search", "");
            startActivity(main_intent);
        }
        finish();
    }
}
