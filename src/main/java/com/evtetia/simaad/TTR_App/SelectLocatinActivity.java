/*
 * Lets the user choose a state and city from a bundled JSON list, fill in user, section, town and
 * village, and save those choices. At start every field is filled from the shared preferences file
 * "com.evtetia.simaad", and the state spinner is filled before its cities. Picking a state
 * rebuilds the city spinner from the same JSON. The picker buttons query saved users and places
 * and open a dialog from loadSpinner, which writes the chosen value into the matching text field.
 * Register writes all choices back to the preferences, stores the user and place rows that are
 * new, and closes the activity.
 */
package com.evtetia.simaad.TTR_App;

import CustomViews.MyTextView;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.evtetia.simaad.TTR_App.Model.Places;
import com.evtetia.simaad.TTR_App.Model.UserS;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectLocatinActivity extends AppCompatActivity {



    /**
     * Text fields that are filled from the preferences in onCreate and can be overwritten by the
     * picker dialogs; their trimmed text is used in the place queries.
     */
    EditText eTxtUser, eTxtTown, eTxtSection, eTxtVillage;
    /**
     * Assigned in onCreate; the state listener rebuilds sCity's adapter, and the button handlers
     * read the selected item of both.
     */
    Spinner sState, sCity;
    MyTextView TestResult;
    Spinner spinUser;
    EditText sIP;

    EditText sPort;
    /**
     * Activity context used by loadSpinner to build the dialog's views and the AlertDialog, which
     * needs an activity rather than the application context.
     */
    final Context context = this;
    private Boolean spinnerTouched = false;

    private static Context mContext;


    @Override
    protected void onStart() {

        super.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();

        SharedPreferences prefs = getApplicationContext().getSharedPreferences("com.evtetia.simaad", Context.MODE_PRIVATE);




    }


    /**
     * Reads saved values, fills both spinners from the JSON resource, and attaches the picker and
     * register handlers. The state listener is attached before the adapter is set, so later
     * selections go through it.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_select_location);

        eTxtUser = (EditText) findViewById(R.id.eTxtUser);

        eTxtTown = (EditText) findViewById(R.id.eTxtTown);
        eTxtSection = (EditText) findViewById(R.id.eTxtSection);
        eTxtVillage = (EditText) findViewById(R.id.eTxtVillage);

        // The same view as sState, which is assigned again further down.
        final Spinner spinner = (Spinner) findViewById(R.id.sState);

        spinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                spinnerTouched = true;
                return false;
            }
        });
        spinner.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                spinnerTouched = true;
                return false;
            }
        });
        // Rebuilds the city list each time a state is chosen, preselecting the city saved under
        // "City" if that state contains it.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parentView,
                                       View selectedItemView,
                                       int position,
                                       long id) {
                JSONObject json = loadJsonObjectFromAsset();
                List<String> refList = new ArrayList<>();
                JSONArray refArray = new JSONArray();
                JSONArray refArray2 = new JSONArray();
                List<String> refList2 = new ArrayList<>();
                SharedPreferences prefs = getApplicationContext().getSharedPreferences("com.evtetia.simaad", Context.MODE_PRIVATE);

                String StateName = prefs.getString("State", "");
                String CityName = prefs.getString("City", "");

                // Stays 0 when the saved city is not in the chosen state, so the first city is
                // selected; if the saved city is the third name in the list, CIndex becomes 2.
                int CIndex = 0;

                try {
                    refArray = json.getJSONArray("states");

                    for (int i = 0; i < refArray.length(); i++) {
                        String ref = null;
                        try {
                            // The spinner position matches the array index because the state
                            // adapter is built from this same array in the same order.
                            if (i == position) {
                                refArray2 = refArray.getJSONObject(i).getJSONArray("cities");

                                for (int j = 0; j < refArray2.length(); j++) {
                                    ref = refArray2.getJSONObject(j).getString("name");
                                    refList2.add(ref);
                                    if (ref.equals(CityName)) {
                                        CIndex = j;
                                    }
                                }

                                ArrayAdapter<String> arrayAdapter2 = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_list_item_1, refList2);
                                sCity.setAdapter(arrayAdapter2);
                                sCity.setSelection(CIndex);

                                // Only one state can match the position, so later states are not
                                // read.
                                break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        // Values saved by the register button; a missing key gives an empty string and an empty
        // field.
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("com.evtetia.simaad", Context.MODE_PRIVATE);

        eTxtUser.setText(prefs.getString("User", ""));
        eTxtTown.setText(prefs.getString("Town", ""));
        eTxtSection.setText(prefs.getString("Section", ""));
        eTxtVillage.setText(prefs.getString("Village", ""));

        sState = (Spinner) findViewById(R.id.sState);
        sCity = (Spinner) findViewById(R.id.sCity);
        List<String> refList2 = new ArrayList<>();


        String StateName = prefs.getString("State", "");

        // Expects a top-level object with a "states" array, where each state has a "name" and a
        // "cities" array of objects that also have a "name".
        JSONObject json = loadJsonObjectFromAsset();
        List<String> refList = new ArrayList<>();
        JSONArray refArray = new JSONArray();
        JSONArray refArray2 = new JSONArray();
        try {
            refArray = json.getJSONArray("states");

            // Collects every state name in file order for the state spinner.
            for (int i = 0; i < refArray.length(); i++) {
                String ref = refArray.getJSONObject(i).getString("name");
                refList.add(ref);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, refList);
        spinner.setAdapter(arrayAdapter);


        // Finds the saved state by exact name, selects it, and gathers its city names for the
        // initial city adapter. If no state matches, refArray2 stays empty and the city list
        // starts empty.
        for (int i = 0; i < refArray.length(); i++) {
            String ref = null;
            try {
                ref = refArray.getJSONObject(i).getString("name");
            } catch (JSONException e) {
                e.printStackTrace();
                break;
            }
            if (ref.equals(StateName)) {
                spinner.setSelection(i);

                // A failure while reading the cities moves on to the next state
                try {
                    refArray2 = refArray.getJSONObject(i).getJSONArray("cities");

                    for (int j = 0; j < refArray2.length(); j++) {
                        ref = refArray2.getJSONObject(j).getString("name");
                        refList2.add(ref);

                    }
                    // Leaves the loop only after the cities were read, so refArray2 holds the
                    // saved state's cities when the next loop runs.
                    break;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // The same view as sCity.
        Spinner spinner2 = (Spinner) findViewById(R.id.sCity);
        ArrayAdapter<String> arrayAdapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, refList2);
        spinner2.setAdapter(arrayAdapter2);

        // Selects the first city whose name equals the saved "City" value; the index lines up with
        // the adapter because both were built from refArray2 in order.
        for (int j = 0; j < refArray2.length(); j++) {
            String ref = null;
            try {
                ref = refArray2.getJSONObject(j).getString("name");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (ref.equals(prefs.getString("City", ""))) {
                spinner2.setSelection(j);
                break;
            }
        }

        // Lists saved village names for the chosen state, city, section and town; if no row
        // matches, no dialog opens.
        final Button btntvillage = (Button) findViewById(R.id.btntvillage);
        btntvillage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Counts first so the dialog appears only when at least one row matches; this
                // keeps the dialog's spinner from being empty.
                long x = Places.count(Places.class, "(statename= ? AND cityname= ? AND sectionname= ? AND townname= ?)", new String[]{sState.getSelectedItem().toString().trim(), sCity.getSelectedItem().toString().trim(), eTxtSection.getText().toString().trim(), eTxtTown.getText().toString().trim()});

                if (x > 0) {
                    // No grouping here, so each matching row adds its own village name.
                    List<Places> places = Places.find(Places.class, "(statename= ? AND cityname= ? AND sectionname= ? AND townname= ?)", sState.getSelectedItem().toString().trim(), sCity.getSelectedItem().toString().trim(), eTxtSection.getText().toString().trim(), eTxtTown.getText().toString().trim());
                    final ArrayList<String> villages = new ArrayList<String>();

                    for (int i = 0; i < places.size(); i++) {
                        villages.add(places.get(i).getvillagename());

                    }

                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_list_item_1, villages);

                    loadSpinner(v, arrayAdapter, eTxtVillage, getResources().getString(R.string.Village));


                }
            }
        });
        Button btntown = (Button) findViewById(R.id.btntown);
        btntown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Lists town names for the chosen state, city and section. Each saved row is one
                // village, so the rows are grouped by town to list each town once.
                long x = Places.count(Places.class, "(statename= ? AND cityname= ? AND sectionname= ? )"
                    , new String[]
                                {sState.getSelectedItem().toString().trim(),
                                 sCity.getSelectedItem().toString().trim(),
                                 eTxtSection.getText().toString().trim()});

                if (x > 0) {
                    List<Places> places = Places.find(Places.class,
                            "(statename= ? AND cityname= ? AND sectionname= ?)",
                            new String[]{sState.getSelectedItem().toString().trim(),
                            sCity.getSelectedItem().toString().trim(),
                            eTxtSection.getText().toString().trim()}, "townname", null, null);
                    final ArrayList<String> towns = new ArrayList<String>();

                    for (int i = 0; i < places.size(); i++) {
                        towns.add(places.get(i).getTownname());

                    }

                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_list_item_1, towns);

                    loadSpinner(v, arrayAdapter, eTxtTown, getResources().getString(R.string.Town));


                }
            }
        });
        // Lists sections saved under the chosen state and city.
        Button btnsection = (Button) findViewById(R.id.btnsection);
        btnsection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                long x = Places.count(Places.class, "(statename= ? AND cityname= ?  )", new String[]{sState.getSelectedItem().toString().trim(), sCity.getSelectedItem().toString().trim()});

                if (x > 0) {
                    // One row per section, however many villages are saved under it.
                    List<Places> places = Places.find(Places.class, "(statename= ? AND cityname= ?)", new String[]{sState.getSelectedItem().toString().trim(), sCity.getSelectedItem().toString().trim()}, "sectionname", null, null);
                    final ArrayList<String> sections = new ArrayList<String>();

                    for (int i = 0; i < places.size(); i++) {
                        sections.add(places.get(i).getSectionname());

                    }

                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_list_item_1, sections);

                    loadSpinner(v, arrayAdapter, eTxtSection, getResources().getString(R.string.Section));


                }
            }
        });

        // Offers every saved user name; if no user is stored, no dialog opens.
        final Button btnUser = (Button) findViewById(R.id.btnuser);
        btnUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null where clause counts all stored users.
                long x = UserS.count(UserS.class, null, null);

                if (x > 0) {
                    List<UserS> users = UserS.listAll(UserS.class);
                    final ArrayList<String> usernames = new ArrayList<String>();

                    for (int i = 0; i < users.size(); i++) {
                        usernames.add(users.get(i).getUsername());

                    }

                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, usernames);

                    loadSpinner(v, arrayAdapter, eTxtUser, getResources().getString(R.string.User));

                }

            }
        });


        // Saves the current choices to the preferences, adds the user and the place if they are
        // new, then closes the activity.
        Button btnRegisterNew = (Button) findViewById(R.id.btnRegister);
        btnRegisterNew.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String uname, townName, stateName;


                uname = eTxtUser.getText().toString();
                townName = eTxtTown.getText().toString();
                stateName = sState.getSelectedItem().toString();
                // Only the user name is required; a name made of spaces is not empty and passes
                // this check.
                if (uname.equals("")) {
                    Toast.makeText(getApplicationContext(), getString(R.string.MainActivityuname), Toast.LENGTH_SHORT).show();
                    return;
                }

                SharedPreferences prefs = getApplicationContext().getSharedPreferences("com.evtetia.simaad", Context.MODE_PRIVATE);
                // Each key is written through its own edit and apply, so the writes are separate
                // and each is saved asynchronously.
                prefs.edit().putString("User", uname).apply();

                prefs.edit().putString("City", sCity.getSelectedItem().toString()).apply();
                prefs.edit().putString("State", sState.getSelectedItem().toString()).apply();

                prefs.edit().putString("Town", eTxtTown.getText().toString()).apply();
                prefs.edit().putString("Section", eTxtSection.getText().toString()).apply();
                prefs.edit().putString("Village", eTxtVillage.getText().toString()).apply();


                // Checks the name as typed, without trimming, so "ali " and "ali" count as
                // different names here.
                final long y = UserS.count(UserS.class, "username = ?", new String[]{uname});
                if (y == 0) {
                    UserS user = new UserS(eTxtUser.getText().toString());
                    user.save();
                    // Replaces the stored "User" value with the trimmed name, but only when a new
                    // user row was created.
                    prefs.edit().putString("User", eTxtUser.getText().toString().trim()).apply();
                }

                // Looks for an exact match on all five trimmed fields, so registering the same
                // place again adds no duplicate row.
                long x = Places.count(Places.class, "(statename= ? AND cityname= ? AND sectionname= ? AND townname= ? AND villagename= ?)",
                        new String[]{stateName.trim(),
                                sCity.getSelectedItem().toString().trim(),
                                eTxtSection.getText().toString().trim(),
                                townName.trim(),
                                eTxtVillage.getText().toString().trim()
                        });

                if (x == 0) {
                    Places place = new Places(
                            stateName.trim(),
                            sCity.getSelectedItem().toString().trim(),
                            eTxtSection.getText().toString().trim(),
                            townName.trim(),
                            eTxtVillage.getText().toString().trim());
                    place.save();

                }
                Toast.makeText(getApplicationContext(), R.string.RegisteSuccess, Toast.LENGTH_SHORT).show();


                // Closes the activity after the success toast, whether or not any new row was
                // stored.
                finish();

            }

        });
    }

    /**
     * Parses the raw resource into a JSON object; any read or parse failure is logged under
     * "JsonUtils" and gives null.
     */
    public JSONObject loadJsonObjectFromAsset() {
        try {
            String json = loadStringFromAsset();
            if (json != null)
                return new JSONObject(json);
        } catch (Exception e) {

            Log.e("JsonUtils", e.toString());
            return null;
        }

        return null;
    }

    /**
     * Reads the whole iranstates raw resource into a buffer sized by available() and decodes it as
     * UTF-8.
     */
    private String loadStringFromAsset() throws Exception {

        InputStream is = getResources().openRawResource(R.raw.iranstates);

        int size = is.available();
        byte[] buffer = new byte[size];
        is.read(buffer);
        is.close();

        return new String(buffer, "UTF-8");
    }

    /**
     * Builds a name list with FirstString first, followed by every stored user name that differs
     * from it; nothing is built when no users are stored. For example, with FirstString "b" and
     * users a, b, c, the list is b, a, c.
     */
    public void FillspinUser(String FirstString) {
        long x = UserS.count(UserS.class, null, null);

        if (x > 0) {
            List<UserS> username = UserS.listAll(UserS.class);
            final ArrayList<String> usernames = new ArrayList<String>();
            usernames.add(FirstString);
            for (int i = 0; i < username.size(); i++) {
                if (!(username.get(i).getUsername().equals(FirstString)))
                    usernames.add(username.get(i).getUsername());
            }
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, usernames);
        }
    }


    /**
     * Shows a modal dialog with a label and a spinner over the given adapter; confirming copies
     * the selected item's text into editText, and cancelling leaves it unchanged.
     */
    public void loadSpinner(View v, ArrayAdapter adapter, final EditText editText, String myText) {

        SharedPreferences prefs = getApplicationContext().getSharedPreferences("com.evtetia.simaad", Context.MODE_PRIVATE);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        final Spinner mySpinner = new Spinner(context);
        mySpinner.setAdapter(adapter);
        mySpinner.setGravity(Gravity.RIGHT);

        LinearLayout layoutBN = new LinearLayout(context);
        layoutBN.setOrientation(LinearLayout.HORIZONTAL);
        MyTextView lblBn = new MyTextView(context);
        lblBn.setText(myText);
        // Fixed size in pixels, so the spinner does not scale with screen density.
        mySpinner.setLayoutParams(new FrameLayout.LayoutParams(700, 140));
        mySpinner.setBackgroundResource(R.drawable.gradient_spinner);
        mySpinner.setPadding(5, 0, 70, 5);
        lblBn.setPadding(70, 0, 0, 0);

        layoutBN.addView(lblBn);
        layoutBN.addView(mySpinner);
        layoutBN.setPadding(0, 70, 20, 0);
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ll.setMargins(5, 20, 2, 0);
        layoutBN.setLayoutParams(ll);
        layout.addView(layoutBN);

        // The focus listener fires when requestFocus runs below, asking for the soft keyboard on
        // the spinner.
        mySpinner.setOnFocusChangeListener(new EditText.OnFocusChangeListener() {

            public void onFocusChange(View v, boolean hasFocus) {

                // Posted so the keyboard request runs after the focus change has finished.
                mySpinner.post(new Runnable() {

                    public void run() {
                        InputMethodManager inputMethodManager = (InputMethodManager) SelectLocatinActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);

                        inputMethodManager.showSoftInput(mySpinner, InputMethodManager.SHOW_IMPLICIT);
                    }
                });
            }
        });

        // The title is a fixed prefix followed by myText.
        mySpinner.requestFocus();
        // The negative button carries the "OK" label and confirms the choice
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(layout)
                .setTitle("انتخاب " + myText)
                .setNegativeButton(android.R.string.ok, null)
                .setPositiveButton(android.R.string.cancel, null)
                .setCancelable(false)
                .create();

        // Button listeners are set in onShow because getButton returns the dialog's buttons only
        // after it has been shown; the null listeners given to the builder are replaced here.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {

                // This button carries the "Cancel" label; setCancelable(false) means only the two
                // buttons close the dialog.
                Button button2 = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                button2.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        // Closes the dialog without touching editText.
                        dialog.cancel();
                    }
                });


                Button button = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Callers open the dialog only after a count above zero, so the adapter
                        // has at least one item and a selection exists.
                        String strBN = mySpinner.getSelectedItem().toString();
                        editText.setText(strBN);
                        dialog.dismiss();
                    }
                });
            }
        });

        // Returns right away; editText is updated later, when the user confirms.
        dialog.show();
    }


}
