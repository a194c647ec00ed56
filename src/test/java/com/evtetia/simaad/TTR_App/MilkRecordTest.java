/*
 * Drives the MilkRecord screen under Robolectric in two modes. With an empty FromActivity extra it
 * adds, edits and deletes one stored Milk row. With "WIFI" it browses a temporary table of slots
 * kept in the shared preferences file. The helpers open the activity through its id and
 * FromActivity extras, fill and read views, press dialog buttons, and compare the latest toast
 * with a string resource. The table tests seed the preferences with table() before opening the
 * screen, because the screen reads the slot count, the shown slot and the incomplete count as it
 * is created.
 */
package com.evtetia.simaad.TTR_App;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.evtetia.simaad.TTR_App.Model.Milk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalTime;

import CustomViews.ErTag;

/** MilkRecord: one Milk row at a time, and the temporary table filled from the reader. */
@RunWith(RobolectricTestRunner.class)
public class MilkRecordTest {

    /**
     * This is the preferences file the screen reads and writes. Slots seeded by table() are seen
     * by the activity, and what the activity stores can be asserted here.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("com.evtetia.simaad", 0);

    /**
     * setup() runs create, start and resume, so the view tree is ready when this returns. The id
     * is "Add" for a new record, or the id of a stored row as text.
     */
    private static MilkRecord open(String id, String from) {
        return Robolectric.buildActivity(MilkRecord.class, new Intent().putExtra("id", id).putExtra("FromActivity", from)).setup().get();
    }

    /**
     * This also reads EditText fields, since EditText is a TextView.
     */
    private static String text(MilkRecord a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(MilkRecord a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /**
     * performClick runs the listener synchronously on the test thread, so its effects can be
     * asserted right after.
     */
    private static void click(MilkRecord a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * The main looper is drained after the press so that work the button's handler posted, such as
     * a toast or a finish, has run before the test asserts.
     */
    private static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Compares against the resource text because the screen shows the localized string.
     */
    private static void toast(int id) {
        assertEquals(RuntimeEnvironment.getApplication().getString(id), ShadowToast.getTextOfLatestToast());
    }

    /** Stores slots as the reader does: body number and milk value of each, in order. */
    private void table(int shown, String... bodyAndValue) {
        // CurrentIndex holds the slot count, which is half the argument count. G_CurrentIndex
        // holds the zero-based slot shown on open. For example, table(1, "a","1","b","","c","3")
        // writes three slots and shows "b".
        SharedPreferences.Editor e = prefs.edit().putInt("CurrentIndex", bodyAndValue.length / 2).putInt("G_CurrentIndex", shown);
        int incomplete = 0;
        for (int i = 0; i < bodyAndValue.length / 2; i++) {
            e.putString("G_BodyNumber" + i, bodyAndValue[2 * i]).putString("G_Value" + i, bodyAndValue[2 * i + 1]);
            // Only slots with an empty value count as incomplete. The example above gives an
            // Incomplete_count of 1.
            if (bodyAndValue[2 * i + 1].isEmpty()) incomplete++;
        }
        // apply() updates the in-memory values at once, so the activity opened next already sees
        // these keys.
        e.putInt("Incomplete_count", incomplete).apply();
    }

    @Test
    public void singleRecordIsAddedEditedAndDeleted() {
        MilkRecord a = open("Add", "");
        // Without "WIFI" the value field is editable from the start.
        assertTrue(a.findViewById(R.id.eTxtMValue).isEnabled());
        type(a, R.id.eTxtMbodyNumber, "101");
        type(a, R.id.eTxtMValue, "12");
        click(a, R.id.btnMRegister);
        toast(R.string.RegisteSuccess);
        // A successful add moves on to the MilkRecords list screen.
        assertEquals(MilkRecords.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        Milk m = Milk.first(Milk.class);
        assertEquals("101", m.getBodynumber());
        assertEquals("12", m.getMvalue());

        // Reopening with the row id loads its fields. Register then edits that row instead of
        // inserting a new one.
        a = open(m.getId().toString(), "");
        assertEquals("12", text(a, R.id.eTxtMValue));
        type(a, R.id.eTxtMValue, "15");
        click(a, R.id.btnMRegister);
        toast(R.string.EditSuccess);
        assertEquals("15", Milk.findById(Milk.class, m.getId()).getMvalue());

        a = open(m.getId().toString(), "");
        click(a, R.id.btnMDelete);
        // The negative answer keeps the row. Only the positive answer deletes it.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, Milk.count(Milk.class));
        click(a, R.id.btnMDelete);
        answer(DialogInterface.BUTTON_POSITIVE);
        toast(R.string.QusitionSucced);
        assertEquals(0, Milk.count(Milk.class));
    }

    @Test
    public void singleRecordRefusesAShortSerialAndAnEmptyBodyNumber() {
        MilkRecord a = open("Add", "");
        ErTag tag = a.findViewById(R.id.ERTagMilk);
        // The seven-digit serial is refused with the ertag message before the body number is
        // looked at.
        tag.getSerial_EditText().setText("1234567");
        type(a, R.id.eTxtMbodyNumber, "101");
        click(a, R.id.btnMRegister);
        toast(R.string.ertag);
        // With eight digits the serial check passes, so the empty body number is what gets
        // refused.
        tag.getSerial_EditText().setText("12345678");
        type(a, R.id.eTxtMbodyNumber, "");
        click(a, R.id.btnMRegister);
        toast(R.string.eTxtbodyNumber);
        assertEquals(0, Milk.count(Milk.class));
        // Both refusals leave the screen open with nothing stored.
        assertFalse(a.isFinishing());
    }

    @Test
    public void turnFollowsTheHourAndLinkSearchesTheAnimals() {
        MilkRecord a = open("Add", "");
        int hour = LocalTime.now().getHour();
        // This mirrors the screen's turn rule. Hours 7 to 12 select position 0, hours 13 to 18
        // select position 1, and the rest (19 to 23 and 0 to 6) select position 2. For example,
        // 15:00 gives 1.
        int turn = hour > 6 && hour <= 12 ? 0 : hour > 12 && hour <= 18 ? 1 : 2;
        assertEquals(turn, ((Spinner) a.findViewById(R.id.spinMTurn)).getSelectedItemPosition());
        click(a, R.id.btnMLink);
        // Link with an empty body number starts no activity.
        assertNull(shadowOf(a).getNextStartedActivity());
        type(a, R.id.eTxtMbodyNumber, "101");
        click(a, R.id.btnMLink);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(AnimalsActivity.class.getName(), next.getComponent().getClassName());
        // The typed body number is passed to the animal list as its Search extra.
        assertEquals("101", next.getStringExtra("Search"));
    }

    @Test
    public void tableSlotsAddedByHandAreBrowsedAndRegistered() {
        MilkRecord a = open("Add", "WIFI");
        // In table mode the value field stays disabled until a slot is added by hand.
        assertFalse(a.findViewById(R.id.eTxtMValue).isEnabled());
        click(a, R.id.btnMC_hand);
        assertTrue(a.findViewById(R.id.eTxtMValue).isEnabled());
        type(a, R.id.eTxtMbodyNumber, "101");
        type(a, R.id.eTxtMValue, "5");
        // The second hand press adds another slot after the first one, which already holds 101 and
        // 5.
        click(a, R.id.btnMC_hand);
        type(a, R.id.eTxtMbodyNumber, "102");
        assertEquals("2", text(a, R.id.Record_count));
        // Two slots exist, and only the one for 102 lacks a value, so one is incomplete.
        assertEquals("1", text(a, R.id.txtIncomplete_count));
        click(a, R.id.btnMPrev);
        assertEquals("101", text(a, R.id.eTxtMbodyNumber));
        // Record_num is one-based: slot index 0 shows as "1".
        assertEquals("1", text(a, R.id.Record_num));
        click(a, R.id.btnMNext);
        assertEquals("102", text(a, R.id.eTxtMbodyNumber));
        // Long presses also move between slots. With two slots, the long Prev lands on 101 and the
        // long Next returns to slot 2.
        a.findViewById(R.id.btnMPrev).performLongClick();
        assertEquals("101", text(a, R.id.eTxtMbodyNumber));
        a.findViewById(R.id.btnMNext).performLongClick();
        assertEquals("2", text(a, R.id.Record_num));
        type(a, R.id.eTxtMValue, "6");
        click(a, R.id.btnCFinal);
        // Even with the negative answer, both slots are stored as Milk rows. The table is then
        // emptied: CurrentIndex is 0, the count shows 0 and the value field is disabled again.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, Milk.count(Milk.class));
        assertEquals(1, Milk.count(Milk.class, "bodynumber = ? and mvalue = ?", new String[]{"102", "6"}));
        assertEquals(0, prefs.getInt("CurrentIndex", -1));
        assertEquals("0", text(a, R.id.Record_count));
        assertFalse(a.findViewById(R.id.eTxtMValue).isEnabled());
    }

    @Test
    public void deletingTheShownSlotShiftsTheRestAndTheTableCanBeEmptied() {
        // Three slots are seeded with index 1 ("b") shown. "b" is the only slot without a value.
        table(1, "a", "1", "b", "", "c", "3");
        MilkRecord a = open("Add", "WIFI");
        assertEquals("b", text(a, R.id.eTxtMbodyNumber));
        click(a, R.id.btnMDelete_Curr);
        answer(DialogInterface.BUTTON_POSITIVE);
        // Deleting the shown slot moves "c" down to index 1. Because "b" was the only incomplete
        // slot, the incomplete count drops to 0, and the screen shows "a".
        assertEquals(2, prefs.getInt("CurrentIndex", 0));
        assertEquals("c", prefs.getString("G_BodyNumber1", ""));
        assertEquals(0, prefs.getInt("Incomplete_count", -1));
        assertEquals("2", text(a, R.id.Record_count));
        assertEquals("a", text(a, R.id.eTxtMbodyNumber));
        // Deleting the whole table removes the slot keys and shows slot number 0, and writes no
        // Milk rows.
        click(a, R.id.btnMDelete_G);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, prefs.getInt("CurrentIndex", -1));
        assertFalse(prefs.contains("G_BodyNumber0"));
        assertEquals("0", text(a, R.id.Record_num));
        assertEquals(0, Milk.count(Milk.class));
    }

    @Test
    public void finalRegisterStopsOnTheSlotThatLacksValueOrIdentifier() {
        // The seeded slots are: "a" with no value, a slot with no body number and value 4, and "c"
        // with value 5. The shown slot is "c".
        table(2, "a", "", "", "4", "c", "5");
        MilkRecord a = open("Add", "WIFI");
        click(a, R.id.btnCFinal);
        // Final jumps back to the first slot lacking a value (index 0, shown as "1") and toasts
        // about it.
        assertEquals("مقدار شیر تکمیل نشده است!", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(a, R.id.Record_num));
        click(a, R.id.btnCFinal);
        // A second press on that same slot gives a different toast asking for the value.
        assertEquals("مقدار شیر را وارد کنید", ShadowToast.getTextOfLatestToast());
        type(a, R.id.eTxtMValue, "3");
        // Register_Next stores 3 on this slot and advances to slot "2". No slot lacks a value now.
        click(a, R.id.btnRegister_Next);
        assertEquals("2", text(a, R.id.Record_num));
        assertEquals("0", text(a, R.id.txtIncomplete_count));
        // Next moves away to slot 3, so the Final press that follows has to jump back to slot 2,
        // the one with no body number.
        click(a, R.id.btnMNext);
        click(a, R.id.btnCFinal);
        assertEquals("یکی از مقادیر شماره پلاک یا شماره بدن بایستی ثبت شود!", ShadowToast.getTextOfLatestToast());
        assertEquals("2", text(a, R.id.Record_num));
        click(a, R.id.btnCFinal);
        assertEquals("شماره بدن یا شماره پلاک وارد نشده است", ShadowToast.getTextOfLatestToast());
        // The second refusal again uses a different toast, and no confirmation dialog is opened.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        type(a, R.id.eTxtMbodyNumber, "b");
        click(a, R.id.btnCFinal);
        // Once every slot has a value and a body number, Final prompts. The negative answer still
        // stores all three slots and empties the table.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(3, Milk.count(Milk.class));
        assertEquals(0, prefs.getInt("CurrentIndex", -1));
    }
}
