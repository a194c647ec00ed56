/*
 * Checks SelectLocatinActivity's province and city spinners against the bundled iranstates JSON
 * resource. It also covers the Register button's refusal, its preference writes, and the dialogs
 * that offer earlier values back. open() builds the activity and idles the main looper so posted
 * work, such as spinner selection callbacks, has run before any assertion. Values registered once
 * are restored on the next open, and each text field can be refilled from a stored value through
 * its own button.
 */
package com.evtetia.simaad.TTR_App;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.evtetia.simaad.TTR_App.Model.Places;
import com.evtetia.simaad.TTR_App.Model.UserS;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

/** SelectLocatinActivity: provinces and cities, Register, and the stored values it offers. */
@RunWith(RobolectricTestRunner.class)
public class SelectLocationTest {

    /**
     * The screen stores its registered values here under one key per field.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("com.evtetia.simaad", 0);

    private static SelectLocatinActivity open() {
        SelectLocatinActivity a = Robolectric.buildActivity(SelectLocatinActivity.class).setup().get();
        // Idling lets the spinner selection callbacks that fill the city list run.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static EditText field(SelectLocatinActivity a, int id) {
        return a.findViewById(id);
    }

    @Test
    public void eachProvinceListsItsCities() throws Exception {
        SelectLocatinActivity a = open();
        // Reads the raw resource as UTF-8. Its "states" array holds objects with a name and a
        // "cities" array.
        JSONArray states = new JSONObject(new String(a.getResources().openRawResource(R.raw.iranstates).readAllBytes(),
                StandardCharsets.UTF_8)).getJSONArray("states");
        Spinner state = a.findViewById(R.id.sState);
        Spinner city = a.findViewById(R.id.sCity);
        assertEquals(states.length(), state.getAdapter().getCount());
        // The province spinner lists one entry per state and starts on the first.
        assertEquals(states.getJSONObject(0).getString("name"), state.getSelectedItem());
        state.setSelection(2);
        // Selecting index 2 and idling refills the city spinner with that state's cities, with the
        // first one selected.
        shadowOf(Looper.getMainLooper()).idle();
        JSONArray cities = states.getJSONObject(2).getJSONArray("cities");
        assertEquals(cities.length(), city.getAdapter().getCount());
        assertEquals(cities.getJSONObject(0).getString("name"), city.getSelectedItem());
    }

    @Test
    public void registerStoresTheLocationOnceAndOffersItBack() {
        SelectLocatinActivity a = open();
        a.findViewById(R.id.btnRegister).performClick();
        // Registering an empty form toasts MainActivityuname and keeps the screen open.
        assertEquals(a.getString(R.string.MainActivityuname), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        ((Spinner) a.findViewById(R.id.sState)).setSelection(1);
        // Idling lets the city spinner follow the new province before its selection is read.
        shadowOf(Looper.getMainLooper()).idle();
        String state = ((Spinner) a.findViewById(R.id.sState)).getSelectedItem().toString();
        String city = ((Spinner) a.findViewById(R.id.sCity)).getSelectedItem().toString();
        field(a, R.id.eTxtUser).setText("Ali");
        field(a, R.id.eTxtSection).setText("S1");
        field(a, R.id.eTxtTown).setText("T1");
        field(a, R.id.eTxtVillage).setText("V1");
        a.findViewById(R.id.btnRegister).performClick();
        // A successful register closes the screen after storing all six values.
        assertTrue(a.isFinishing());
        assertEquals(a.getString(R.string.RegisteSuccess), ShadowToast.getTextOfLatestToast());
        assertEquals("Ali|" + state + "|" + city + "|S1|T1|V1", prefs.getString("User", "") + "|" + prefs.getString("State", "")
                + "|" + prefs.getString("City", "") + "|" + prefs.getString("Section", "") + "|" + prefs.getString("Town", "")
                + "|" + prefs.getString("Village", ""));

        // A second open restores the stored province and city.
        a = open();
        assertEquals(state, ((Spinner) a.findViewById(R.id.sState)).getSelectedItem());
        assertEquals(city, ((Spinner) a.findViewById(R.id.sCity)).getSelectedItem());
        int[][] offers = {{R.id.btnsection, R.id.eTxtSection}, {R.id.btntown, R.id.eTxtTown}, {R.id.btntvillage, R.id.eTxtVillage}, {R.id.btnuser, R.id.eTxtUser}};
        // The fields are cleared first so the asserted text can only have come from the dialogs.
        for (int[] offer : offers) field(a, offer[1]).setText("");
        for (int[] offer : offers) {
            a.findViewById(offer[0]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The negative button of each offer dialog is what fills its field with the stored
            // value.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        }
        assertEquals("S1 T1 V1 Ali", field(a, R.id.eTxtSection).getText() + " " + field(a, R.id.eTxtTown).getText() + " "
                + field(a, R.id.eTxtVillage).getText() + " " + field(a, R.id.eTxtUser).getText());
        a.findViewById(R.id.btnRegister).performClick();
        // Registering the same values again still leaves a single UserS row and a single Places
        // row.
        assertEquals(1, UserS.count(UserS.class));
        assertEquals(1, Places.count(Places.class));
    }
}
