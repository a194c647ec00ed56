/*
 * Tests SurveyActivity and TagChangeActivity through their forms: the helpers open a screen with
 * an "id" extra ("Add" or a record id), fill fields, press a button and check the latest toast and
 * the next screen. The @Before farm and herd let saved records pick up the farm code and herd
 * name. Changes are confirmed through the latest dialog's buttons, idling the main looper so their
 * handlers run.
 */
package com.evtetia.simaad.TTR_App;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.Spinner;

import com.evtetia.simaad.TTR_App.Model.Farms;
import com.evtetia.simaad.TTR_App.Model.Survey;
import com.evtetia.simaad.TTR_App.Model.TagChange;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import CustomViews.ErTag;

/** SurveyActivity and TagChangeActivity: add, edit, delete, their checks and the prompt on back. */
@RunWith(RobolectricTestRunner.class)
public class SurveyTagChangeTest {

    @Before
    public void currentFarmAndHerd() {
        // Current farm F1 and herd 2; apply() is enough because the screens read them in the same
        // process.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.evtetia.simaad", 0).edit()
                .putString("FarmCode", "F1").putInt("HeardCode", 2).apply();
        // The Farms row named "North" is where saved records get their herd name from.
        new Farms("F1", "2", "North").save();
    }

    private static <T extends Activity> T open(Class<T> screen, String id) {
        // "Add" opens an empty form; a record id turned to text opens that record for editing.
        return Robolectric.buildActivity(screen, new Intent().putExtra("id", id)).setup().get();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static void serial(Activity a, int tag, String s) {
        ((ErTag) a.findViewById(tag)).getSerial_EditText().setText(s);
    }

    private static void register(Activity a, int button, int toast) {
        a.findViewById(button).performClick();
        // Idles so toasts or screens posted by the click happen before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(a.getString(toast), ShadowToast.getTextOfLatestToast());
    }

    private static void opened(Activity a, Class<?> screen) {
        assertEquals(screen.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Besides the next screen, the form must have finished itself.
        assertTrue(a.isFinishing());
    }

    @Test
    public void surveyIsAddedEditedAndDeletedAndRemembersItsStatusType() {
        // A saved survey with status "Well" gives the status spinner its second entry.
        new Survey("", "5", "F9", "3", "", "", "Well", "", "", "", "").save();
        SurveyActivity a = open(SurveyActivity.class, "Add");
        serial(a, R.id.ERTagSurvey, "123");
        // A serial of only "123" is refused with the ertag message.
        register(a, R.id.btnSRegister, R.string.ertag);
        serial(a, R.id.ERTagSurvey, "");
        // With the serial empty the tag check passes, and the missing body number is reported
        // next.
        register(a, R.id.btnSRegister, R.string.eTxtbodyNumber);
        type(a, R.id.eTxtSbodyNumber, "7");
        type(a, R.id.eTxtStatusType, "Sick");
        register(a, R.id.btnSRegister, R.string.RegisteSuccess);
        opened(a, SurveysActivity.class);
        Survey s = Survey.find(Survey.class, "bodynumber = ?", "7").get(0);
        // Farm code from the preferences and herd name from the Farms row, not from the form.
        assertEquals("F1", s.getFarmcode());
        assertEquals("North", s.getHeardname());
        assertEquals("Sick", s.getStatustype());

        a = open(SurveyActivity.class, "Add");
        // A new form starts with the status type of the last save.
        assertEquals("Sick", ((EditText) a.findViewById(R.id.eTxtStatusType)).getText().toString());
        Spinner types = a.findViewById(R.id.spinSStatusType);
        // Two entries, the second the "Well" stored before the test began.
        assertEquals(2, types.getAdapter().getCount());
        assertEquals("Well", types.getAdapter().getItem(1));

        a = open(SurveyActivity.class, s.getId().toString());
        assertEquals("7", ((EditText) a.findViewById(R.id.eTxtSbodyNumber)).getText().toString());
        type(a, R.id.eTxtSDescription, "fever");
        register(a, R.id.btnSRegister, R.string.EditSuccess);
        assertEquals("fever", Survey.findById(Survey.class, s.getId()).getDescription());

        a = open(SurveyActivity.class, s.getId().toString());
        a.findViewById(R.id.btnSDelete).performClick();
        // This confirmation is looked up with ShadowAlertDialog, while the other dialogs are cast
        // to the support AlertDialog from ShadowDialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(Survey.findById(Survey.class, s.getId()));
        assertEquals(a.getString(R.string.QusitionSucced), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void surveyAsksOnBackOnlyWhenChanged() {
        SurveyActivity a = open(SurveyActivity.class, "Add");
        a.onBackPressed();
        // Back on an untouched form asks nothing and goes straight to the list.
        assertNull(ShadowDialog.getLatestDialog());
        opened(a, SurveysActivity.class);

        a = open(SurveyActivity.class, "Add");
        type(a, R.id.eTxtSbodyNumber, "7");
        a.onBackPressed();
        assertFalse(a.isFinishing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        opened(a, SurveysActivity.class);
        assertEquals(0, Survey.count(Survey.class));
    }

    @Test
    public void tagChangeNeedsBothTagsAndABodyNumber() {
        TagChangeActivity a = open(TagChangeActivity.class, "Add");
        // Checks run in order: old tag, new tag, then body number, each refusal naming the first
        // missing one.
        register(a, R.id.btnTCRegister, R.string.OldertagIsEmpty);
        serial(a, R.id.ERTagOld, "11111111");
        register(a, R.id.btnTCRegister, R.string.NewertagIsEmpty);
        serial(a, R.id.ERTagNew, "22222222");
        register(a, R.id.btnTCRegister, R.string.eTxtbodyNumber);
        type(a, R.id.eTxtTCbodyNumber, "7");
        register(a, R.id.btnTCRegister, R.string.RegisteSuccess);
        opened(a, TagChangesActivity.class);
        TagChange t = TagChange.first(TagChange.class);
        // Serial "11111111" after the prefix "3640231" gives the 15-digit "364023111111111".
        assertEquals("364023111111111", t.getOldertag());
        assertEquals("364023122222222", t.getNewertag());
        assertEquals("North", t.getHeardname());
    }

    @Test
    public void tagChangeIsEditedOnBackAndDeleted() {
        TagChange t = new TagChange("7", "F1", "2", "North", "", "364023111111111", "364023122222222", "", "", "", "");
        t.save();
        TagChangeActivity a = open(TagChangeActivity.class, t.getId().toString());
        type(a, R.id.eTxtTCDescription, "lost");
        // A changed record asks on back; the positive button saves the edit before leaving.
        a.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(a.getString(R.string.EditSuccess), ShadowToast.getTextOfLatestToast());
        opened(a, TagChangesActivity.class);
        assertEquals("lost", TagChange.findById(TagChange.class, t.getId()).getDescription());

        a = open(TagChangeActivity.class, t.getId().toString());
        a.findViewById(R.id.btnTCDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming delete removes the only TagChange row.
        assertEquals(0, TagChange.count(TagChange.class));
    }
}
