/*
 * Each test stores records, opens a list screen with an initial "Search" extra, and counts adapter
 * rows after typing or pressing Search. The current farm F1 and herd 2 come from preferences
 * written before every test, and records with another farm or herd are stored alongside to show
 * they are left out. The sheep, farm and fish lists instead search every stored row. Launched
 * screens are checked in order by class and "id" extra.
 */
package com.evtetia.simaad.TTR_App;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ListView;

import com.evtetia.simaad.TTR_App.Model.Animal;
import com.evtetia.simaad.TTR_App.Model.Farms;
import com.evtetia.simaad.TTR_App.Model.Milk;
import com.evtetia.simaad.TTR_App.Model.Sheep;
import com.evtetia.simaad.TTR_App.Model.Survey;
import com.evtetia.simaad.TTR_App.Model.TagChange;
import com.orm.SugarRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The record lists: farm and herd filter, typing and Search, New, a row and Reader. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    @Before
    public void currentFarmAndHerd() {
        // apply updates the in-memory preferences at once, so screens opened later in the test
        // read these values.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("com.evtetia.simaad", 0);
        prefs.edit().putString("FarmCode", "F1").putInt("HeardCode", 2).apply();
    }

    private static <T extends Activity> T open(Class<T> screen, String search) {
        // setup runs the lifecycle through resume, so the list is already filled when the activity
        // is returned.
        return Robolectric.buildActivity(screen, new Intent().putExtra("Search", search)).setup().get();
    }

    private static int rows(Activity a, int list) {
        // Counts the adapter's entries, not the visible child views, so rows outside the screen
        // still count.
        return ((ListView) a.findViewById(list)).getAdapter().getCount();
    }

    private static void type(Activity a, int box, String text) {
        ((EditText) a.findViewById(box)).setText(text);
    }

    private static void opens(Activity a, Class<?> screen, String id) {
        // getNextStartedActivity removes the intent it returns, so each call checks the next
        // launch in order.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("id"));
    }

    private static void clickRow(Activity a, int list, int position) {
        ListView lv = a.findViewById(list);
        // The rows are laid out first so that performItemClick has a view at the position.
        shadowOf(lv).populateItems();
        shadowOf(lv).performItemClick(position);
    }

    private static Milk milk(String herd, String farm, String body) {
        // Body goes second, herd third and farm fifth; every other field is empty.
        Milk m = new Milk("", body, herd, "", farm, "", "", "", "", "", "", "", "", "");
        m.save();
        return m;
    }

    @Test
    public void milkRecordsShowTheCurrentFarmAndHerdFiltered() {
        Milk mine = milk("2", "F1", "101");
        milk("2", "F1", "202");
        milk("2", "F9", "101");
        milk("3", "F1", "101");
        // Only mine and the "202" record belong to farm F1 and herd 2, so the initial search "202"
        // leaves one row.
        MilkRecords a = open(MilkRecords.class, "202");
        assertEquals(1, rows(a, R.id.LVMRecords));
        a.findViewById(R.id.btnMSearch).performClick();
        assertEquals(1, rows(a, R.id.LVMRecords));
        // "10" matches only mine among the current farm and herd, since the other "101" records
        // belong to F9 or herd 3.
        type(a, R.id.txtMSearch, "10");
        assertEquals(1, rows(a, R.id.LVMRecords));
        clickRow(a, R.id.LVMRecords, 0);
        opens(a, MilkRecord.class, mine.getId().toString());
        a.findViewById(R.id.btnMNew).performClick();
        opens(a, MilkRecord.class, "Add");
        // Reader passes the record kind as "id", here "Milk".
        a.findViewById(R.id.btnMReader).performClick();
        opens(a, StickReaderWIFIActivity.class, "Milk");
    }

    @Test
    public void animalsShowTheCurrentFarmAndHerdFiltered() {
        Animal mine = null;
        for (String[] r : new String[][]{{"F1", "2", "101"}, {"F1", "2", "202"}, {"F9", "2", "101"}, {"F1", "3", "101"}}) {
            Animal an = new Animal();
            an.setFarmcode(r[0]);
            an.setHeardcode(r[1]);
            an.setBodynumber(r[2]);
            an.save();
            // The first loop row, farm F1, herd 2, body "101", is the one expected at row 0.
            if (mine == null) mine = an;
        }
        AnimalsActivity a = open(AnimalsActivity.class, "101");
        assertEquals(1, rows(a, R.id.LVanimals));
        // Typing alone refilters: empty text shows both F1 and herd 2 animals without pressing
        // Search.
        type(a, R.id.eTxtSearch, "");
        assertEquals(2, rows(a, R.id.LVanimals));
        type(a, R.id.eTxtSearch, "10");
        clickRow(a, R.id.LVanimals, 0);
        opens(a, AnimalActivity.class, mine.getId().toString());
        a.findViewById(R.id.btnNew).performClick();
        opens(a, AnimalActivity.class, "Add");
        a.findViewById(R.id.btnReader).performClick();
        opens(a, StickReaderWIFIActivity.class, "Animal");
    }

    @Test
    public void surveysShowTheCurrentFarmAndHerdFiltered() {
        // Only this survey is both in the current farm and herd and marked "Sick", so the search
        // "Sick" shows one row.
        Survey mine = new Survey("", "101", "F1", "2", "", "", "Sick", "", "", "", "");
        mine.save();
        new Survey("", "202", "F1", "2", "", "", "Well", "", "", "", "").save();
        new Survey("", "101", "F9", "2", "", "", "Sick", "", "", "", "").save();
        new Survey("", "101", "F1", "3", "", "", "Sick", "", "", "", "").save();
        SurveysActivity a = open(SurveysActivity.class, "Sick");
        assertEquals(1, rows(a, R.id.LVsurveys));
        a.findViewById(R.id.btnSSearch).performClick();
        assertEquals(1, rows(a, R.id.LVsurveys));
        // "20" matches the "202" survey.
        type(a, R.id.txtSSearch, "20");
        assertEquals(1, rows(a, R.id.LVsurveys));
        type(a, R.id.txtSSearch, "10");
        clickRow(a, R.id.LVsurveys, 0);
        opens(a, SurveyActivity.class, mine.getId().toString());
        a.findViewById(R.id.btnSNew).performClick();
        opens(a, SurveyActivity.class, "Add");
        a.findViewById(R.id.btnSReader).performClick();
        opens(a, StickReaderWIFIActivity.class, "Survey");
    }

    @Test
    public void tagChangesShowTheCurrentFarmAndHerdFiltered() {
        TagChange mine = new TagChange("101", "F1", "2", "", "", "364023112345678", "", "", "", "", "");
        mine.save();
        new TagChange("202", "F1", "2", "", "", "", "", "", "", "", "").save();
        new TagChange("101", "F9", "2", "", "", "", "", "", "", "", "").save();
        new TagChange("101", "F1", "3", "", "", "", "", "", "", "", "").save();
        // The search matches part of the stored tag text, so eight of its characters find the
        // record.
        TagChangesActivity a = open(TagChangesActivity.class, "12345678");
        assertEquals(1, rows(a, R.id.LVTagChange));
        a.findViewById(R.id.btnTCSearch).performClick();
        assertEquals(1, rows(a, R.id.LVTagChange));
        type(a, R.id.txtTCSearch, "20");
        assertEquals(1, rows(a, R.id.LVTagChange));
        type(a, R.id.txtTCSearch, "10");
        clickRow(a, R.id.LVTagChange, 0);
        opens(a, TagChangeActivity.class, mine.getId().toString());
        a.findViewById(R.id.btnTCNew).performClick();
        opens(a, TagChangeActivity.class, "Add");
    }

    @Test
    public void sheepsFarmsAndFishSearchAllStoredRows() {
        Sheep sheep = new Sheep();
        sheep.setBodynumber("101");
        sheep.save();
        Sheep other = new Sheep();
        other.setBodynumber("202");
        other.save();
        // Sheep with no farm or herd are still listed; "10" matches only body "101".
        SheepsActivity s = open(SheepsActivity.class, "10");
        assertEquals(1, rows(s, R.id.LVsheeps));
        clickRow(s, R.id.LVsheeps, 0);
        opens(s, SheepActivity.class, sheep.getId().toString());
        s.findViewById(R.id.btnNew).performClick();
        opens(s, SheepActivity.class, "Add");
        s.findViewById(R.id.btnReader).performClick();
        opens(s, StickReaderWIFIActivity.class, "Sheep");

        Farms farm = new Farms("F1", "2", "North");
        farm.save();
        new Farms("F9", "3", "South").save();
        // "Nor" matches the farm's name "North".
        FarmsActivity f = open(FarmsActivity.class, "Nor");
        assertEquals(1, rows(f, R.id.LVfarms));
        // The F9 farm shows although F1 is the current farm, so this list has no farm filter.
        type(f, R.id.txtFSearch, "F9");
        assertEquals(1, rows(f, R.id.LVfarms));
        type(f, R.id.txtFSearch, "F1");
        f.findViewById(R.id.btnFSearch).performClick();
        assertEquals(1, rows(f, R.id.LVfarms));
        clickRow(f, R.id.LVfarms, 0);
        opens(f, FarmActivity.class, farm.getId().toString());
        f.findViewById(R.id.btnfNew).performClick();
        opens(f, FarmActivity.class, "Add");

        // Fish rows are written with raw SQL into the serial and father columns.
        SugarRecord.executeQuery("insert into FISH (SERIAL, FATHER) values (?, ?)", "S-1", "A");
        SugarRecord.executeQuery("insert into FISH (SERIAL, FATHER) values (?, ?)", "S-2", "B");
        FishRecords fish = open(FishRecords.class, "S-2");
        assertEquals(1, rows(fish, R.id.LVFRecords));
        fish.findViewById(R.id.btnFSearch).performClick();
        assertEquals(1, rows(fish, R.id.LVFRecords));
        fish.findViewById(R.id.btnFNew).performClick();
        clickRow(fish, R.id.LVFRecords, 0);
        // Checked after both actions, so neither New nor a row click started any screen.
        assertEquals(null, shadowOf(fish).getNextStartedActivity());
        fish.findViewById(R.id.btnFReader).performClick();
        // Reader still opens the reader screen, with "id" "Fish".
        opens(fish, StickReaderWIFIActivity.class, "Fish");
    }
}
