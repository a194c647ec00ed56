/*
 * The Read button copies the address from preferences into fields and starts CommunicationThread
 * off the UI thread. That thread builds new lists locally and hands them to the UI thread, which
 * replaces both shared list fields and the adapter together. Transfer runs on the UI thread too,
 * so it sees either the previous lists or the complete new ones. A failure to connect, read or
 * parse shows the address and error text, and the lists from the last good read stay in place.
 */
package com.evtetia.simaad.TTR_App;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evtetia.simaad.TTR_App.adapter.IRTReportsDrawerAdaptor;
import com.evtetia.simaad.TTR_App.adapter.TTRReportsDrawerAdaptor;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reads the test reports stored in the instrument at preferences sIP:sPort and lists them. The
 * instrument sends one line per report, its kind (TTR or IRT), a space and the report as JSON, and
 * closes the connection after the last. An instrument keeps one kind; if both come, the TTR ones
 * are listed. Transfer hands the listed reports to TransferdataActivity.
 */
public class ReadTagWIFIActivity extends Activity {
    Button btnRead, btnTransfer, btnMenu;
    ListView list;
    TextView TxtState;
    final Context context = this;
    /**
     * Starts as "", and each Read keeps the last value when the preference is missing. With no
     * sPort ever saved, parseInt("") throws and the error path runs.
     */
    private String host_ip = "";
    private String host_port_Str = "";
    /**
     * Replaced as whole lists only on the UI thread once a read finishes, never filled element by
     * element.
     */
    List<mTTR_Report> mTTR_Reports = new ArrayList<mTTR_Report>();
    List<TTR_Report> TTR_Reports = new ArrayList<TTR_Report>();

    /** A turns-ratio test, with the fields TTRReportsDrawerAdaptor shows. */
    public static class mTTR_Report {
        /**
         * Gson fills these public fields by name from each report's JSON. Keys that are missing
         * leave a String or the Integer ratio_type null, and a double at 0.
         */
        public String year, month, day, hour, minute, second;
        public String connections1, connections2, connections3, connections4, connections5, connections6;
        public String hv_applied_v1, hv_applied_v2, hv_applied_v3;
        public String lv_measured_v1, lv_measured_v2, lv_measured_v3;
        public String name;
        public Integer ratio_type;
        public String t_ratio1, t_ratio2, t_ratio3, v_ratio1, v_ratio2, v_ratio3;
        public String dev1, dev2, dev3;
        public String location, tested_tap, serial, vector, taps, manufacturer;
        public double current1, current2, current3;
        public String angle1, angle2, angle3;
        public String mbb_tested, coninuity1, coninuity2, coninuity3;
    }

    /** An insulation-resistance test, with the fields IRTReportsDrawerAdaptor shows. */
    public static class TTR_Report {
        /**
         * Filled by Gson the same way. Missing number keys stay 0 and missing text keys stay null.
         */
        public String date, time, measure_status, rec_status, processed;
        public int volt_set, chrcksum2, checksum1;
        public String device, sn, site;
        public double volt_meen;
        public String pi, dar;
        public double ir_im;
        public int t1, t2, t3;
        public String run_time;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_tag_wifi);
        list = (ListView) findViewById(R.id.LVReports);
        TxtState = (TextView) findViewById(R.id.TxtState);
        btnRead = (Button) findViewById(R.id.btn_Read);
        btnTransfer = (Button) findViewById(R.id.btn_Transfer);
        btnMenu = (Button) findViewById(R.id.btn_Menu);
        TxtState.setText(getString(R.string.ReadTagWifi_1));
        TxtState.setTextColor(Color.RED);

        btnRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences prefs = getApplicationContext().getSharedPreferences("com.evtetia.simaad", Context.MODE_PRIVATE);
                // The preferences are read on each click, so changes made in the settings apply to
                // the next read.
                host_ip = prefs.getString("sIP", host_ip);
                host_port_Str = prefs.getString("sPort", host_port_Str);
                TxtState.setText(getString(R.string.ReadTagWifi_2));
                TxtState.setTextColor(Color.parseColor("#28943f"));
                // The network read runs on a new thread because Android does not allow network
                // access on the main thread.
                new Thread(new CommunicationThread()).start();
            }
        });
        btnTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gson gson = new Gson();
                Intent main_intent = new Intent(ReadTagWIFIActivity.this, TransferdataActivity.class);
                // Sends the TTR list whenever it has any report and the IRT list otherwise,
                // matching the list that is shown. The count goes as text.
                if (mTTR_Reports.size() > 0) {
                    // The TypeToken keeps the list's element type so Gson writes each report's
                    // fields.
                    main_intent.putExtra("epuzzle", gson.toJson(mTTR_Reports, new TypeToken<List<mTTR_Report>>() {}.getType()));
                    main_intent.putExtra("esizee", String.valueOf(mTTR_Reports.size()));
                } else {
                    main_intent.putExtra("epuzzle", gson.toJson(TTR_Reports, new TypeToken<List<TTR_Report>>() {}.getType()));
                    main_intent.putExtra("esizee", String.valueOf(TTR_Reports.size()));
                }
                startActivity(main_intent);
            }
        });
        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the menu without finishing this screen, so back from the menu returns
                // here.
                startActivity(new Intent(ReadTagWIFIActivity.this, MainActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("com.evtetia.simaad", Context.MODE_PRIVATE);
        String languageToLoad = prefs.getString("sLanguage", "Fa");

        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
    }

    /** Reads report lines until the instrument closes the connection, then lists them on the UI thread. */
    class CommunicationThread implements Runnable {
        @Override
        public void run() {
            final List<mTTR_Report> ttr = new ArrayList<mTTR_Report>();
            final List<TTR_Report> irt = new ArrayList<TTR_Report>();
            try {
                // Connects and blocks on this worker thread. The port text is parsed each time, so
                // a non-numeric port ends in the catch below.
                Socket clientSocket = new Socket(host_ip, Integer.parseInt(host_port_Str));
                BufferedReader in = new BufferedReader(new InputStreamReader(clientSocket.getInputStream(), "UTF-8"));
                Gson gson = new Gson();
                String line;
                while ((line = in.readLine()) != null) {
                    // Trims the line, then splits at the first run of whitespace only, so spaces
                    // inside the JSON stay intact. For example, "IRT {"a": 1}" gives "IRT" and
                    // "{"a": 1}". Lines of any other kind, blank lines included, are skipped.
                    String[] kindReport = line.trim().split("\\s+", 2);
                    if (kindReport[0].equals("TTR"))
                        ttr.add(gson.fromJson(kindReport[1], mTTR_Report.class));
                    else if (kindReport[0].equals("IRT"))
                        irt.add(gson.fromJson(kindReport[1], TTR_Report.class));
                }
                // Closed only on the normal path, once readLine returns null at end of stream.
                clientSocket.close();
            } catch (final Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TxtState.setText(getString(R.string.ReadTagWifi_4) + " " + host_ip + ":" + host_port_Str + "\n" + e.getMessage());
                        TxtState.setTextColor(Color.RED);
                    }
                });
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Both fields change together here on the UI thread, so Transfer never sees
                    // half of a read.
                    mTTR_Reports = ttr;
                    TTR_Reports = irt;
                    // Any TTR report decides the adapter. Otherwise the IRT adapter is used, even
                    // when its list is empty.
                    if (ttr.size() > 0)
                        list.setAdapter(new TTRReportsDrawerAdaptor(context, ttr, 1));
                    else
                        list.setAdapter(new IRTReportsDrawerAdaptor(context, irt, 1));
                    // Shows the total of both kinds; for example, 3 TTR lines and no IRT lines
                    // show 3.
                    TxtState.setText(getString(R.string.ReadTagWifi_3) + " " + (ttr.size() + irt.size()));
                }
            });
        }
    }
}
