/*
 * Runs ReadTagWIFIActivity against a local ReportInstrument socket that serves fixed report lines.
 * It then feeds the intent from the Transfer button into TransferdataActivity, which talks to a
 * local ReportService. read() stores the instrument address in the preferences the screen reads,
 * presses Read, and polls with waitFor until the state text leaves the reading message, because
 * results arrive asynchronously. Upload tests point the app at a service through the
 * ttr.service.host system property, which is removed after each test. closedPort() supplies a port
 * with no listener for the failure paths.
 */
package com.evtetia.simaad.TTR_App;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.ReportInstrument;
import stubs.ReportService;

@RunWith(RobolectricTestRunner.class)
public class ReadTagWIFIActivityTest {
    /**
     * A TTR report line. The three coninuity flags are shown in the list as OK or FAIL.
     */
    static final String TTR = "TTR {\"name\":\"TR-12\",\"ratio_type\":1,\"t_ratio1\":\"54.95\",\"v_ratio1\":\"31.72\","
            + "\"current1\":0.25,\"coninuity1\":\"1\",\"coninuity2\":\"0\",\"coninuity3\":\"2\"}";
    /**
     * The body of an IRT report, which the instrument sends after an "IRT" tab prefix.
     */
    static final String IRT_JSON = "{\"sn\":\"55021\",\"volt_set\":5000,\"pi\":\"2.41\",\"t3\":600}";

    @After
    public void clearServiceHost() {
        // System properties are JVM-wide, so leaving this set would redirect uploads in later
        // tests.
        System.clearProperty("ttr.service.host");
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls at most 400 times, 50 ms apart, which is about 20 seconds. The main looper is
        // idled each round so results posted to it get applied.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition never held within the limit.
        assertTrue(done.getAsBoolean());
    }

    static int closedPort() throws Exception {
        // Binds an ephemeral port and closes it on return, so a later connection to that port
        // normally finds no listener.
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        // The activity overload searches the window's decor view.
        return text(a.getWindow().getDecorView(), id);
    }

    /** Reads the instrument at 127.0.0.1:port through the Read button, waiting for the read to end. */
    static ReadTagWIFIActivity read(int port) throws InterruptedException {
        // commit() writes synchronously, so the activity built next reads this address.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.evtetia.simaad", Context.MODE_PRIVATE).edit()
                .putString("sIP", "127.0.0.1").putString("sPort", String.valueOf(port)).commit();
        ReadTagWIFIActivity a = Robolectric.buildActivity(ReadTagWIFIActivity.class).setup().get();
        a.findViewById(R.id.btn_Read).performClick();
        // ReadTagWifi_2 is the state text while reading. Any other text means the read has ended,
        // whether it succeeded or failed.
        waitFor(() -> !text(a, R.id.TxtState).equals(a.getString(R.string.ReadTagWifi_2)));
        return a;
    }

    @Test
    public void readsTTRReportsAndUploadsThemCountingRepeatsAsDuplicated() throws Exception {
        ReadTagWIFIActivity a;
        // The second report differs only in its name. The instrument closes once the read has
        // ended.
        try (ReportInstrument instrument = new ReportInstrument(0, Arrays.asList(TTR, TTR.replace("TR-12", "TR-13")))) {
            a = read(instrument.port());
        }
        ListView list = a.findViewById(R.id.LVReports);
        assertEquals(2, list.getCount());
        // Builds the view for the second report straight from the adapter, without laying out the
        // list.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("TR-13", text(row, R.id.lvm_name));
        assertEquals("54.95", text(row, R.id.lv_ratio1)); // ratio_type 1 shows the t_ratio
        assertEquals("0.25", text(row, R.id.lv_i1));
        // coninuity1 "1" shows as OK, and coninuity3 "2" shows as FAIL.
        assertEquals("OK", text(row, R.id.lv_mbb1));
        assertEquals("FAIL", text(row, R.id.lv_mbb3));

        a.findViewById(R.id.btn_Transfer).performClick();
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertEquals(TransferdataActivity.class.getName(), sent.getComponent().getClassName());
        // The report count travels as text in the esizee extra.
        assertEquals("2", sent.getStringExtra("esizee"));
        try (ReportService service = new ReportService(0)) {
            System.setProperty("ttr.service.host", "http://127.0.0.1:" + service.port() + "/");
            TransferdataActivity t = Robolectric.buildActivity(TransferdataActivity.class, sent).setup().get();
            t.findViewById(R.id.btn_Transferdata).performClick();
            // The first upload reports both reports under HeaderString_3.
            waitFor(() -> text(t, R.id.TxtResult).contains(t.getString(R.string.HeaderString_3) + "2"));
            t.findViewById(R.id.btn_Transferdata).performClick();
            // Uploading the same two reports again reports both under HeaderString_4, the
            // duplicate count.
            waitFor(() -> text(t, R.id.TxtResult).contains(t.getString(R.string.HeaderString_4) + "2"));
        }
    }

    @Test
    public void listsIRTReportsAndHandsThemToTransfer() throws Exception {
        ReadTagWIFIActivity a;
        try (ReportInstrument instrument = new ReportInstrument(0, Collections.singletonList("IRT\t" + IRT_JSON))) {
            a = read(instrument.port());
        }
        ListView list = a.findViewById(R.id.LVReports);
        assertEquals(1, list.getCount());
        View row = list.getAdapter().getView(0, null, list);
        // For an IRT row, sn fills the name field and volt_set fills the serial field.
        assertEquals("55021", text(row, R.id.lvm_name));
        assertEquals("5000", text(row, R.id.lvm_Serial));
        assertEquals("2.41", text(row, R.id.ap_con2));
        assertEquals("600", text(row, R.id.read_con2));

        a.findViewById(R.id.btn_Transfer).performClick();
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertEquals("1", sent.getStringExtra("esizee"));
        // epuzzle carries the reports as JSON array text.
        assertTrue(sent.getStringExtra("epuzzle").startsWith("[{") && sent.getStringExtra("epuzzle").contains("\"sn\":\"55021\""));
    }

    @Test
    public void uploadWithNoServiceListeningLogsTheFailure() throws Exception {
        System.setProperty("ttr.service.host", "http://127.0.0.1:" + closedPort() + "/");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransferdataActivity.class)
                .putExtra("epuzzle", "[" + IRT_JSON + "]").putExtra("esizee", "1");
        TransferdataActivity t = Robolectric.buildActivity(TransferdataActivity.class, intent).setup().get();
        t.findViewById(R.id.btn_Transferdata).performClick();
        // With no service listening, the upload ends with the HeaderString3_5 message in the
        // result text.
        waitFor(() -> text(t, R.id.TxtResult).contains(t.getString(R.string.HeaderString3_5)));
    }

    @Test
    public void readWithNoInstrumentListeningSaysSoAndListsNothing() throws Exception {
        ReadTagWIFIActivity a = read(closedPort());
        // A failed connection leaves a state text beginning with ReadTagWifi_4, and the list stays
        // empty.
        assertTrue(text(a, R.id.TxtState).startsWith(a.getString(R.string.ReadTagWifi_4)));
        assertEquals(0, ((ListView) a.findViewById(R.id.LVReports)).getCount());

        a.findViewById(R.id.btn_Menu).performClick();
        // The Menu button goes back to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
