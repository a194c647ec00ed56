/*
 * Tests StickReaderWIFIActivity against the EarTagReader stub on a loopback port, plus the
 * register step of SettingWIFIActivity. Each reading test first stores sIP and sPort, then builds
 * the screen with an "id" mode (Animal, Milk or Survey) and presses Read. The results arrive off
 * the main thread and are polled with waitFor. State is shared through the "com.evtetia.simaad"
 * preferences and the Sheep and Survey records. The reader field is closed after each test, so
 * each test gets its own stub and port.
 */
package com.evtetia.simaad.TTR_App;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiSsid;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.evtetia.simaad.TTR_App.Model.Sheep;
import com.evtetia.simaad.TTR_App.Model.Survey;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import stubs.EarTagReader;

@RunWith(RobolectricTestRunner.class)
public class StickReaderWIFIActivityTest {
    /**
     * Two 15-digit tags differing only in the last digit, so a repeat of OLD can be told apart
     * from NEW.
     */
    static final String OLD = "364012345678901", NEW = "364012345678902";
    final Context app = RuntimeEnvironment.getApplication();
    final SharedPreferences prefs = app.getSharedPreferences("com.evtetia.simaad", Context.MODE_PRIVATE);
    final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    /**
     * Set by the tests that start a stub; stays null in the others, which stopReader allows for.
     */
    EarTagReader reader;

    @Before
    public void noNetworkInRange() {
        // With an empty scan list the screen finds no reader network unless a test sets scan
        // results itself.
        shadowOf(wifi).setScanResults(Collections.emptyList());
    }

    @After
    public void stopReader() throws Exception {
        // Closing frees the port and ends the stub's serving thread, which would otherwise wait
        // for more tags.
        if (reader != null) reader.close();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 300 rounds of 50 ms (about 15 s), idling the main looper each round so work posted
        // from the reading thread runs.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test when the condition never became true within the rounds.
        assertTrue(done.getAsBoolean());
    }

    static String text(StickReaderWIFIActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the screen in a mode pointed at 127.0.0.1:port and lets its Refresh run (location check, Wi-Fi scan). */
    StickReaderWIFIActivity open(String mode, String port, boolean automatic) {
        // Written with commit() before the activity is built, so the screen sees the stub's
        // address as soon as it starts.
        prefs.edit().putString("sIP", "127.0.0.1").putString("sPort", port).commit();
        StickReaderWIFIActivity a = Robolectric.buildActivity(StickReaderWIFIActivity.class,
                new Intent(app, StickReaderWIFIActivity.class).putExtra("id", mode)).setup().get();
        if (automatic) a.findViewById(R.id.checkboxAutomatic).performClick();
        // Two seconds of looper time let the delayed location check and scan finish before the
        // test acts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return a;
    }

    /** No reader network in range: the scan lists none and the user presses Read. */
    StickReaderWIFIActivity read(String mode, boolean automatic, String... tags) throws Exception {
        // Port 0 lets the system pick a free port, read back through reader.port().
        reader = new EarTagReader(0, tags);
        StickReaderWIFIActivity a = open(mode, String.valueOf(reader.port()), automatic);
        // The stub sends its tags one frame at a time and waits for the app's acknowledgement
        // before the next, so every tag is read only if the app acknowledges each one.
        a.findViewById(R.id.btn_ReadSocket).performClick();
        return a;
    }

    @Test
    public void animalAutomaticJoinsTheReaderFoundOnWifiAndStoresOneSheepPerTag() throws Exception {
        // Location values stored first so the saved Sheep row can be matched on all five of them.
        prefs.edit().putString("State", "Fars").putString("City", "Shiraz").putString("Town", "T1")
                .putString("Section", "S1").putString("Village", "V1").commit();
        shadowOf(wifi).setScanResults(Collections.singletonList(
                ShadowScanResult.newInstance("H11-SR10-0042", "00:11:22:33:44:55", "[WPA2-PSK]", -40, 2412)));
        wifi.getScanResults().get(0).setWifiSsid(WifiSsid.fromBytes("H11-SR10-0042".getBytes()));
        WifiInfo joined = ShadowWifiInfo.newInstance();
        shadowOf(joined).setSSID("H11-SR10-0042");
        shadowOf(wifi).setConnectionInfo(joined);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        // The same 9-digit tag twice: it is stored left-padded to 15 digits ("000000123456789")
        // and the repeat adds no second row.
        reader = new EarTagReader(0, "123456789", "123456789");
        StickReaderWIFIActivity a = open("Animal", String.valueOf(reader.port()), true); // found, joined and read
        // Waits until TxtResult splits into two lines, a sign that both frames were handled.
        waitFor(() -> text(a, R.id.TxtResult).split("\n").length == 2);
        assertEquals(1, Sheep.count(Sheep.class, "ertag = ? and state = ? and city = ? and town = ? and section = ? and village = ?",
                new String[]{"000000123456789", "Fars", "Shiraz", "T1", "S1", "V1"}));
        assertEquals(1, Sheep.count(Sheep.class));
        assertEquals(a.getString(R.string.ExistSuccess), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void milkAppendsReadTagsToTheTemporaryTableAndRefusesARepeat() throws Exception {
        StickReaderWIFIActivity a = read("Milk", false, OLD, NEW, OLD);
        // Waits until slot 0 holds OLD and the latest toast ends with OLD, the toast the third,
        // repeated read leaves.
        waitFor(() -> OLD.equals(prefs.getString("G_ErTag0", "")) && String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith(OLD));
        assertEquals(2, prefs.getInt("CurrentIndex", 0));
        assertEquals(2, prefs.getInt("Incomplete_count", 0));
        assertEquals(NEW, prefs.getString("G_ErTag1", ""));
        // Only the two accepted tags appear in TxtResult; the refused repeat adds no line.
        assertEquals(OLD + "\n" + NEW + "\n", text(a, R.id.TxtResult));
    }

    @Test
    public void surveyAutomaticSavesTheRememberedStatusAndDescription() throws Exception {
        prefs.edit().putString("SurveyStatusType", "Sick").putString("SurveyDescription", "lame").commit();
        read("Survey", true, OLD);
        // Automatic mode saves without a further click, so the Survey row appears once the tag
        // arrives.
        waitFor(() -> Survey.count(Survey.class) == 1);
        assertEquals(1, Survey.count(Survey.class, "ertag = ? and statustype = ? and description = ?", new String[]{OLD, "Sick", "lame"}));
    }

    @Test
    public void tagChangeOpensTagChangeActivityWithTheOldAndNewTag() throws Exception {
        reader = new EarTagReader(0, OLD, NEW);
        StickReaderWIFIActivity a = open("Animal", String.valueOf(reader.port()), false);
        ((Spinner) a.findViewById(R.id.spinType)).setSelection(3);
        a.findViewById(R.id.btn_ReadSocket).performClick();
        // peek leaves the intent in place so getNextStartedActivity can still read it.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(TagChangeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(OLD, started.getStringExtra("ErTagOld"));
        assertEquals(NEW, started.getStringExtra("ErTagNew"));
    }

    static EditText firstEditText(View v) {
        // Depth-first search in child order; returns the first EditText found, or null if the tree
        // has none.
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = firstEditText(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        return null;
    }

    /** Opens btn_test's dialog, types the body number and presses its OK (the negative button). */
    static void addByHand(StickReaderWIFIActivity a, String bodyNumber) {
        a.findViewById(R.id.btn_test).performClick();
        // Idles so the dialog is actually shown before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        firstEditText(d.getWindow().getDecorView()).setText(bodyNumber);
        // Idles after the click so the button's handler has finished before the test checks the
        // result.
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void btnTestAddsABodyNumberByHandAndRefusesEmptyOrRepeated() throws Exception {
        StickReaderWIFIActivity a = Robolectric.buildActivity(StickReaderWIFIActivity.class,
                new Intent(app, StickReaderWIFIActivity.class).putExtra("id", "Milk")).setup().get();
        // An empty entry is refused with a toast and leaves CurrentIndex at 0.
        addByHand(a, "");
        assertEquals("شماره بدن یا پلاک را وارد کنید", ShadowToast.getTextOfLatestToast());
        assertEquals(0, prefs.getInt("CurrentIndex", 0));
        addByHand(a, "77");
        assertEquals(1, prefs.getInt("CurrentIndex", 0));
        assertEquals("77", prefs.getString("G_BodyNumber0", ""));
        addByHand(a, "77");
        assertEquals("شماره بدن قبلا ثبت شده است.\n77", ShadowToast.getTextOfLatestToast());
        assertEquals(1, prefs.getInt("CurrentIndex", 0));
    }

    @Test
    public void readWithNothingListeningShowsTheFailure() throws Exception {
        int port;
        // Binds a free port and closes it at once, so nothing is listening there when Read
        // connects.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        StickReaderWIFIActivity a = open("Animal", String.valueOf(port), false);
        a.findViewById(R.id.btn_ReadSocket).performClick();
        // Checked at once, without waitFor, so the failure text is already in TxtState when the
        // click returns; the text is the assertion message.
        assertTrue(text(a, R.id.TxtState), text(a, R.id.TxtState).startsWith("IOException"));
    }

    @Test
    public void emptyPortStillScansWithTheDefaultPort() {
        StickReaderWIFIActivity a = open("Animal", "", false);
        // An empty port still lets the scan run, and with no network in range the state shows
        // NoDeviceFind.
        assertEquals(a.getString(R.string.NoDeviceFind), text(a, R.id.TxtState));
    }

    @Test
    public void settingsRegisterStoresTheReaderAddressAndLanguage() {
        SettingWIFIActivity s = Robolectric.buildActivity(SettingWIFIActivity.class).setup().get();
        ((EditText) s.findViewById(R.id.sIP)).setText("127.0.0.1");
        ((EditText) s.findViewById(R.id.sPort)).setText("13001");
        ((Spinner) s.findViewById(R.id.sLanguage)).setSelection(1);
        s.findViewById(R.id.btnRegister2).performClick();
        assertEquals("127.0.0.1", prefs.getString("sIP", ""));
        assertEquals("13001", prefs.getString("sPort", ""));
        assertEquals("En", prefs.getString("sLanguage", ""));
        // Register saves the settings and moves on to ReadTagWIFIActivity.
        assertEquals(ReadTagWIFIActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }
}
