/*
 * Walks the record screens through their list, edit and delete flows under Robolectric. Each
 * navigation is followed with next(), which takes the intent the previous activity started and
 * builds the next activity from it. Shared preferences hold the current location and farm, which
 * the tests set, or read back, to check that new rows copy those values. Dialog prompts are
 * answered by pressing the positive button of the newest dialog and draining the main looper.
 * Stored rows are checked straight through the model classes' static queries.
 */
package com.evtetia.simaad.TTR_App;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.evtetia.simaad.TTR_App.Model.Animal;
import com.evtetia.simaad.TTR_App.Model.Farms;
import com.evtetia.simaad.TTR_App.Model.Sheep;
import com.evtetia.simaad.TTR_App.Model.Survey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import CustomViews.ErTag;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * This is the preferences file the screens read their current location and farm from.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("com.evtetia.simaad", Context.MODE_PRIVATE);

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() runs create, start and resume, so views and lists are filled on return.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    // Starts the screen the given one opened last, checking which it is.
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Robolectric removes the intent it returns from its queue, so each started screen is
        // taken only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * The cast means this helper only works for screens that show a support-library AlertDialog.
     */
    private static void answerYes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertToast(Activity a, int id) {
        assertEquals(a.getString(id), ShadowToast.getTextOfLatestToast());
    }

    private static ListView listOf(Activity a, int id) {
        return (ListView) a.findViewById(id);
    }

    @Test
    public void sheepAddedEditedAndDeletedThroughTheList() {
        // The location stored here is copied into each new sheep row.
        prefs.edit().putString("State", "Tehran").putString("Village", "V1").commit();
        SheepsActivity list = start(SheepsActivity.class, new Intent().putExtra("Search", ""));
        click(list, R.id.btnNew);
        SheepActivity sheep = next(list, SheepActivity.class);
        ((ErTag) sheep.findViewById(R.id.ERTagSheep)).getSerial_EditText().setText("12345678");
        type(sheep, R.id.eTxtShbodyNumber, "B1");
        type(sheep, R.id.eTxtShRace, "Afshari");
        click(sheep, R.id.btnShRegister);
        assertToast(sheep, R.string.RegisteSuccess);
        Sheep row = Sheep.listAll(Sheep.class).get(0);
        // The stored tag ends with the eight typed digits and has a fixed prefix before them.
        assertEquals("364023112345678 B1 Afshari Tehran V1", row.getErtag() + " " + row.getBodynumber()
                + " " + row.getRace() + " " + row.getState() + " " + row.getVillage());

        // a row of the list opens it; a changed field is saved through the prompt on back
        list = next(sheep, SheepsActivity.class);
        ListView lv = listOf(list, R.id.LVsheeps);
        // Clicking the first list row opens that sheep in the edit screen.
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        sheep = next(list, SheepActivity.class);
        assertEquals("B1", ((EditText) sheep.findViewById(R.id.eTxtShbodyNumber)).getText().toString());
        type(sheep, R.id.eTxtShbodyNumber, "B2");
        // Back with a changed field asks whether to save, and the yes answer stores the edit.
        sheep.onBackPressed();
        answerYes();
        assertToast(sheep, R.string.EditSuccess);
        assertEquals("B2", Sheep.findById(Sheep.class, row.getId()).getBodynumber());

        list = next(sheep, SheepsActivity.class);
        // Opens the row directly by its id, without going through the list.
        sheep = start(SheepActivity.class, new Intent().putExtra("id", row.getId().toString()));
        click(sheep, R.id.btnShDelete);
        answerYes();
        list = next(sheep, SheepsActivity.class);
        // After the delete is confirmed, the list screen it returns to is empty.
        assertEquals(0, listOf(list, R.id.LVsheeps).getAdapter().getCount());
    }

    @Test
    public void animalAddedListsUnderTheCurrentFarm() {
        prefs.edit().putString("FarmCode", "F1").putInt("HeardCode", 5).commit();
        // The farm row links farm code F1 and herd 5 to the herd name that new animals copy.
        new Farms("F1", "5", "North").save();
        AnimalsActivity list = start(AnimalsActivity.class, new Intent().putExtra("Search", ""));
        click(list, R.id.btnNew);
        AnimalActivity animal = next(list, AnimalActivity.class);
        type(animal, R.id.eTxtAbodyNumber, "A1");
        click(animal, R.id.btnARegister);
        Animal row = Animal.listAll(Animal.class).get(0);
        assertEquals("F1 5 North A1", row.getFarmcode() + " " + row.getHeardcode() + " " + row.getHeardname() + " " + row.getBodynumber());
        // The list under the same farm and herd shows the new animal.
        assertEquals(1, listOf(next(animal, AnimalsActivity.class), R.id.LVanimals).getAdapter().getCount());

        prefs.edit().putInt("HeardCode", 6).commit();
        list = start(AnimalsActivity.class, new Intent().putExtra("Search", ""));
        // With herd 6 current, the list shows none, so it filters by the current herd.
        assertEquals(0, listOf(list, R.id.LVanimals).getAdapter().getCount());
    }

    @Test
    public void farmSavedBecomesTheFarmSurveysStore() {
        FarmsActivity list = start(FarmsActivity.class, new Intent().putExtra("Search", ""));
        click(list, R.id.btnfNew);
        FarmActivity farm = next(list, FarmActivity.class);
        type(farm, R.id.eTxtFFarmCode, "F9");
        type(farm, R.id.eTxtFHeardCode, "7");
        type(farm, R.id.eTxtFHeardName, "Herd");
        click(farm, R.id.btnFRegister);
        // Saving a farm makes it the current one in the preferences.
        assertEquals("F9 7 Herd", prefs.getString("FarmCode", "") + " " + prefs.getInt("HeardCode", 0) + " " + prefs.getString("HeardName", ""));
        assertEquals(1, listOf(next(farm, FarmsActivity.class), R.id.LVfarms).getAdapter().getCount());

        SurveyActivity survey = start(SurveyActivity.class, new Intent().putExtra("id", "Add"));
        type(survey, R.id.eTxtSbodyNumber, "B1");
        click(survey, R.id.btnSRegister);
        Survey row = Survey.listAll(Survey.class).get(0);
        // A new survey copies the current farm values just stored.
        assertEquals("F9 7 Herd", row.getFarmcode() + " " + row.getHeardcode() + " " + row.getHeardname());
    }

    @Test
    public void menuButtonsOpenTheirScreens() {
        MainActivity menu = start(MainActivity.class, new Intent());
        // ids and screens are parallel arrays: the button at each index opens the screen at that
        // same index.
        int[] ids = {R.id.btnAnimals, R.id.btnSheeps, R.id.btnMilkRecords, R.id.btnFishRecords, R.id.btnSurveys,
                R.id.btnTagChanges, R.id.btnFarms, R.id.btnSelectLocation, R.id.btnReader, R.id.btnSetting,
                R.id.btnAbout, R.id.btnImageSite};
        Class<?>[] screens = {AnimalsActivity.class, SheepsActivity.class, MilkRecords.class, FishRecords.class,
                SurveysActivity.class, TagChangesActivity.class, FarmsActivity.class, SelectLocatinActivity.class,
                StickReaderWIFIActivity.class, SettingWIFIActivity.class, AboutActivity.class, ImageSite.class};
        for (int i = 0; i < ids.length; i++) {
            click(menu, ids[i]);
            Intent intent = shadowOf(menu).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // Every menu button passes an empty Search extra.
            assertEquals("", intent.getStringExtra("Search"));
        }
    }

    @Test
    public void aboutOpensTheWebSite() {
        AboutActivity about = start(AboutActivity.class, new Intent());
        // This screen's button id is shared with the animal screen's register button.
        click(about, R.id.btnARegister);
        AboutActivityWeb web = next(about, AboutActivityWeb.class);
        assertEquals("http://www.company.example", shadowOf((WebView) web.findViewById(R.id.webAbout)).getLastLoadedUrl());
    }

    @Test
    public void refusals() {
        SheepActivity sheep = start(SheepActivity.class, new Intent().putExtra("id", "Add"));
        // Of the two missing inputs, the empty body number is reported first.
        click(sheep, R.id.btnShRegister);
        assertToast(sheep, R.string.eTxtbodyNumber);
        type(sheep, R.id.eTxtShbodyNumber, "B1");
        ((ErTag) sheep.findViewById(R.id.ERTagSheep)).getSerial_EditText().setText("1234567");
        click(sheep, R.id.btnShRegister);
        // A seven-digit serial is refused once a body number is present.
        assertToast(sheep, R.string.ertag);
        assertEquals(0, Sheep.count(Sheep.class));

        FarmActivity farm = start(FarmActivity.class, new Intent().putExtra("id", "Add"));
        type(farm, R.id.eTxtFHeardCode, "7a");
        click(farm, R.id.btnFRegister);
        // A herd code that is not a number is refused, and no farm is saved or made current.
        assertToast(farm, R.string.HeardCodeNumber);
        assertEquals(0, Farms.count(Farms.class));
        assertNull(prefs.getString("FarmCode", null));
    }

    @Test
    public void deleteOnAnUnsavedNewRecordJustLeaves() {
        // Each pair gives a screen and its delete button.
        Object[][] screens = {{SurveyActivity.class, R.id.btnSDelete}, {TagChangeActivity.class, R.id.btnTCDelete},
                {SheepActivity.class, R.id.btnShDelete}, {AnimalActivity.class, R.id.btnADelete}, {MilkRecord.class, R.id.btnMDelete}};
        for (Object[] screen : screens) {
            // The cast is unchecked, but every class in the table is an activity.
            Activity a = start((Class<? extends Activity>) screen[0], new Intent().putExtra("id", "Add"));
            click(a, (Integer) screen[1]);
            Dialog d = ShadowDialog.getLatestDialog();
            (d instanceof AlertDialog ? ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)
                    : ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertToast(a, R.string.QusitionSucced);
            // Deleting a record that was never saved just toasts success and closes the screen.
            assertTrue(a.isFinishing());
        }
    }
}
