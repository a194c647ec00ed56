/*
 * Lets a user enter milk yield, fat and protein readings for animals identified by an ear tag or a
 * body number, either as one database row or as a batch held in shared preferences. onCreate reads
 * the intent extras to pick the mode, loads the stored row or the current temp slot into the
 * widgets, and wires every button. In batch mode the handlers share G_CurrentIndex (the slot on
 * screen), Incomplete_count (slots with no milk value, mirrored under the Incomplete_count key)
 * and the CurrentIndex key (the slot count). The navigation handlers write the on-screen fields
 * back to the shown slot before loading another one. Final registration checks every slot with
 * CheckTempData_Final, turns each slot into a saved Milk row in RegisterData_Final, and then
 * empties the table through Delete_Temp.
 */
package com.evtetia.simaad.TTR_App;

import CustomViews.ErTag;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.evtetia.simaad.TTR_App.Model.Milk;
import com.evtetia.simaad.TTR_App.serviceS.GPSTracker;

import java.util.ArrayList;
import java.util.Locale;

import tools.PublicMethods;

/**
 * Entry screen for one milk record. It runs in two modes chosen by the FromActivity extra. In
 * "WIFI" or "Start" mode it edits a temporary table kept in the "com.evtetia.simaad" preferences.
 * That table has CurrentIndex slots, 0 to CurrentIndex-1, each stored under the keys G_ErTag,
 * G_BodyNumber, G_Value, G_FatPercent, G_ProteinPercent and G_Time with the slot number appended.
 * In any other mode it adds or edits a single Milk row directly.
 */
public class MilkRecord extends AppCompatActivity {
    /**
     * Activity reference kept final so the anonymous listeners and dialog builders below can pass
     * it wherever a Context is needed.
     */
    final Context context = this;
    ErTag ERTagMilk;
    EditText eTxtMbodyNumber;
    EditText eTxtMTime;
    Spinner spinMTurn;
    EditText eTxtMValue;
    Spinner spinMUnit;
    EditText eTxtMFatPercent;
    EditText eTxtMProteinPercent;
    String m_Text = "";
    TextView txtIncomplete_count;
    /**
     * Ear tag from the ErTag extra, empty when the extra is absent. Its length matters in two
     * places: a new record whose tag is not exactly 15 characters starts from ErTag.SetDefault,
     * and in single-record mode such a value makes nextActivity open the MilkRecords list.
     */
    String EErTag;
    /**
     * Database id of the Milk row being edited, parsed from the id extra; it stays null when the
     * extra is Add.
     */
    Long longid;
    /**
     * The id extra as given: either the literal Add for a new row or the decimal id of an existing
     * row.
     */
    String State = "";
    TextView Record_count;
    TextView Record_num;
    Toast toastMessage;
    /**
     * Caller name from the FromActivity extra. WIFI and Start select batch mode; any other value,
     * including the empty default, selects single-record mode.
     */
    String FromActivity;
    /**
     * Zero-based slot now shown in batch mode. onPause saves it to the G_CurrentIndex preference
     * and onCreate reads it back, so a reopened screen returns to the same slot; Record_num
     * displays it plus one.
     */
    int G_CurrentIndex = 0;
    /**
     * Field values captured right after onCreate fills the screen. onBackPressed compares them
     * position by position with a fresh GetCurrentValus list to decide whether to ask about
     * unsaved changes.
     */
    ArrayList<String> StartValues;
    /**
     * In-memory count of batch slots whose milk value is empty, shown in txtIncomplete_count and
     * mirrored in the Incomplete_count preference. It starts from the stored value, or from the
     * slot count when nothing has been stored yet.
     */
    int Incomplete_count = 0;


    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Saves the shown slot index whenever the screen leaves the foreground, so a recreated
     * activity can restore it in onCreate.
     */
    @Override
    protected void onPause() {
        super.onPause();
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("com.evtetia.simaad", Context.MODE_PRIVATE);
        prefs.edit().putInt("G_CurrentIndex", G_CurrentIndex).apply();
    }

    /**
     * Applies the stored language (Fa when none is stored) to the base context's resources on each
     * resume, then sets the editability of the entry fields from the slot count.
     */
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
        int CurrentIndex = prefs.getInt("CurrentIndex", 0);
        // In temp-table mode field editability follows the temp table: with CurrentIndex at 0 the
        // entry fields are disabled.
        if (CurrentIndex > 0) {
            ERTagMilk.SetErTag_Enable(true);
            eTxtMbodyNumber.setEnabled(true);
            eTxtMValue.setEnabled(true);
            spinMUnit.setEnabled(true);
            eTxtMFatPercent.setEnabled(true);
            eTxtMProteinPercent.setEnabled(true);
        } else if (FromActivity.equals("WIFI") || FromActivity.equals("Start")) {
            ERTagMilk.SetErTag_Enable(false);
            eTxtMbodyNumber.setEnabled(false);
            eTxtMValue.setEnabled(false);
            spinMUnit.setEnabled(false);
            eTxtMFatPercent.setEnabled(false);
            eTxtMProteinPercent.setEnabled(false);
        }

    }

    /**
     * Builds the screen in a set order: read extras, inflate the layout, bind widgets, fill them
     * from the database row or from defaults, snapshot the values into StartValues, then apply
     * batch-mode setup and attach the button listeners. The snapshot must follow the filling, or
     * onBackPressed would treat the loaded values as edits.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final SharedPreferences prefs = getApplicationContext().getSharedPreferences("com.evtetia.simaad", Context.MODE_PRIVATE);

        Bundle extras = getIntent().getExtras();
        // Any id other than Add is parsed by Long.valueOf, so a non-numeric id throws
        // NumberFormatException here.
        State = extras.getString("id");
        EErTag = extras.getString("ErTag", "");
        FromActivity = extras.getString("FromActivity", "");
        if (!State.equals("Add")) {
            longid = Long.valueOf(State);
        }


        setContentView(R.layout.activity_milk_record);
        final LinearLayout deflayer = (LinearLayout) findViewById(R.id.layerDef);
        final LinearLayout layerGroup = (LinearLayout) findViewById(R.id.layerGroup);

        // The tag widget starts from the extra; edit mode and batch mode overwrite it further
        // down.
        ERTagMilk = (ErTag) findViewById(R.id.ERTagMilk);
        ERTagMilk.SetErTag(EErTag);

        eTxtMbodyNumber = (EditText) findViewById(R.id.eTxtMbodyNumber);
        eTxtMTime = (EditText) findViewById(R.id.eTxtMTime);
        spinMTurn = (Spinner) findViewById(R.id.spinMTurn);
        eTxtMValue = (EditText) findViewById(R.id.eTxtMValue);
        spinMUnit = (Spinner) findViewById(R.id.spinMUnit);
        eTxtMFatPercent = (EditText) findViewById(R.id.eTxtMFatPercent);
        eTxtMProteinPercent = (EditText) findViewById(R.id.eTxtMProteinPercent);
        txtIncomplete_count = (TextView) findViewById(R.id.txtIncomplete_count);
        Record_count = (TextView) findViewById(R.id.Record_count);
        Record_num = (TextView) findViewById(R.id.Record_num);
        // Default timestamp for a new record: the Shamsi date, a space, then the time. Edit mode
        // replaces it with the stored time just below.
        eTxtMTime.setText(PublicMethods.getDateShamsi() + " " + PublicMethods.getTime());

        Button btnMRegister = (Button) findViewById(R.id.btnMRegister);


        // Edit mode: copy each stored field of the row into its widget.
        if (!State.equals("Add")) {
            Milk milk = Milk.findById(Milk.class, longid);
            ERTagMilk.SetErTag(milk.getErtag());
            eTxtMbodyNumber.setText(milk.getBodynumber());
            eTxtMTime.setText(milk.getMtime());
            Resources res = getResources();
            String[] milk_turn = res.getStringArray(R.array.milk_turn_class);
            // Spinners are matched by text: the position whose resource entry equals the stored
            // turn is selected. The loop does not break, so with repeated entries the last match
            // wins, and with no match the spinner keeps its initial position.
            for (int index = 0; index < milk_turn.length; index++) {
                if (milk_turn[index].equals(milk.getMturn()))
                    spinMTurn.setSelection(index);
            }
            eTxtMValue.setText(milk.getMvalue());
            // The unit spinner is matched against its resource entries in the same way.
            String[] milk_unit = res.getStringArray(R.array.milk_unit_class);
            for (int index = 0; index < milk_unit.length; index++) {
                if (milk_unit[index].equals(milk.getMunit()))
                    spinMUnit.setSelection(index);
            }
            eTxtMFatPercent.setText(milk.getFatpercent());
            eTxtMProteinPercent.setText(milk.getProteinpercent());


        } else {
            // A tag extra that is not exactly 15 characters is replaced by the widget's default
            // tag.
            if (EErTag.length() != 15)
                ERTagMilk.SetDefault(this);
            // The milking turn is guessed from the first two characters of the current time, read
            // as the hour. Hours 7 to 12 pick position 0, 13 to 18 pick 1, and every other hour (0
            // to 6 and 19 to 23) picks 2; for example 06:45 gives 6, which falls in the last
            // branch.
            String Amin = PublicMethods.getTime();
            Amin = Amin.substring(0, 2);
            int TimeHH = Integer.parseInt(Amin);
            if (TimeHH > 6 && TimeHH <= 12) {
                spinMTurn.setSelection(0);
            } else if (TimeHH > 12 && TimeHH <= 18) {
                spinMTurn.setSelection(1);
            } else {
                spinMTurn.setSelection(2);
            }

        }


        StartValues = GetCurrentValus();


        // Batch mode: show the temp-table controls and lock the time and turn widgets, which come
        // from each slot. The tag is locked here too, but onResume, which runs next, enables it
        // again when slots exist.
        if (FromActivity.equals("WIFI") || FromActivity.equals("Start")) {
            LinearLayout GroupDel = (LinearLayout) findViewById(R.id.GroupDel);
            GroupDel.setVisibility(View.VISIBLE);
            layerGroup.setVisibility(View.VISIBLE);
            ERTagMilk.SetErTag_Enable(false);
            eTxtMTime.setEnabled(false);
            spinMTurn.setEnabled(false);

            int CurrentIndex = prefs.getInt("CurrentIndex", 0);
            // Without a stored count every existing slot is treated as incomplete.
            Incomplete_count = prefs.getInt("Incomplete_count", CurrentIndex);
            Record_count.setText(String.valueOf(CurrentIndex));
            txtIncomplete_count.setText(String.valueOf(Incomplete_count));
            G_CurrentIndex = prefs.getInt("G_CurrentIndex", 0);

            // Record_num is one-based; 0 means the table is empty.
            if (CurrentIndex == 0) {
                Record_num.setText(String.valueOf(0));
            } else {
                Record_num.setText(String.valueOf(G_CurrentIndex + 1));
            }
            // In batch mode the turn follows the shown slot's stored time, falling back to the
            // current clock when the slot has none.
            String MyTime = prefs.getString("G_Time" + String.valueOf(G_CurrentIndex), PublicMethods.getDateShamsi() + " " + PublicMethods.getTime());
            if (MyTime.isEmpty() || MyTime == null) {
                MyTime = PublicMethods.getDateShamsi() + " " + PublicMethods.getTime();
            }
            // Characters 11 and 12 are read as the hour, which holds when the date part is ten
            // characters followed by a space; a ten-character date, a space and 08:30 gives 08 and
            // position 0. The hour ranges are the same as for a new record.
            String hourText = MyTime.substring(11, 13);
            int TimeHH = Integer.parseInt(hourText);
            if (TimeHH > 6 && TimeHH <= 12) {
                spinMTurn.setSelection(0);
            } else if (TimeHH > 12 && TimeHH <= 18) {
                spinMTurn.setSelection(1);
            } else {
                spinMTurn.setSelection(2);
            }

            eTxtMValue.setFocusable(true);


            // Load the stored slot into the fields; an empty table disables the entry fields
            // instead.
            Integer G_CurrentIndex_back = G_CurrentIndex;
            Record_count.setText(String.valueOf(CurrentIndex));
            if (CurrentIndex != 0) {
                Record_num.setText(String.valueOf(G_CurrentIndex_back + 1));
                String MyErTag = prefs.getString("G_ErTag" + G_CurrentIndex_back, ErTag.GetDefault_ErTag(context));
                ERTagMilk.SetErTag_Manauly(MyErTag);
                String bodyNumber = prefs.getString("G_BodyNumber" + G_CurrentIndex_back, "");
                eTxtMbodyNumber.setText(bodyNumber);
                String MTime = prefs.getString("G_Time" + G_CurrentIndex_back, "");
                eTxtMTime.setText(MTime);
                String MValue = prefs.getString("G_Value" + G_CurrentIndex_back, "");
                eTxtMValue.setText(MValue);
                String MFatPercent = prefs.getString("G_FatPercent" + G_CurrentIndex_back, "");
                eTxtMFatPercent.setText(MFatPercent);
                String MProteinPercent = prefs.getString("G_ProteinPercent" + G_CurrentIndex_back, "");
                eTxtMProteinPercent.setText(MProteinPercent);
                eTxtMValue.setFocusable(true);
                eTxtMValue.requestFocus();  //show keyboard
            } else {
                ERTagMilk.SetErTag_Enable(false);
                eTxtMbodyNumber.setEnabled(false);
                eTxtMValue.setEnabled(false);
                spinMUnit.setEnabled(false);
                eTxtMFatPercent.setEnabled(false);
                eTxtMProteinPercent.setEnabled(false);
            }

        } else {
            // Single-record mode shows the default button layer instead of the temp-table
            // controls.
            deflayer.setVisibility(View.VISIBLE);
        }
        // Appends a new empty slot at the end of the temp table and switches the screen to it,
        // after writing the edited fields back to the shown slot. Example: with 3 slots and slot 1
        // shown, slot 1 is saved, slot 3 gets the default tag, the current time and empty values,
        // CurrentIndex becomes 4, and both counters show 4.
        Button btnMC_hand = (Button) findViewById(R.id.btnMC_hand);
        btnMC_hand.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final SharedPreferences prefs = getApplicationContext().getSharedPreferences("com.evtetia.simaad", Context.MODE_PRIVATE);
                int CurrentIndex = prefs.getInt("CurrentIndex", 0);
                // A non-empty table cannot grow while the shown slot has neither a body number nor
                // a full 15-character tag. An empty table skips this check because no slot is
                // shown.
                if (eTxtMbodyNumber.getText().toString().equals("") && (ERTagMilk.GetErTag().length() != 15) && CurrentIndex != 0) {
                    Toast.makeText(getApplicationContext(), R.string.eTxtbodyNumber, Toast.LENGTH_SHORT).show();
                    return;
                }

                // Adding is refused once the slot count reaches 100.
                if (CurrentIndex >= 100) {
                    if (toastMessage != null) {
                        toastMessage.cancel();
                    }
                    toastMessage.makeText(getApplicationContext(), "تعداد رکوردهای جدول موقت نباید بیشتر از 100 باشد", Toast.LENGTH_SHORT).show();
                    m_Text = "";
                    return;
                }

                if (CurrentIndex != 0) {
                    // A value filled or cleared on this slot moves the incomplete count.
                    Incomplete_count += (prefs.getString("G_Value" + G_CurrentIndex, "").isEmpty() ? 0 : 1) - (eTxtMValue.getText().toString().isEmpty() ? 0 : 1);
                    // Worked values for the count change above: stored value empty and field
                    // holding 12 gives 0 minus 1, so the count drops by one; stored 12 and field
                    // cleared gives 1 minus 0, so it rises by one.
                    prefs.edit().putString("G_ErTag" + String.valueOf(G_CurrentIndex), ERTagMilk.GetErTag()).apply();
                    prefs.edit().putString("G_BodyNumber" + String.valueOf(G_CurrentIndex), eTxtMbodyNumber.getText().toString()).apply();
                    prefs.edit().putString("G_Value" + String.valueOf(G_CurrentIndex), eTxtMValue.getText().toString()).apply();
                    prefs.edit().putString("G_FatPercent" + String.valueOf(G_CurrentIndex), eTxtMFatPercent.getText().toString()).apply();
                    prefs.edit().putString("G_ProteinPercent" + String.valueOf(G_CurrentIndex), eTxtMProteinPercent.getText().toString()).apply();
                    prefs.edit().putString("G_Time" + String.valueOf(G_CurrentIndex), eTxtMTime.getText().toString()).apply();

                }
                // The new slot starts with no value, so it counts as incomplete. Its index equals
                // the old slot count.
                Incomplete_count++;
                G_CurrentIndex = CurrentIndex;
                String Time = PublicMethods.getDateShamsi() + " " + PublicMethods.getTime();

                // Each key of the new slot is written, so later reads find the default tag and
                // explicit empty strings rather than leftovers from an earlier table.
                prefs.edit().putString("G_ErTag" + String.valueOf(G_CurrentIndex), ErTag.GetDefault_ErTag(context)).apply();
                prefs.edit().putString("G_Time" + String.valueOf(G_CurrentIndex), Time).apply();
                prefs.edit().putString("G_BodyNumber" + String.valueOf(G_CurrentIndex), "").apply();
                prefs.edit().putString("G_Value" + String.valueOf(G_CurrentIndex), "").apply();
                prefs.edit().putString("G_FatPercent" + String.valueOf(G_CurrentIndex), "").apply();
                prefs.edit().putString("G_ProteinPercent" + String.valueOf(G_CurrentIndex), "").apply();


                int storedIncomplete = prefs.getInt("Incomplete_count", 0);
                // The grown count is stored before the screen is updated, so the other handlers,
                // which re-read CurrentIndex, see the new slot.
                prefs.edit().putInt("CurrentIndex", CurrentIndex + 1).apply();

                prefs.edit().putInt("Incomplete_count", storedIncomplete + 1).apply();

                txtIncomplete_count.setText(String.valueOf(Incomplete_count));
                // This write replaces the storedIncomplete + 1 written just above, so the stored
                // count ends up equal to the in-memory Incomplete_count.
                prefs.edit().putInt("Incomplete_count", Incomplete_count).apply();
                Record_count.setText(String.valueOf(CurrentIndex + 1));
                Record_num.setText(String.valueOf(CurrentIndex + 1));

                // Clear and enable the entry fields for the new slot. The time field shows the
                // timestamp just stored under its G_Time key, and focus goes to the body number.
                ERTagMilk.SetDefault(context);

                eTxtMbodyNumber.setText("");
                eTxtMTime.setText(Time);
                eTxtMValue.setText("");
                eTxtMFatPercent.setText("");
                eTxtMProteinPercent.setText("");
                ERTagMilk.SetErTag_Enable(true);
                eTxtMbodyNumber.setEnabled(true);
                eTxtMValue.setEnabled(true);
                spinMUnit.setEnabled(true);
                eTxtMFatPercent.setEnabled(true);
                eTxtMProteinPercent.setEnabled(true);
                eTxtMbodyNumber.setFocusable(true);
                eTxtMbodyNumber.requestFocus(); //show keyboard


            }
        });


        // Outside WIFI mode this opens the stick reader with id Milk; in every mode the screen
        // then finishes.
        Button btnReader = (Button) findViewById(R.id.btnMGReader);
        btnReader.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!FromActivity.equals("WIFI")) {
                    Intent main_intent = new Intent(MilkRecord.this, StickReaderWIFIActivity.class);
                    main_intent.putExtra("id", "Milk");
                    startActivity(main_intent);
                }
                finish();
            }
        });


        // Saves the single record and leaves only when RegisterData accepts it; on rejection its
        // toast is shown and the screen stays open.
        btnMRegister.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (RegisterData()) {
                    nextActivity();
                }
            }
        });

        // Saves and then reopens this screen for a fresh record. The new intent carries only id
        // Add, so FromActivity and ErTag read as empty there, and the screen opens in
        // single-record mode with the default tag.
        Button btnMRegisterNew = (Button) findViewById(R.id.btnMRegisterNew);
        btnMRegisterNew.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (RegisterData()) {
                    Intent main_intent = new Intent(MilkRecord.this, MilkRecord.class);
                    main_intent.putExtra("id", "Add");
                    startActivity(main_intent);
                    finish();
                }
            }
        });

        // Deletes the shown slot after confirmation by moving each later slot down one place.
        Button btnMDelete_Curr = (Button) findViewById(R.id.btnMDelete_Curr);
        btnMDelete_Curr.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

                alertDialogBuilder
                        .setCancelable(false)
                        .setMessage("رکورد فعلی حذف شود؟" + "در صورت حذف امکان بازگشت موجود نخواهد بود!!")
                        .setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                final SharedPreferences prefs = getApplicationContext().getSharedPreferences("com.evtetia.simaad", Context.MODE_PRIVATE);
                                int CurrentIndex = prefs.getInt("CurrentIndex", 0);


                                // An empty table has nothing to delete.
                                if (CurrentIndex == 0) {
                                    return;
                                }
                                // The removed slot's value is read before the shift overwrites it;
                                // it decides below whether the incomplete count drops.
                                String Old_MValue = prefs.getString("G_Value" + String.valueOf(G_CurrentIndex), "");
                                // Slot i takes the contents of slot i+1. On the last pass i+1
                                // equals the old count, which lies outside the table, so the last
                                // slot gets whatever is stored there or the defaults. Example: 4
                                // slots, deleting slot 1: slot 1 gets slot 2, slot 2 gets slot 3,
                                // slot 3 gets the out-of-range values, and CurrentIndex becomes 3.
                                for (Integer i = G_CurrentIndex; i < CurrentIndex; i++) {
                                    prefs.edit().putString("G_ErTag" + i, prefs.getString("G_ErTag" + String.valueOf(i + 1), ErTag.GetDefault_ErTag(context))).apply();
                                    prefs.edit().putString("G_BodyNumber" + i, prefs.getString("G_BodyNumber" + String.valueOf(i + 1), "")).apply();
                                    prefs.edit().putString("G_Value" + i, prefs.getString("G_Value" + String.valueOf(i + 1), "")).apply();
                                    prefs.edit().putString("G_FatPercent" + i, prefs.getString("G_FatPercent" + String.valueOf(i + 1), "")).apply();
                                    prefs.edit().putString("G_ProteinPercent" + i, prefs.getString("G_ProteinPercent" + String.valueOf(i + 1), "")).apply();
                                    prefs.edit().putString("G_Time" + i, prefs.getString("G_Time" + String.valueOf(i + 1), "")).apply();
                                }

                                CurrentIndex--;

                                prefs.edit().putInt("CurrentIndex", CurrentIndex).apply();

                                // Only an empty value was counted as incomplete, so only then does
                                // the count drop. The stored count falls back to 1, making the
                                // decrement land on 0 when no count was stored.
                                if (Old_MValue == null || Old_MValue.isEmpty()) {

                                    int storedIncomplete = prefs.getInt("Incomplete_count", 1);

                                    prefs.edit().putInt("Incomplete_count", storedIncomplete - 1).apply();
                                    Incomplete_count--;
                                }
                                txtIncomplete_count.setText(String.valueOf(Incomplete_count));

                                Record_count.setText(String.valueOf(CurrentIndex));
                                // Step back so the shown record stays within range
                                if (G_CurrentIndex > 0) {
                                    G_CurrentIndex--;
                                }

                                // Show the slot now at G_CurrentIndex. When the table has become
                                // empty the reads fall back to defaults and the entry fields are
                                // disabled below.
                                String MyErTag = prefs.getString("G_ErTag" + String.valueOf(G_CurrentIndex), ErTag.GetDefault_ErTag(context));
                                ERTagMilk.SetErTag_Manauly(MyErTag);
                                String bodyNumber = prefs.getString("G_BodyNumber" + String.valueOf(G_CurrentIndex), "");
                                eTxtMbodyNumber.setText(bodyNumber);
                                String MTime = prefs.getString("G_Time" + String.valueOf(G_CurrentIndex), PublicMethods.getDateShamsi() + " " + PublicMethods.getTime());
                                eTxtMTime.setText(MTime);
                                String MValue = prefs.getString("G_Value" + String.valueOf(G_CurrentIndex), "");
                                eTxtMValue.setText(MValue);
                                String MFatPercent = prefs.getString("G_FatPercent" + String.valueOf(G_CurrentIndex), "");
                                eTxtMFatPercent.setText(MFatPercent);
                                String MProteinPercent = prefs.getString("G_ProteinPercent" + String.valueOf(G_CurrentIndex), "");
                                eTxtMProteinPercent.setText(MProteinPercent);
                                if (CurrentIndex != 0) {
                                    Record_num.setText(String.valueOf(G_CurrentIndex + 1));
                                    eTxtMValue.requestFocus();
                                    eTxtMValue.setFocusable(true);
                                } else {
                                    Record_num.setText(String.valueOf(0));
                                    ERTagMilk.SetErTag_Enable(false);
                                    eTxtMbodyNumber.setEnabled(false);
                                    eTxtMValue.setEnabled(false);
                                    spinMUnit.setEnabled(false);
                                    eTxtMFatPercent.setEnabled(false);
                                    eTxtMProteinPercent.setEnabled(false);

                                }


                            }
                        })
                        .setNegativeButton(R.string.No, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
                return;
            }

        });

        // Clears the whole temp table through Delete_Temp after confirmation.
        Button btnMDelete_G = (Button) findViewById(R.id.btnMDelete_G);
        btnMDelete_G.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

                alertDialogBuilder
                        .setCancelable(false)
                        .setMessage("آیا جدول موقت رکوردهای شیر حذف شود؟" + "در صورت حذف امکان بازگشت موجود نخواهد بود!!")
                        .setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Delete_Temp();
                            }
                        })
                        .setNegativeButton(R.string.No, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
                return;

            }

        });


        // Deletes the database row being edited after confirmation, then leaves through
        // nextActivity.
        Button btnMDelete = (Button) findViewById(R.id.btnMDelete);
        btnMDelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

                alertDialogBuilder
                        .setCancelable(false)
                        .setMessage(R.string.QusitionDelete)
                        .setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // longid is assigned only when the id extra is not "Add": an
                                // unsaved new record has nothing to delete.
                                Milk milk = Milk.findById(Milk.class, longid);
                                // A row that is no longer present is skipped, but the success
                                // toast and the navigation still follow.
                                if (milk != null)
                                    milk.delete();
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
                return;

            }
        });


        // Opens the animal list filtered by the typed body number; an empty body number does
        // nothing.
        Button btnMLink = (Button) findViewById(R.id.btnMLink);
        btnMLink.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!eTxtMbodyNumber.getText().toString().equals("")) {
                    Intent main_intent = new Intent(MilkRecord.this, AnimalsActivity.class);

                    main_intent.putExtra("Search", eTxtMbodyNumber.getText().toString());
                    startActivity(main_intent);
                }
            }
        });


        // Long press on previous: write the shown slot back when the table is not empty, update
        // the incomplete count, then jump straight to slot 0.
        Button btnMPrev = (Button) findViewById(R.id.btnMPrev);
        btnMPrev.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {


                String Old_MValue = prefs.getString("G_Value" + String.valueOf(G_CurrentIndex), "");
                int CurrentIndex = prefs.getInt("CurrentIndex", 0);
                if (CurrentIndex != 0) {
                    prefs.edit().putString("G_ErTag" + String.valueOf(G_CurrentIndex), ERTagMilk.GetErTag()).apply();
                    prefs.edit().putString("G_BodyNumber" + String.valueOf(G_CurrentIndex), eTxtMbodyNumber.getText().toString()).apply();
                    prefs.edit().putString("G_Value" + String.valueOf(G_CurrentIndex), eTxtMValue.getText().toString()).apply();
                    prefs.edit().putString("G_FatPercent" + String.valueOf(G_CurrentIndex), eTxtMFatPercent.getText().toString()).apply();
                    prefs.edit().putString("G_ProteinPercent" + String.valueOf(G_CurrentIndex), eTxtMProteinPercent.getText().toString()).apply();
                    prefs.edit().putString("G_Time" + String.valueOf(G_CurrentIndex), eTxtMTime.getText().toString()).apply();
                }


                // The count follows the value of the slot just saved: a stored value with the
                // field now empty adds one, an empty stored value with the field now filled
                // removes one, and other cases leave it unchanged.
                if (Old_MValue != null && !Old_MValue.isEmpty()) {
                    String New_MValue = eTxtMValue.getText().toString();

                    if ((New_MValue == null || New_MValue.isEmpty())) {
                        Incomplete_count++;
                        prefs.edit().putInt("Incomplete_count", Incomplete_count).apply();
                        txtIncomplete_count.setText(String.valueOf(Incomplete_count));
                    }
                } else {
                    String New_MValue = eTxtMValue.getText().toString();

                    if (!(New_MValue == null || New_MValue.isEmpty())) {
                        Incomplete_count--;
                        prefs.edit().putInt("Incomplete_count", Incomplete_count).apply();
                        txtIncomplete_count.setText(String.valueOf(Incomplete_count));
                    }
                }

                // Already on the first slot, so nothing to load. Returning false leaves the long
                // press unhandled, so on release the short-click listener below runs as well.
                if (G_CurrentIndex == 0) {

                    if (toastMessage != null) {
                        toastMessage.cancel();
                    }
                    toastMessage.makeText(getApplicationContext(), "رکورد قبلی موجود نیست", Toast.LENGTH_SHORT).show();

                    return false;
                }
                // Jump to the first slot; the writes above have already stored the edits of the
                // slot being left.
                G_CurrentIndex = 0;

                Record_count.setText(String.valueOf(CurrentIndex));
                Record_num.setText(String.valueOf(G_CurrentIndex + 1));
                String MyErTag = prefs.getString("G_ErTag" + String.valueOf(G_CurrentIndex), ErTag.GetDefault_ErTag(context));
                ERTagMilk.SetErTag_Manauly(MyErTag);
                String bodyNumber = prefs.getString("G_BodyNumber" + String.valueOf(G_CurrentIndex), "");
                eTxtMbodyNumber.setText(bodyNumber);
                String MTime = prefs.getString("G_Time" + String.valueOf(G_CurrentIndex), "");
                eTxtMTime.setText(MTime);
                String MValue1 = prefs.getString("G_Value" + String.valueOf(G_CurrentIndex), "");
                eTxtMValue.setText(MValue1);
                String MFatPercent = prefs.getString("G_FatPercent" + String.valueOf(G_CurrentIndex), "");
                eTxtMFatPercent.setText(MFatPercent);
                String MProteinPercent = prefs.getString("G_ProteinPercent" + String.valueOf(G_CurrentIndex), "");
                eTxtMProteinPercent.setText(MProteinPercent);

                eTxtMValue.requestFocus();
                eTxtMValue.setFocusable(true);
                return true;
            }
        });

        // Short press on previous: save the shown slot, update the incomplete count, then step
        // back one slot. An empty table returns before anything is written.
        btnMPrev.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int CurrentIndex = prefs.getInt("CurrentIndex", 0);

                if (CurrentIndex == 0) {
                    if (toastMessage != null) {
                        toastMessage.cancel();
                    }

                    return;
                }

                String Old_MValue = prefs.getString("G_Value" + String.valueOf(G_CurrentIndex), "");

                prefs.edit().putString("G_ErTag" + String.valueOf(G_CurrentIndex), ERTagMilk.GetErTag()).apply();
                prefs.edit().putString("G_BodyNumber" + String.valueOf(G_CurrentIndex), eTxtMbodyNumber.getText().toString()).apply();
                prefs.edit().putString("G_Value" + String.valueOf(G_CurrentIndex), eTxtMValue.getText().toString()).apply();
                prefs.edit().putString("G_FatPercent" + String.valueOf(G_CurrentIndex), eTxtMFatPercent.getText().toString()).apply();
                prefs.edit().putString("G_ProteinPercent" + String.valueOf(G_CurrentIndex), eTxtMProteinPercent.getText().toString()).apply();
                prefs.edit().putString("G_Time" + String.valueOf(G_CurrentIndex), eTxtMTime.getText().toString()).apply();


                if (Old_MValue != null && !Old_MValue.isEmpty()) {
                    String New_MValue = eTxtMValue.getText().toString();

                    if ((New_MValue == null || New_MValue.isEmpty())) {
                        Incomplete_count++;
                        prefs.edit().putInt("Incomplete_count", Incomplete_count).apply();
                        txtIncomplete_count.setText(String.valueOf(Incomplete_count));
                    }
                } else {
                    String New_MValue = eTxtMValue.getText().toString();

                    if (!(New_MValue == null || New_MValue.isEmpty())) {
                        Incomplete_count--;
                        prefs.edit().putInt("Incomplete_count", Incomplete_count).apply();
                        txtIncomplete_count.setText(String.valueOf(Incomplete_count));
                    }
                }

                // The edits are stored even when there is no earlier slot to move to.
                if (G_CurrentIndex == 0) {

                    if (toastMessage != null) {
                        toastMessage.cancel();
                    }
                    toastMessage.makeText(getApplicationContext(), "رکورد قبلی موجود نیست", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Example: with 5 slots and slot 3 shown as record 4, this loads slot 2, shown as
                // record 3.
                G_CurrentIndex--;

                Record_count.setText(String.valueOf(CurrentIndex));
                Record_num.setText(String.valueOf(G_CurrentIndex + 1));
                String MyErTag = prefs.getString("G_ErTag" + String.valueOf(G_CurrentIndex), ErTag.GetDefault_ErTag(context));
                ERTagMilk.SetErTag_Manauly(MyErTag);
                String bodyNumber = prefs.getString("G_BodyNumber" + String.valueOf(G_CurrentIndex), "");
                eTxtMbodyNumber.setText(bodyNumber);
                // A slot with no stored time shows the current date and time instead.
                String MTime = prefs.getString("G_Time" + String.valueOf(G_CurrentIndex), PublicMethods.getDateShamsi() + " " + PublicMethods.getTime());
                eTxtMTime.setText(MTime);
                String MValue1 = prefs.getString("G_Value" + String.valueOf(G_CurrentIndex), "");
                eTxtMValue.setText(MValue1);
                String MFatPercent = prefs.getString("G_FatPercent" + String.valueOf(G_CurrentIndex), "");
                eTxtMFatPercent.setText(MFatPercent);
                String MProteinPercent = prefs.getString("G_ProteinPercent" + String.valueOf(G_CurrentIndex), "");
                eTxtMProteinPercent.setText(MProteinPercent);
                eTxtMValue.requestFocus();
                eTxtMValue.setFocusable(true);

            }

        });

        Button btnMNext = (Button) findViewById(R.id.btnMNext);
        // Long press on next: save the shown slot when the table is not empty, update the
        // incomplete count, then jump to the last slot, CurrentIndex - 1.
        btnMNext.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {

                String Old_MValue = prefs.getString("G_Value" + String.valueOf(G_CurrentIndex), "");
                int CurrentIndex = prefs.getInt("CurrentIndex", 0);
                if (CurrentIndex != 0) {
                    prefs.edit().putString("G_ErTag" + String.valueOf(G_CurrentIndex), ERTagMilk.GetErTag()).apply();
                    prefs.edit().putString("G_BodyNumber" + String.valueOf(G_CurrentIndex), eTxtMbodyNumber.getText().toString()).apply();
                    prefs.edit().putString("G_Value" + String.valueOf(G_CurrentIndex), eTxtMValue.getText().toString()).apply();
                    prefs.edit().putString("G_FatPercent" + String.valueOf(G_CurrentIndex), eTxtMFatPercent.getText().toString()).apply();
                    prefs.edit().putString("G_ProteinPercent" + String.valueOf(G_CurrentIndex), eTxtMProteinPercent.getText().toString()).apply();
                    prefs.edit().putString("G_Time" + String.valueOf(G_CurrentIndex), eTxtMTime.getText().toString()).apply();
                }


                if (Old_MValue != null && !Old_MValue.isEmpty()) {
                    String New_MValue = eTxtMValue.getText().toString();

                    if ((New_MValue == null || New_MValue.isEmpty())) {
                        Incomplete_count++;
                        prefs.edit().putInt("Incomplete_count", Incomplete_count).apply();
                        txtIncomplete_count.setText(String.valueOf(Incomplete_count));
                    }
                } else {
                    String New_MValue = eTxtMValue.getText().toString();

                    if (!(New_MValue == null || New_MValue.isEmpty())) {
                        Incomplete_count--;
                        prefs.edit().putInt("Incomplete_count", Incomplete_count).apply();
                        txtIncomplete_count.setText(String.valueOf(Incomplete_count));
                    }
                }

                // Already on the last slot, or the table is empty: nothing to load, and returning
                // false lets the short click run on release too.
                if ((G_CurrentIndex + 1 == CurrentIndex) || CurrentIndex == 0) {

                    if (toastMessage != null) {
                        toastMessage.cancel();
                    }
                    toastMessage.makeText(getApplicationContext(), "رکورد بعدی موجود نیست", Toast.LENGTH_SHORT).show();
                    return false;
                }
                G_CurrentIndex = CurrentIndex - 1;

                Record_count.setText(String.valueOf(CurrentIndex));
                Record_num.setText(String.valueOf(G_CurrentIndex + 1));
                String MyErTag = prefs.getString("G_ErTag" + String.valueOf(G_CurrentIndex), ErTag.GetDefault_ErTag(context));
                ERTagMilk.SetErTag_Manauly(MyErTag);
                String bodyNumber = prefs.getString("G_BodyNumber" + String.valueOf(G_CurrentIndex), "");
                eTxtMbodyNumber.setText(bodyNumber);
                String MTime = prefs.getString("G_Time" + String.valueOf(G_CurrentIndex), PublicMethods.getDateShamsi() + " " + PublicMethods.getTime());
                eTxtMTime.setText(MTime);
                String MValue1 = prefs.getString("G_Value" + String.valueOf(G_CurrentIndex), "");
                eTxtMValue.setText(MValue1);
                String MFatPercent = prefs.getString("G_FatPercent" + String.valueOf(G_CurrentIndex), "");
                eTxtMFatPercent.setText(MFatPercent);
                String MProteinPercent = prefs.getString("G_ProteinPercent" + String.valueOf(G_CurrentIndex), "");
                eTxtMProteinPercent.setText(MProteinPercent);
                eTxtMValue.requestFocus();
                eTxtMValue.setFocusable(true);

                return true;
            }
        });


        // Short press on next: save the shown slot, update the count, and step forward one.
        // G_CurrentIndex + 1 == CurrentIndex marks the last slot, for example slot 4 of 5, which
        // has nowhere to go.
        btnMNext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int CurrentIndex = prefs.getInt("CurrentIndex", 0);
                if (CurrentIndex == 0) {
                    if (toastMessage != null) {
                        toastMessage.cancel();
                    }

                    return;
                }

                String Old_MValue = prefs.getString("G_Value" + String.valueOf(G_CurrentIndex), "");

                prefs.edit().putString("G_ErTag" + String.valueOf(G_CurrentIndex), ERTagMilk.GetErTag()).apply();
                prefs.edit().putString("G_BodyNumber" + String.valueOf(G_CurrentIndex), eTxtMbodyNumber.getText().toString()).apply();
                prefs.edit().putString("G_Value" + String.valueOf(G_CurrentIndex), eTxtMValue.getText().toString()).apply();
                prefs.edit().putString("G_FatPercent" + String.valueOf(G_CurrentIndex), eTxtMFatPercent.getText().toString()).apply();
                prefs.edit().putString("G_ProteinPercent" + String.valueOf(G_CurrentIndex), eTxtMProteinPercent.getText().toString()).apply();
                prefs.edit().putString("G_Time" + String.valueOf(G_CurrentIndex), eTxtMTime.getText().toString()).apply();


                if (Old_MValue != null && !Old_MValue.isEmpty()) {
                    String New_MValue = eTxtMValue.getText().toString();

                    if ((New_MValue == null || New_MValue.isEmpty())) {
                        Incomplete_count++;
                        prefs.edit().putInt("Incomplete_count", Incomplete_count).apply();
                        txtIncomplete_count.setText(String.valueOf(Incomplete_count));
                    }
                } else {
                    String New_MValue = eTxtMValue.getText().toString();

                    if (!(New_MValue == null || New_MValue.isEmpty())) {
                        Incomplete_count--;
                        prefs.edit().putInt("Incomplete_count", Incomplete_count).apply();
                        txtIncomplete_count.setText(String.valueOf(Incomplete_count));
                    }
                }

                if (((G_CurrentIndex + 1) == CurrentIndex) || CurrentIndex == 0) {

                    if (toastMessage != null) {
                        toastMessage.cancel();
                    }
                    toastMessage.makeText(getApplicationContext(), "رکورد بعدی موجود نیست", Toast.LENGTH_SHORT).show();
                    return;
                }

                G_CurrentIndex++;

                Record_count.setText(String.valueOf(CurrentIndex));
                Record_num.setText(String.valueOf(G_CurrentIndex + 1));
                String MyErTag = prefs.getString("G_ErTag" + String.valueOf(G_CurrentIndex), ErTag.GetDefault_ErTag(context));
                ERTagMilk.SetErTag_Manauly(MyErTag);
                String bodyNumber = prefs.getString("G_BodyNumber" + String.valueOf(G_CurrentIndex), "");
                eTxtMbodyNumber.setText(bodyNumber);
                String MTime = prefs.getString("G_Time" + String.valueOf(G_CurrentIndex), PublicMethods.getDateShamsi() + " " + PublicMethods.getTime());
                eTxtMTime.setText(MTime);
                String MValue1 = prefs.getString("G_Value" + String.valueOf(G_CurrentIndex), "");
                eTxtMValue.setText(MValue1);
                String MFatPercent = prefs.getString("G_FatPercent" + String.valueOf(G_CurrentIndex), "");
                eTxtMFatPercent.setText(MFatPercent);
                String MProteinPercent = prefs.getString("G_ProteinPercent" + String.valueOf(G_CurrentIndex), "");
                eTxtMProteinPercent.setText(MProteinPercent);
                eTxtMValue.requestFocus();
                eTxtMValue.setFocusable(true);

            }
        });


        // Final registration of the batch. The shown slot must have a milk value and either a
        // 15-character tag or a body number. It is saved, every slot is checked, and after
        // confirmation each slot becomes a saved Milk row and the table is cleared.
        Button btnCFinal = (Button) findViewById(R.id.btnCFinal);
        btnCFinal.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                final SharedPreferences prefs = getApplicationContext().getSharedPreferences("com.evtetia.simaad", Context.MODE_PRIVATE);
                int CurrentIndex = prefs.getInt("CurrentIndex", 0);
                if (CurrentIndex == 0) {
                    if (toastMessage != null) {
                        toastMessage.cancel();
                    }
                    toastMessage.makeText(getApplicationContext(), "رکوردی برای ثبت موجود نیست!", Toast.LENGTH_SHORT).show();

                    return;
                }

                String MValue = eTxtMValue.getText().toString();
                String Old_MValue = prefs.getString("G_Value" + String.valueOf(G_CurrentIndex), "");
                if (!(MValue == null || MValue.isEmpty())) {

                    // Identity rule: a full 15-character tag or a non-empty body number.
                    if ((ERTagMilk.GetErTag().length() != 15) && ((eTxtMbodyNumber.getText().toString().isEmpty() || eTxtMbodyNumber.getText().toString() == null))) {
                        if (toastMessage != null) {
                            toastMessage.cancel();
                        }
                        toastMessage.makeText(getApplicationContext(), "شماره بدن یا شماره پلاک وارد نشده است", Toast.LENGTH_SHORT).show();
                        eTxtMbodyNumber.setFocusable(true);
                        eTxtMbodyNumber.requestFocus();
                        return;
                    }
                    prefs.edit().putString("G_ErTag" + String.valueOf(G_CurrentIndex), ERTagMilk.GetErTag()).apply();
                    prefs.edit().putString("G_BodyNumber" + String.valueOf(G_CurrentIndex), eTxtMbodyNumber.getText().toString()).apply();
                    prefs.edit().putString("G_Value" + String.valueOf(G_CurrentIndex), eTxtMValue.getText().toString()).apply();
                    prefs.edit().putString("G_FatPercent" + String.valueOf(G_CurrentIndex), eTxtMFatPercent.getText().toString()).apply();
                    prefs.edit().putString("G_ProteinPercent" + String.valueOf(G_CurrentIndex), eTxtMProteinPercent.getText().toString()).apply();
                    prefs.edit().putString("G_Time" + String.valueOf(G_CurrentIndex), eTxtMTime.getText().toString()).apply();

                    // The typed value is known to be non-empty here, so the count can only drop,
                    // and only when the slot had no value before.
                    if (Old_MValue == null || Old_MValue.isEmpty()) {
                        Incomplete_count--;
                        txtIncomplete_count.setText(String.valueOf(Incomplete_count));
                        prefs.edit().putInt("Incomplete_count", Incomplete_count).apply();

                    }

                    // CheckTempData_Final moves the screen to the first failing slot and shows
                    // why; registration stops there.
                    if (!CheckTempData_Final()) {
                        return;
                    }

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

                    alertDialogBuilder
                            .setCancelable(false)
                            .setMessage("آیا مایلید ثبت نهایی انجام شود؟" + "در صورت ثبت نهایی امکان ویرایش رکوردهای شیر وجود نخواهد داشت!")
                            .setNegativeButton(R.string.Yes, new DialogInterface.OnClickListener() {
                                // Bound to the button labelled Yes: registers every slot and, when
                                // that returns true, empties the table.
                                public void onClick(DialogInterface dialog, int id) {
                                    if (RegisterData_Final()) {

                                        Delete_Temp();
                                    }
                                }
                            })
                            .setPositiveButton(R.string.No, new DialogInterface.OnClickListener() {
                                // Bound to the button labelled No: only closes the dialog.
                                public void onClick(DialogInterface dialog, int id) {

                                    dialog.cancel();
                                }
                            });

                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                    return;


                } else {
                    // A missing milk value on the shown slot blocks final registration before
                    // anything is saved.
                    if (toastMessage != null) {
                        toastMessage.cancel();
                    }
                    toastMessage.makeText(getApplicationContext(), "مقدار شیر را وارد کنید", Toast.LENGTH_SHORT).show();
                    eTxtMValue.requestFocus();
                    return;
                }

            }
        });

        // Saves the shown slot and jumps to the next slot that still needs work, searching in up
        // to four passes and stopping at the first pass that finds a slot.
        Button btnRegister_Next = (Button) findViewById(R.id.btnRegister_Next);
        btnRegister_Next.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                int CurrentIndex = prefs.getInt("CurrentIndex", 0);
                if (CurrentIndex == 0) {
                    if (toastMessage != null) {
                        toastMessage.cancel();
                    }

                    toastMessage.makeText(getApplicationContext(), "رکوردی موجود نمی باشد..", Toast.LENGTH_SHORT).show();
                    return;
                }

                if ((ERTagMilk.GetErTag().length() != 15) && (eTxtMbodyNumber.getText().toString().isEmpty() || eTxtMbodyNumber.getText().toString() == null)) {
                    if (toastMessage != null) {
                        toastMessage.cancel();
                    }
                    toastMessage.makeText(getApplicationContext(), "شماره بدن یا شماره پلاک وارد نشده است", Toast.LENGTH_SHORT).show();
                    eTxtMbodyNumber.setFocusable(true);
                    eTxtMbodyNumber.requestFocus();
                    return;
                }

                String MValue = eTxtMValue.getText().toString();
                String Old_MValue = prefs.getString("G_Value" + String.valueOf(G_CurrentIndex), "");
                String new_MValue = eTxtMValue.getText().toString();


                // A milk value is required unless the shown slot is the last one and has no stored
                // value yet. Example: 3 slots, on slot 2 with nothing stored, an empty field
                // passes; on slot 0 an empty field is refused.
                if (!((G_CurrentIndex + 1 == CurrentIndex) && (Old_MValue == null || Old_MValue.isEmpty())) && (MValue == null || MValue.isEmpty())) {
                    if (toastMessage != null) {
                        toastMessage.cancel();
                    }
                    toastMessage.makeText(getApplicationContext(), "مقدار شیر را وارد کنید", Toast.LENGTH_SHORT).show();
                    eTxtMValue.requestFocus();
                    return;
                }

                prefs.edit().putString("G_ErTag" + String.valueOf(G_CurrentIndex), ERTagMilk.GetErTag()).apply();
                prefs.edit().putString("G_BodyNumber" + String.valueOf(G_CurrentIndex), eTxtMbodyNumber.getText().toString()).apply();
                prefs.edit().putString("G_Value" + String.valueOf(G_CurrentIndex), eTxtMValue.getText().toString()).apply();
                prefs.edit().putString("G_FatPercent" + String.valueOf(G_CurrentIndex), eTxtMFatPercent.getText().toString()).apply();
                prefs.edit().putString("G_ProteinPercent" + String.valueOf(G_CurrentIndex), eTxtMProteinPercent.getText().toString()).apply();
                prefs.edit().putString("G_Time" + String.valueOf(G_CurrentIndex), eTxtMTime.getText().toString()).apply();


                // Filling a previously empty value removes one incomplete slot.
                if ((Old_MValue == null || Old_MValue.isEmpty()) && (new_MValue != null && !new_MValue.isEmpty())) {
                    Incomplete_count--;
                    txtIncomplete_count.setText(String.valueOf(Incomplete_count));
                    prefs.edit().putInt("Incomplete_count", Incomplete_count).apply();
                }


                // -1 marks that no target slot has been found yet.
                Integer G_CurrentIndex_next = -1;
                // Pass 1: the first slot after the shown one with an empty value.
                if (G_CurrentIndex + 1 != CurrentIndex) {
                    for (Integer i = G_CurrentIndex + 1; i < CurrentIndex; i++) {

                        String value = prefs.getString("G_Value" + i, "");
                        if (value == null || value.isEmpty()) {
                            G_CurrentIndex_next = i;
                            break;
                        }

                    }
                }


                // Pass 2: the first empty value counting from slot 0. This can return the shown
                // slot itself, for example a last slot that was left empty.
                if (G_CurrentIndex_next == -1) {
                    for (Integer i = 0; i < CurrentIndex; i++) {

                        String value = prefs.getString("G_Value" + i, "");
                        if (value == null || value.isEmpty()) {
                            G_CurrentIndex_next = i;
                            break;
                        }

                    }

                }


                // Pass 3: the first later slot with no body number and a tag shorter than 15
                // characters.
                if (G_CurrentIndex_next == -1) {
                    for (Integer i = G_CurrentIndex + 1; i < CurrentIndex; i++) {
                        String ErTagValue = prefs.getString("G_ErTag" + i, ErTag.GetDefault_ErTag(context));
                        String BodyNumberValue = prefs.getString("G_BodyNumber" + i, "");

                        if ((BodyNumberValue.isEmpty() || BodyNumberValue == null)) {
                            if (ErTagValue.length() < 15) {
                                G_CurrentIndex_next = i;
                                break;
                            }

                        }

                    }

                }
                // Pass 4: the same identity check, walking backwards from the slot before the
                // shown one.
                if (G_CurrentIndex_next == -1) {
                    for (Integer i = G_CurrentIndex - 1; i >= 0; i--) {
                        String ErTagValue = prefs.getString("G_ErTag" + i, ErTag.GetDefault_ErTag(context));
                        String BodyNumberValue = prefs.getString("G_BodyNumber" + i, "");

                        if ((BodyNumberValue.isEmpty() || BodyNumberValue == null)) {
                            if (ErTagValue.length() < 15) {
                                G_CurrentIndex_next = i;
                                break;
                            }

                        }

                    }

                }
                // Every slot has a value and an identity: stay on the shown slot and report it.
                if (G_CurrentIndex_next == -1) {

                    if (toastMessage != null) {
                        toastMessage.cancel();
                    }
                    toastMessage.makeText(getApplicationContext(), "رکورد ناقص وجود ندارد", Toast.LENGTH_SHORT).show();
                    return;
                }


                // Example: 5 slots, slot 2 shown, values 5, empty, 7, 8, 9: pass 1 finds nothing
                // after slot 2, pass 2 finds slot 1, and it is shown as record 2.
                G_CurrentIndex = G_CurrentIndex_next;


                Record_count.setText(String.valueOf(CurrentIndex));
                Record_num.setText(String.valueOf(G_CurrentIndex_next + 1));
                String MyErTag = prefs.getString("G_ErTag" + String.valueOf(G_CurrentIndex), ErTag.GetDefault_ErTag(context));
                ERTagMilk.SetErTag_Manauly(MyErTag);
                String bodyNumber = prefs.getString("G_BodyNumber" + String.valueOf(G_CurrentIndex), "");
                eTxtMbodyNumber.setText(bodyNumber);
                String MTime = prefs.getString("G_Time" + String.valueOf(G_CurrentIndex), "");
                eTxtMTime.setText(MTime);
                String MValue1 = prefs.getString("G_Value" + String.valueOf(G_CurrentIndex), "");
                eTxtMValue.setText(MValue1);
                String MFatPercent = prefs.getString("G_FatPercent" + String.valueOf(G_CurrentIndex), "");
                eTxtMFatPercent.setText(MFatPercent);
                String MProteinPercent = prefs.getString("G_ProteinPercent" + String.valueOf(G_CurrentIndex), "");
                eTxtMProteinPercent.setText(MProteinPercent);

                // Focus goes to the missing piece: the body number when the slot has no identity,
                // otherwise the milk value.
                if (!(MyErTag.length() == 15) && (bodyNumber.isEmpty() || bodyNumber == null)) {
                    eTxtMbodyNumber.setFocusable(true);
                    eTxtMbodyNumber.requestFocus();
                } else {
                    eTxtMValue.setFocusable(true);
                    eTxtMValue.requestFocus();
                }

            }
        });


    }

    /**
     * Empties the temp table: removes the six keys of slots 0 to CurrentIndex-1 in one editor,
     * resets the slot count, the stored incomplete count and G_CurrentIndex to 0, then clears and
     * disables the entry fields. Keys at or past the current count are not touched. Returns true
     * in every case.
     */
    private Boolean Delete_Temp() {
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("com.evtetia.simaad", Context.MODE_PRIVATE);
        int CurrentIndex = prefs.getInt("CurrentIndex", 0);

        SharedPreferences.Editor editor = prefs.edit();
        for (int i = 0; i < CurrentIndex; i++) {
            editor.remove("G_ErTag" + String.valueOf(i));
            editor.remove("G_BodyNumber" + String.valueOf(i));
            editor.remove("G_Value" + String.valueOf(i));
            editor.remove("G_FatPercent" + String.valueOf(i));
            editor.remove("G_ProteinPercent" + String.valueOf(i));
            editor.remove("G_Time" + String.valueOf(i));
        }
        // The removals are applied together; the counter writes below go through separate editors.
        editor.apply();
        prefs.edit().putInt("CurrentIndex", 0).apply();
        prefs.edit().putInt("Incomplete_count", 0).apply();
        Incomplete_count = 0;
        G_CurrentIndex = 0;

        txtIncomplete_count.setText(String.valueOf(0));
        Record_count.setText(String.valueOf(0));
        Record_num.setText(String.valueOf(0));

        ERTagMilk.SetDefault(context);
        eTxtMbodyNumber.setText("");
        eTxtMTime.setText("");
        eTxtMValue.setText("");
        eTxtMFatPercent.setText("");
        eTxtMProteinPercent.setText("");
        ERTagMilk.SetErTag_Enable(false);
        eTxtMbodyNumber.setEnabled(false);
        eTxtMValue.setEnabled(false);
        spinMUnit.setEnabled(false);
        eTxtMFatPercent.setEnabled(false);
        eTxtMProteinPercent.setEnabled(false);
        return true;
    }


    /**
     * Checks the batch before final registration. Slots are scanned from 0, and the first one with
     * an empty value, or with neither a body number nor a tag of 15 or more characters, is loaded
     * into the screen with focus on the missing field, and the method returns false. It returns
     * true only when every slot passes; an empty table gives a toast and false.
     */
    private Boolean CheckTempData_Final() {
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("com.evtetia.simaad", Context.MODE_PRIVATE);
        int CurrentIndex = prefs.getInt("CurrentIndex", 0);
        if (CurrentIndex == 0) {
            if (toastMessage != null) {
                toastMessage.cancel();
            }
            toastMessage.makeText(getApplicationContext(), "رکوردی برای ثبت موجود نیست!", Toast.LENGTH_SHORT).show();

            return false;
        }


        for (Integer i = 0; i < CurrentIndex; i++) {
            String MValue1 = prefs.getString("G_Value" + i, "");
            String ErTagValue = prefs.getString("G_ErTag" + i, ErTag.GetDefault_ErTag(context));
            String bodyNumber = prefs.getString("G_BodyNumber" + i, "");

            // The value check comes first, so a slot missing both is reported as missing its
            // value.
            if (MValue1.isEmpty() || MValue1 == null) {

                if (toastMessage != null) {
                    toastMessage.cancel();
                }
                toastMessage.makeText(getApplicationContext(), "مقدار شیر تکمیل نشده است!", Toast.LENGTH_SHORT).show();

                // G_CurrentIndex moves to the failing slot, so the next save from the navigation
                // buttons writes to it.
                G_CurrentIndex = i;
                Record_count.setText(String.valueOf(CurrentIndex));
                Record_num.setText(String.valueOf(i + 1));
                String MyErTag = prefs.getString("G_ErTag" + i, ErTag.GetDefault_ErTag(context));
                ERTagMilk.SetErTag_Manauly(MyErTag);
                String bodyNumber1 = prefs.getString("G_BodyNumber" + i, "");
                eTxtMbodyNumber.setText(bodyNumber1);
                String MTime = prefs.getString("G_Time" + i, "");
                eTxtMTime.setText(MTime);
                String MValue = prefs.getString("G_Value" + i, "");
                eTxtMValue.setText(MValue);
                String MFatPercent = prefs.getString("G_FatPercent" + i, "");
                eTxtMFatPercent.setText(MFatPercent);
                String MProteinPercent = prefs.getString("G_ProteinPercent" + i, "");
                eTxtMProteinPercent.setText(MProteinPercent);
                eTxtMValue.setFocusable(true);
                eTxtMValue.requestFocus();
                return false;

            } else if (!(bodyNumber.isEmpty() || bodyNumber == null) || (ErTagValue.length() >= 15)) {
                continue;
            } else {

                if (toastMessage != null) {
                    toastMessage.cancel();
                }
                toastMessage.makeText(getApplicationContext(), "یکی از مقادیر شماره پلاک یا شماره بدن بایستی ثبت شود!", Toast.LENGTH_SHORT).show();

                G_CurrentIndex = i;
                Record_count.setText(String.valueOf(CurrentIndex));
                Record_num.setText(String.valueOf(i + 1));
                String MyErTag = prefs.getString("G_ErTag" + i, ErTag.GetDefault_ErTag(context));
                ERTagMilk.SetErTag_Manauly(MyErTag);
                String bodyNumber1 = prefs.getString("G_BodyNumber" + i, "");
                eTxtMbodyNumber.setText(bodyNumber1);
                String MTime = prefs.getString("G_Time" + i, "");
                eTxtMTime.setText(MTime);
                String MValue = prefs.getString("G_Value" + i, "");
                eTxtMValue.setText(MValue);
                String MFatPercent = prefs.getString("G_FatPercent" + i, "");
                eTxtMFatPercent.setText(MFatPercent);
                String MProteinPercent = prefs.getString("G_ProteinPercent" + i, "");
                eTxtMProteinPercent.setText(MProteinPercent);
                eTxtMbodyNumber.setFocusable(true);
                eTxtMbodyNumber.requestFocus();
                return false;


            }

        }


        return true;

    }

    /**
     * Turns each slot into a new Milk row and saves it. Location, farm code, herd code and name,
     * IMEI and user are read once and shared by all rows. Turn and unit are not stored per slot,
     * so every row takes the spinners' current selections. Returns true once the loop ends.
     */
    private Boolean RegisterData_Final() {
        GPSTracker gps = new GPSTracker(getApplicationContext());
        double Latitude = gps.getLatitude();
        double Longitude = gps.getLongitude();
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("com.evtetia.simaad", Context.MODE_PRIVATE);
        String FarmCode = prefs.getString("FarmCode", "");
        // The herd code is stored as an int and turned into text; a missing key gives 0.
        String HeardCode = prefs.getInt("HeardCode", 0) + "";
        String HeardName = prefs.getString("HeardName", "");
        String imei = prefs.getString("IMEI", "");
        String User = prefs.getString("User", "");
        // Location is latitude and longitude joined by a comma, as GPSTracker reports them at this
        // moment.
        String Location = Latitude + "," + Longitude;

        int CurrentIndex = prefs.getInt("CurrentIndex", 0);


        for (Integer i = 0; i < CurrentIndex; i++) {

            Milk milk = new Milk(prefs.getString("G_ErTag" + i, ErTag.GetDefault_ErTag(context)),
                    prefs.getString("G_BodyNumber" + i, ""),
                    HeardCode,
                    HeardName,
                    FarmCode,
                    prefs.getString("G_Time" + i, ""), spinMTurn.getSelectedItem().toString(),
                    prefs.getString("G_Value" + i, ""),
                    spinMUnit.getSelectedItem().toString(),
                    prefs.getString("G_FatPercent" + i, ""),
                    prefs.getString("G_ProteinPercent" + i, ""),
                    imei, User,
                    Location);
            milk.save();


        }


        Toast.makeText(getApplicationContext(), R.string.RegisteSuccess, Toast.LENGTH_SHORT).show();

        return true;

    }

    /**
     * Validates and saves the single record, returning false with a toast when a check fails. A
     * tag serial of 1 to 7 characters is refused, while an empty serial passes. The first body
     * number check refuses an empty body number without a full tag; the second refuses any empty
     * body number, so a body number is needed in every case.
     */
    private Boolean RegisterData() {
        int serialLength = ERTagMilk.GetErTagSerial().length();
        if (serialLength > 0 && serialLength < 8) {
            Toast.makeText(getApplicationContext(), R.string.ertag, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (eTxtMbodyNumber.getText().toString().equals("") && (ERTagMilk.GetErTag().length() != 15)) {

            Toast.makeText(getApplicationContext(), R.string.eTxtbodyNumber, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (eTxtMbodyNumber.getText().length() < 1) {
            Toast.makeText(getApplicationContext(), R.string.eTxtbodyNumber, Toast.LENGTH_SHORT).show();
            return false;
        }
        // Location and the device and user details are fetched only after validation passes.
        GPSTracker gps = new GPSTracker(getApplicationContext());
        double Latitude = gps.getLatitude();
        double Longitude = gps.getLongitude();
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("com.evtetia.simaad", Context.MODE_PRIVATE);
        String FarmCode = prefs.getString("FarmCode", "");
        String HeardCode = prefs.getInt("HeardCode", 0) + "";
        String HeardName = prefs.getString("HeardName", "");
        String imei = prefs.getString("IMEI", "");
        String User = prefs.getString("User", "");
        String Location = Latitude + "," + Longitude;
        // The time field is reset to now before saving, so new and edited rows both store the save
        // time rather than the time shown before.
        eTxtMTime.setText(PublicMethods.getDateShamsi() + " " + PublicMethods.getTime());

        // Add creates a new row; otherwise the row with longid is loaded and its fields are
        // overwritten one by one, leaving its herd and farm values as they were.
        if (State.equals("Add")) {
            Milk milk = new Milk(ERTagMilk.GetErTag(), eTxtMbodyNumber.getText().toString(), HeardCode, HeardName, FarmCode, eTxtMTime.getText().toString(), spinMTurn.getSelectedItem().toString(), eTxtMValue.getText().toString(), spinMUnit.getSelectedItem().toString(), eTxtMFatPercent.getText().toString(), eTxtMProteinPercent.getText().toString(), imei, User, Location);
            milk.save();
            Toast.makeText(getApplicationContext(), R.string.RegisteSuccess, Toast.LENGTH_SHORT).show();
        } else {
            Milk milk = Milk.findById(Milk.class, longid);
            milk.setErtag(ERTagMilk.GetErTag());
            milk.setBodynumber(eTxtMbodyNumber.getText().toString());

            milk.setMtime(eTxtMTime.getText().toString());

            milk.setMturn(spinMTurn.getSelectedItem().toString());
            milk.setMvalue(eTxtMValue.getText().toString());
            milk.setMunit(spinMUnit.getSelectedItem().toString());
            milk.setFatpercent(eTxtMFatPercent.getText().toString());
            milk.setProteinpercent(eTxtMProteinPercent.getText().toString());

            milk.setImei(imei);
            milk.setUsername(User);
            milk.setLocation(Location);
            milk.save();
            Toast.makeText(getApplicationContext(), R.string.EditSuccess, Toast.LENGTH_SHORT).show();

        }

        return true;

    }

    /**
     * Collects the seven compared field values in a fixed order: tag, body number, turn, value,
     * unit, fat, protein. The time is left out, so a changed time alone does not count as an edit.
     * StartValues and the list built in onBackPressed depend on this same order.
     */
    private ArrayList<String> GetCurrentValus() {
        ArrayList<String> CurrentValus = new ArrayList<String>();

        CurrentValus.add(ERTagMilk.GetErTag());
        CurrentValus.add(eTxtMbodyNumber.getText().toString());
        CurrentValus.add(spinMTurn.getSelectedItem().toString());
        CurrentValus.add(eTxtMValue.getText().toString());
        CurrentValus.add(spinMUnit.getSelectedItem().toString());
        CurrentValus.add(eTxtMFatPercent.getText().toString());
        CurrentValus.add(eTxtMProteinPercent.getText().toString());

        return CurrentValus;
    }

    /**
     * Back behaves per mode. Batch mode saves the shown slot, adjusts the incomplete count and
     * leaves without asking. Single-record mode compares the current values with StartValues and,
     * when any differ, asks whether to save: Yes leaves only if RegisterData succeeds, No leaves
     * without saving.
     */
    @Override
    public void onBackPressed() {
        ArrayList<String> NewValues = GetCurrentValus();
        String Temp = "";
        Boolean RequestClose = false;
        // In batch mode the shown slot is written back only when the table holds slots.
        if (FromActivity.equals("WIFI") || FromActivity.equals("Start")) {
            final SharedPreferences prefs = getApplicationContext().getSharedPreferences("com.evtetia.simaad", Context.MODE_PRIVATE);
            int CurrentIndex = prefs.getInt("CurrentIndex", 0);
            if (CurrentIndex > 0) {
                String Old_MValue = prefs.getString("G_Value" + String.valueOf(G_CurrentIndex), "");

                prefs.edit().putString("G_ErTag" + String.valueOf(G_CurrentIndex), ERTagMilk.GetErTag()).apply();
                prefs.edit().putString("G_BodyNumber" + String.valueOf(G_CurrentIndex), eTxtMbodyNumber.getText().toString()).apply();
                prefs.edit().putString("G_Value" + String.valueOf(G_CurrentIndex), eTxtMValue.getText().toString()).apply();
                prefs.edit().putString("G_FatPercent" + String.valueOf(G_CurrentIndex), eTxtMFatPercent.getText().toString()).apply();
                prefs.edit().putString("G_ProteinPercent" + String.valueOf(G_CurrentIndex), eTxtMProteinPercent.getText().toString()).apply();
                prefs.edit().putString("G_Time" + String.valueOf(G_CurrentIndex), eTxtMTime.getText().toString()).apply();

                if (Old_MValue != null && !Old_MValue.isEmpty()) {
                    String New_MValue = eTxtMValue.getText().toString();

                    if ((New_MValue == null || New_MValue.isEmpty())) {
                        Incomplete_count++;
                        prefs.edit().putInt("Incomplete_count", Incomplete_count).apply();
                        txtIncomplete_count.setText(String.valueOf(Incomplete_count));
                    }
                } else {
                    String New_MValue = eTxtMValue.getText().toString();

                    if (!(New_MValue == null || New_MValue.isEmpty())) {
                        Incomplete_count--;
                        prefs.edit().putInt("Incomplete_count", Incomplete_count).apply();
                        txtIncomplete_count.setText(String.valueOf(Incomplete_count));
                    }
                }

            }
            nextActivity();
            return;
        } else {
            // One differing position is enough to ask; the loop keeps going but the outcome cannot
            // change.
            for (int q = 0; q < (StartValues.size()); q++) {
                Temp = StartValues.get(q);
                if (!Temp.toString().equals(NewValues.get(q).toString())) {
                    RequestClose = true;
                }
            }
            if (RequestClose) {
                android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(context);

                alertDialogBuilder
                        .setCancelable(false)
                        .setMessage(R.string.QuesstinExit)
                        .setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // A failed save keeps the screen open once the dialog closes, so
                                // the fields can be corrected.
                                if (RegisterData()) {
                                    nextActivity();
                                }

                            }
                        })
                        .setNegativeButton(R.string.No, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();

                                // No: discard the changes and leave.
                                nextActivity();
                            }
                        });

                android.support.v7.app.AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
                return;
            } else {
                nextActivity();
                return;
            }
        }
    }

    /**
     * Finishes the screen. In single-record mode, when the screen was not opened with a
     * 15-character tag, it first opens the MilkRecords list with an empty search.
     */
    private void nextActivity() {
        if (!(FromActivity.equals("WIFI") || FromActivity.equals("Start"))) {
            if (EErTag.length() != 15) {
                Intent main_intent = new Intent(MilkRecord.this, MilkRecords.class);
                main_intent.putExtra("Search", "");
                startActivity(main_intent);
            }

        }

        finish();
    }

}
