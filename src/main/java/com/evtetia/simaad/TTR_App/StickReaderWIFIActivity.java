/*
 * Finds Wi-Fi networks whose SSID starts with "H11", joins one with a password derived from its
 * SSID, opens a TCP socket to the stored host and port, and turns each tag frame received into a
 * record chosen by the mode spinner. Refresh runs displayLocationSettingsRequest and then
 * scanDevices, which connects and clicks the read button. The read button creates the socket and a
 * CommunicationThread, whose reads are posted to the UI thread as updateUIThread runnables that
 * end in AminReceveErTag. TxtState's text doubles as connection state that handlers compare
 * against string resources. Milk mode keeps a preferences-backed temporary table capped at 100
 * rows.
 */
package com.evtetia.simaad.TTR_App;

import CustomViews.ErTag;
import CustomViews.MyTextView;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.evtetia.simaad.TTR_App.Model.Milk;
import com.evtetia.simaad.TTR_App.Model.Sheep;
import com.evtetia.simaad.TTR_App.Model.Survey;
import com.evtetia.simaad.TTR_App.serviceS.GPSTracker;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.List;
import java.util.Locale;

import tools.Ping;
import tools.PublicMethods;

/**
 * Activity that also implements GoogleApiClient connection, location listener and settings-result
 * callbacks, whose bodies are empty; the live connection state is spread over clientSocket, the
 * reader thread started by the read button, and the text shown in TxtState.
 */
public class StickReaderWIFIActivity extends Activity implements GoogleApiClient.ConnectionCallbacks ,  GoogleApiClient.OnConnectionFailedListener, LocationListener, ResultCallback<LocationSettingsResult> {
    /**
     * btnRead, btnClose and btnRefresh are also triggered in code through callOnClick, so their
     * listeners serve as the shared connect, disconnect and rescan routines; btnRead and btnClose
     * swap visibility so only one of the two is shown at a time.
     */
    Button btnRead, btnClose, btnRefresh, btn_RegGrupValue,btn_test;
    ListView list;
    TextView text , TxtState;
    /**
     * Alias of the activity used by the anonymous listeners below to build dialogs, views and the
     * settings request.
     */
    final Context context = this;
    /**
     * Created by the read button on the UI thread just before the reader thread starts, so the
     * runnables that CommunicationThread posts through it run on the UI thread; it must exist
     * before that thread posts its first result.
     */
    Handler updateConversationHandler;
    CommunicationThread commThread;
    Thread serverThread = null;
    public interface RecyclerViewReadyCallback {
        void onLayoutReady();
    }
    private RecyclerViewReadyCallback recyclerViewReadyCallback;
    ProgressDialog progress;
    ProgressBar pgb,spinner,mspinner;

    /**
     * The socket in use; the read button, close button, onStop and scanDevices all close or
     * replace it, and closing it makes the reader thread's blocking read fail so that thread
     * stops.
     */
    Socket clientSocket = null;
    /**
     * Default host, replaced in onCreate and scanDevices by the "sIP" preference; a stored empty
     * string falls back to this same value.
     */
    private String host_ip = "192.168.4.1";
    /**
     * Default port, replaced by the "sPort" preference, which is stored as a string and parsed; an
     * empty stored value falls back to this number.
     */
    private int host_port = 13000;
    /**
     * Size of each receive buffer; every read asks for at most 20 bytes of it, and the whole
     * buffer, unread zero bytes included, is decoded into the string handed to updateUIThread.
     */
    private int buffer_len = 1024;
    private CheckBox checkboxAutomatic , checkboxAutomaticRepeat;
    private Spinner  spinType;
    /**
     * Mirrors of the two checkboxes, kept current by their change listeners; AminReceveErTag reads
     * them to choose between saving a record directly and opening an editor, and between saving
     * every scan and skipping tags already stored.
     */
    private boolean BoolcheckboxAutomatic = false;
    private boolean BoolcheckboxAutomaticRepeat = false;
    /**
     * Key of the last manual milk entry or the cleared value after a blocked one; a saved manual
     * entry appends it to the result text.
     */
    String m_Text = "";
    /**
     * In-memory copies of the "CurrentIndex" and "Incomplete_count" preferences, reread before
     * every insert into the temporary table and written back after incrementing, so the
     * preferences rather than these fields hold the real count.
     */
    int CurrentIndex = 0;
    int Incomplete_count = 0;
    /**
     * Set false when a location-settings check starts and true when a scan finishes by any branch
     * or the async task ends.
     */
    boolean compeletedS = false;
    /**
     * Pair of tags for the tag-change mode: the first scan fills ErTagOld, the second fills
     * ErTagNew and opens the change screen, and the third clears both before starting the next
     * pair.
     */
    private String ErTagOld = "";
    private String ErTagNew = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so this call comes first.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);
        // The "id" extra picks the initial mode: "Animal" (also used when the extra is missing),
        // "Milk" or "Survey"; any other value leaves the spinner on its default item.
        String idWorks = getIntent().getStringExtra("id");
        if (idWorks == null) {
            idWorks = "Animal";
        }
        setContentView(R.layout.activity_stick_reader_wifi);
        list = (ListView) findViewById(R.id.Wifi_Sr10_Net);

        final LinearLayout layout = (LinearLayout)findViewById(R.id.MyLiner_w);
        // Runs once after the first layout pass: the listener removes itself so later layout
        // passes do not start further scans, then clicks refresh if no device list has been loaded
        // yet.
        ViewTreeObserver vto = layout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {@Override public void onGlobalLayout() {

            layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            if (list.getAdapter() == null) {
                btnRefresh.callOnClick();

            }

        }
        });
        // Selection highlight for key or trackball navigation: all visible rows are reset to
        // transparent before the selected row turns green, so only one row is marked; errors from
        // the row views are ignored.
        list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    for (int i = 0; i < parent.getChildCount(); i++) {
                        parent.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
                    }
                    view.setBackgroundColor(Color.GREEN);

                }  catch(Exception e){

                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Tapping a listed network switches the phone to it and reconnects the reader. An open
        // connection is closed first, the handler then sleeps on the UI thread for 1 s before and
        // 2 s after reconfiguring Wi-Fi, and finally clicks read, which pings the host and opens
        // the socket. Any exception, including one from getPass on an SSID shorter than 10
        // characters, is shown in red in TxtState.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,final View view,final int position,long id) {
                try {
                    // StickReaderWifi_1 is the status the read button sets after a socket opens,
                    // so a matching text means a live connection that must be closed before
                    // switching networks.
                    if (TxtState.getText().toString().equals(getString(R.string.StickReaderWifi_1))) {
                        btnClose.callOnClick();
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // The cast requires the row view to be the TextView holding the SSID;
                    // otherwise the ClassCastException lands in the outer catch.
                    final String ssid = ((TextView) view).getText().toString();

                    WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
                    if (!wifiManager.isWifiEnabled()) {
                        wifiManager.setWifiEnabled(true);
                    }


                    WifiConfiguration conf = new WifiConfiguration();
                    // WifiConfiguration takes plain-text SSIDs and pre-shared keys wrapped in
                    // double quotes, so both values are formatted with surrounding quote
                    // characters.
                    conf.SSID = String.format("\"%s\"", ssid);
                    String networkPass = getPass(ssid);
                    conf.preSharedKey = String.format("\"%s\"", networkPass);
                    // addNetwork returns the id of the new configuration; disconnecting, enabling
                    // that id with the others disabled, and reconnecting forces the phone onto the
                    // reader's network.
                    int netId = wifiManager.addNetwork(conf);
                    wifiManager.disconnect();
                    wifiManager.enableNetwork(netId, true);
                    wifiManager.reconnect();
                    boolean isFind = true;
                    for (int i = 0; i < parent.getChildCount(); i++) {
                        parent.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
                    }
                    view.setBackgroundColor(Color.GREEN);

                    if (!isFind) {
                        view.setBackgroundColor(Color.RED);
                    } else {

                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Clicking read here pings the host and opens the socket on the network
                        // just joined.
                        btnRead.callOnClick();
                    }
                }
                catch(Exception e){
                    TxtState.setText("Exception  : " + e.getMessage());
                    TxtState.setTextColor(Color.RED);
                }




            }
        });


        text = (TextView) findViewById(R.id.TxtResult);
        TxtState = (TextView) findViewById(R.id.TxtState);
        mspinner = (ProgressBar) findViewById(R.id.progressBar);

        // The port preference is stored as a string, so the current number is turned into a string
        // to serve as its default.
        String host_port_Str = String.valueOf(host_port);
        try {


            SharedPreferences prefs = getApplicationContext().getSharedPreferences("com.evtetia.simaad", Context.MODE_PRIVATE);
            host_ip = prefs.getString("sIP", host_ip);
            host_port_Str = prefs.getString("sPort", host_port_Str);
            // Empty stored values fall back to the built-in defaults; a non-numeric port makes
            // parseInt throw, the catch swallows it, host_port keeps its previous value, and the
            // StrictMode step below is skipped because it sits after the parse.
            if (host_ip.equals(""))
                host_ip = "192.168.4.1";
            if (host_port_Str.equals(""))
                host_port_Str = "13000";
            host_port = Integer.parseInt(host_port_Str);
            // permitAll lets the socket work in the read button and the sleeps and connects in
            // scanDevices run on the main thread without StrictMode stopping them.
            if (Build.VERSION.SDK_INT > 9) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }
        }
        catch (Exception e){

        }
        checkboxAutomatic = (CheckBox)findViewById(R.id.checkboxAutomatic);
        // Only copies the checkbox state into the field AminReceveErTag reads.
        checkboxAutomatic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                BoolcheckboxAutomatic = isChecked;


            }
        });
        checkboxAutomaticRepeat = (CheckBox)findViewById(R.id.checkboxAutomaticRepeat);
        checkboxAutomaticRepeat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                BoolcheckboxAutomaticRepeat = isChecked;


            }
        });
        this.spinType =(Spinner)findViewById(R.id.spinType);
        // Mode spinner: by AminReceveErTag, 0 creates sheep records, 1 fills the milk temporary
        // table, 2 creates survey records and 3 pairs old and new tags. Only milk mode shows the
        // group-value and manual-entry buttons, the repeat checkbox shows only in survey mode, and
        // the automatic checkbox shows in modes 0 and 2.
        this.spinType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                if(position == 0) {
                    btn_RegGrupValue.setVisibility(View.GONE);
                    btn_test.setVisibility(View.GONE);
                    checkboxAutomaticRepeat.setVisibility(View.GONE);
                    checkboxAutomatic.setVisibility(View.VISIBLE);
                }
                else if (position == 1) {
                    btn_RegGrupValue.setVisibility(View.VISIBLE);
                    btn_test.setVisibility(View.VISIBLE);
                    checkboxAutomaticRepeat.setVisibility(View.GONE);
                    checkboxAutomatic.setVisibility(View.GONE);
                }else if (position == 2) {
                    btn_RegGrupValue.setVisibility(View.GONE);
                    btn_test.setVisibility(View.GONE);
                    checkboxAutomaticRepeat.setVisibility(View.VISIBLE);
                    checkboxAutomatic.setVisibility(View.VISIBLE);

                }else if (position == 3) {
                    btn_RegGrupValue.setVisibility(View.GONE);
                    btn_test.setVisibility(View.GONE);
                    checkboxAutomatic.setVisibility(View.GONE);
                    checkboxAutomaticRepeat.setVisibility(View.GONE);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
                // nothing to do
            }

        });
        // These lookups come after the spinner listener is registered but before setSelection
        // below, so the buttons are assigned by the time the listener changes their visibility.
        btnRead = (Button) findViewById(R.id.btn_ReadSocket);
        btnClose = (Button) findViewById(R.id.btn_CloseSocket);
        btnRefresh = (Button) findViewById(R.id.btn_Refresh);
        btn_test = (Button) findViewById(R.id.btn_test);
        btn_RegGrupValue = (Button) findViewById(R.id.btn_RegGrupValue);
        // Maps the "id" extra onto spinner positions 0 to 2; position 3 is never chosen from here.
        if (idWorks.equals("Animal")) {

            spinType.setSelection(0, true);

        } else if (idWorks.equals("Milk")) {

            spinType.setSelection(1, true);

        }else if (idWorks.equals("Survey")) {

            spinType.setSelection(2, true);

        }
        // StickReaderWifi_4 is the starting status; the final block of scanDevices treats this
        // text as not yet connected and clicks read.
        TxtState.setText(getString(R.string.StickReaderWifi_4));
        TxtState.setTextColor(Color.RED);

        // Opens MilkRecord in add mode with an empty ear tag; CLEAR_TOP with SINGLE_TOP reuses an
        // instance of that screen already in the back stack instead of stacking a new one.
        btn_RegGrupValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences prefs = getApplicationContext().getSharedPreferences("com.evtetia.simaad", Context.MODE_PRIVATE);
                Intent main_intent = new Intent(StickReaderWIFIActivity.this, MilkRecord.class);
                main_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                main_intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                main_intent.putExtra("id", "Add");
                main_intent.putExtra("ErTag", "");
                main_intent.putExtra("FromActivity", "WIFI");
                startActivity(main_intent);

            }

        });

        // Manual entry into the milk temporary table: refuses once 100 rows exist, otherwise
        // builds a dialog with a body-number field and an ear-tag view and saves a row under the
        // same keys scanned tags use.
        btn_test.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SharedPreferences prefs = getApplicationContext().getSharedPreferences("com.evtetia.simaad", Context.MODE_PRIVATE);

                // Row count read once when the button is clicked; the dialog's duplicate scan uses
                // this value, while the write index is reread at save time.
                int numberOfRecords = prefs.getInt("CurrentIndex", 0);




                // Example: with CurrentIndex at 100, rows 0 to 99 already exist, so a toast is
                // shown and no dialog opens.
                if(numberOfRecords >= 100) {
                    Toast.makeText(getApplicationContext(), "تعداد رکوردهای جدول موقت نباید بیشتر از 100 باشد", Toast.LENGTH_SHORT).show();
                    m_Text = "";
                    return;
                }
                final LinearLayout layout = new LinearLayout(context);
                layout.setOrientation(LinearLayout.VERTICAL);
                final ErTag erTagBox = new ErTag(context);

                final EditText bodyNumberBox = new EditText(context);
                bodyNumberBox.setInputType(InputType.TYPE_CLASS_PHONE);
                bodyNumberBox.setEms(10);
                bodyNumberBox.setGravity(Gravity.LEFT);

                final LinearLayout layoutErTag = new LinearLayout(context);
                layoutErTag.setOrientation(LinearLayout.HORIZONTAL);
                final LinearLayout layoutBN = new LinearLayout(context);
                layoutBN.setOrientation(LinearLayout.HORIZONTAL);

                MyTextView lblErt = new MyTextView(context);
                lblErt.setText(R.string.ertag);
                MyTextView lblBn = new MyTextView(context);
                lblBn.setText(R.string.bodynumber);


                bodyNumberBox.setWidth(470);
                bodyNumberBox.setPadding(20, 0, 0, 20);
                erTagBox.setPadding(0, 30, 10, 0);
                lblErt.setPadding(0, 70, 20, 0);
                lblBn.setPadding(70, 0, 0, 0);
                layoutErTag.addView(lblErt);
                layoutErTag.addView(erTagBox);
                layoutBN.addView(lblBn);
                layoutBN.addView(bodyNumberBox);
                layoutBN.setPadding(0,70,20,0);
                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                ll.setMargins(5,20,2,0);
                layoutBN.setLayoutParams(ll);
                layout.addView(layoutBN);
                layout.addView(layoutErTag);


                // Showing the keyboard is posted so the request runs after the pending focus
                // change has been processed rather than during it.
                bodyNumberBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        bodyNumberBox.post(new Runnable() {
                            @Override
                            public void run() {
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.showSoftInput(bodyNumberBox, InputMethodManager.SHOW_IMPLICIT);
                            }
                        });

                    }
                });

                // Focus is requested before the dialog is shown so the focus listener above brings
                // up the keyboard for the body-number field.
                bodyNumberBox.requestFocus();
                // Real handlers are attached in onShow because getButton returns a button only
                // once the dialog is shown; a listener set directly on the Button replaces the
                // dialog's own click handling, so a failed validation returns without dismissing.
                // The negative slot carries the OK label and saves, the positive slot carries the
                // Cancel label and cancels.
                final AlertDialog dialog = new AlertDialog.Builder(context)
                        .setView(layout)
                        .setTitle(R.string.Register_Manually)
                        .setNegativeButton(android.R.string.ok, null) //Set to null. We override the onclick
                        .setPositiveButton(android.R.string.cancel, null)
                        .setCancelable(false)
                        .create();


                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(final DialogInterface dialogInterface) {
                        Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        b.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.cancel();
                            }
                        });
                        b = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                        b.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {

                                    // An entry needs a body number or an ear tag of at least 15
                                    // characters. Example: empty body number with a 12-character
                                    // tag shows a toast and keeps the dialog open; body number
                                    // "57" with a 12-character tag is keyed by "57"; a tag of 15
                                    // characters or more is keyed by the tag even when a body
                                    // number is given.
                                    String strBN = bodyNumberBox.getText().toString();
                                    String strER = erTagBox.GetErTag();
                                    if (strBN == null || strBN.isEmpty()) {
                                        if (strER.length() < 15) {
                                        Toast.makeText(getApplicationContext(), "شماره بدن یا پلاک را وارد کنید", Toast.LENGTH_SHORT).show();
                                        m_Text = "";
                                        return;
                                        }
                                    }

                                    // Timestamp built from PublicMethods' Shamsi date and time,
                                    // joined by a space.
                                    String Time = PublicMethods.getDateShamsi() + " " + PublicMethods.getTime();


                                    // Reread here, not when the button was clicked, so the write
                                    // index includes rows scanned while the dialog was open.
                                    CurrentIndex = prefs.getInt("CurrentIndex", 0);
                                    Incomplete_count = prefs.getInt("Incomplete_count", 0);
                                    if (strER.length() < 15) {
                                        m_Text = strBN;
                                        String textToFind =  strBN;

                                        // Repeats the row-limit check with the count captured when
                                        // the button was clicked.
                                        if (numberOfRecords >= 100) {
                                            Toast.makeText(getApplicationContext(), "تعداد رکوردهای جدول موقت نباید بیشتر از 100 باشد", Toast.LENGTH_SHORT).show();
                                            m_Text = "";
                                            return;
                                        }
                                        // Scans rows 0 to numberOfRecords-1 for the same body
                                        // number; a match shows a toast and returns with the
                                        // dialog still open.
                                        for (Integer i = 0; i < numberOfRecords; i++) {
                                            String BodyNumber = prefs.getString("G_BodyNumber" + i, "");
                                            if (BodyNumber.equals(textToFind)) {
                                                Toast.makeText(getApplicationContext(), "شماره بدن قبلا ثبت شده است.\n" + textToFind, Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                        }
                                    }else{
                                        m_Text = strER;
                                        String textToFind =  strER;

                                        // Same duplicate scan, this time against the stored ear
                                        // tags of each row.
                                        for (Integer i = 0; i < numberOfRecords; i++) {
                                            String ErT = prefs.getString("G_ErTag" + i, "");
                                            if (ErT.equals(textToFind)) {
                                                Toast.makeText(getApplicationContext(), "شماره پلاک گوش قبلا ثبت شده است.\n" + textToFind, Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                        }

                                    }

                                    // A row is six keys suffixed with its index, with value, fat
                                    // and protein left empty. Example: CurrentIndex 7 writes
                                    // G_ErTag7 through G_ProteinPercent7, then stores CurrentIndex
                                    // 8 and Incomplete_count plus one; apply writes each edit
                                    // asynchronously.
                                    prefs.edit().putString("G_ErTag" + String.valueOf(CurrentIndex), strER).apply();
                                    prefs.edit().putString("G_Time" + String.valueOf(CurrentIndex), Time).apply();
                                    prefs.edit().putString("G_BodyNumber" + String.valueOf(CurrentIndex), strBN).apply();
                                    prefs.edit().putString("G_Value" + String.valueOf(CurrentIndex), "").apply();
                                    prefs.edit().putString("G_FatPercent" + String.valueOf(CurrentIndex), "").apply();
                                    prefs.edit().putString("G_ProteinPercent" + String.valueOf(CurrentIndex), "").apply();
                                    CurrentIndex++;
                                    Incomplete_count++;
                                    prefs.edit().putInt("CurrentIndex", CurrentIndex).apply();
                                    prefs.edit().putInt("Incomplete_count", Incomplete_count).apply();
                                    // The saved key is appended to the result text and the scroll
                                    // view moved to its bottom so the newest entry is visible.
                                    text.setText(text.getText().toString() + m_Text + "\n");
                                    final ScrollView mScrollView = (ScrollView) findViewById(R.id.SCROLLER_ID);

                                    mScrollView.smoothScrollTo(0, text.getBottom());
                                    dialog.dismiss();

                            }
                        });
                    }
                });

                dialog.show();

            }


        });
        // One progress dialog is created here and reused by every refresh click.
        final ProgressDialog csprogress = new ProgressDialog(this);
        // Refresh shows the progress dialog and after 2 s on the UI thread starts the
        // location-settings check; the check completes asynchronously, so the dialog closes as
        // soon as the check is started, before scanDevices runs.
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                csprogress.setMessage("Loading...");
                csprogress.show();
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        displayLocationSettingsRequest(context);
                        csprogress.dismiss();
                    }
                }, 2000);

            }

        });
        // Connect routine: does nothing until a device list is loaded, treats any non-zero result
        // from Ping.pingHost with a 2000 timeout as unreachable, then replaces the socket and
        // starts a reader thread. IOException and InterruptedException messages are shown in red
        // in TxtState.
        btnRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list.getAdapter() == null)
                    return;


                // A new handler on the UI thread per connect; the reader thread started below
                // posts its results through it.
                updateConversationHandler = new Handler();
                try {

                    int pingresult = Ping.pingHost(host_ip, 2000);

                    if (pingresult != 0) {
                        TxtState.setText(getString(R.string.StickReaderWifi_2));
                        TxtState.setTextColor(Color.RED);
                        return;
                    }
                    try {

                        // Closing the previous socket makes its reader thread's blocked read fail,
                        // which ends that thread before the new one starts.
                        if (clientSocket != null) {
                            if (clientSocket.isConnected()) {
                                clientSocket.shutdownInput();
                                clientSocket.shutdownOutput();
                                clientSocket.close();
                            }
                        }
                    } catch (IOException ex) {
                    }

                    // Connects on the UI thread, which the relaxed StrictMode policy allows; the
                    // status text set by CommunicationThread's constructor is replaced right after
                    // by StickReaderWifi_1.
                    clientSocket = new Socket(host_ip, host_port);
                    commThread = new CommunicationThread(clientSocket);
                    new Thread(commThread).start();
                    btnRead.setVisibility(View.GONE);
                    btnClose.setVisibility(View.VISIBLE);
                    TxtState.setText(getString(R.string.StickReaderWifi_1));
                    TxtState.setTextColor(Color.parseColor("#28943f"));


                } catch (IOException e2) {


                    TxtState.setText("IOException  : " + e2.getMessage());
                    TxtState.setTextColor(Color.RED);
                } catch (InterruptedException e) {

                    TxtState.setText("InterruptedException  : " + e.getMessage());
                    TxtState.setTextColor(Color.RED);
                }
            }
        });
        // Disconnect routine: does nothing until a device list is loaded, swaps the buttons back,
        // closes the socket so the reader thread stops, and sets StickReaderWifi_3, a status
        // scanDevices' final check treats as retryable.
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (list.getAdapter() == null)
                    return;
                btnRead.setVisibility(View.VISIBLE);
                btnClose.setVisibility(View.GONE);
                try {
                    if (clientSocket != null) {
                        if (clientSocket.isConnected()) {
                            clientSocket.shutdownInput();
                            clientSocket.shutdownOutput();
                            clientSocket.close();
                        }
                    }
                } catch (IOException ex) {
                }
                TxtState.setText(getString(R.string.StickReaderWifi_3));
                TxtState.setTextColor(Color.RED);
            }
        });
        TxtState.setText(getString(R.string.StickReaderWifi_4));


    }
    /**
     * Returns the row view for an adapter position. Example: first visible position 3 with 5
     * children covers 3 to 7, so pos 5 returns child 2; a position outside that range gets a new
     * view built by the adapter, which is not the one on screen.
     */
    public View getViewByPosition(int pos, ListView listView) {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

        if (pos < firstListItemPosition || pos > lastListItemPosition ) {
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }

    /**
     * Required by the implemented location and GoogleApiClient interfaces; the location-settings
     * result is handled by the task listener in displayLocationSettingsRequest instead.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onResult(LocationSettingsResult locationSettingsResult) {

    }


    /**
     * Navigates to MainActivity with CLEAR_TOP and SINGLE_TOP instead of finishing; clearing
     * TxtState makes onResume's empty-status check reconnect if this activity is shown again.
     */
    @Override
    public void onBackPressed() {

        Intent mIntent = new Intent(this, MainActivity.class);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mIntent.putExtra("FromActivity", "WIFI");
        TxtState.setText("");
        startActivity(mIntent);
    }

    /**
     * Marks the screen inactive in the "WifiActiv" preference and closes the socket, which stops
     * the reader thread while the activity is not visible.
     */
    @Override
    protected void onStop() {
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("com.evtetia.simaad", Context.MODE_PRIVATE);
        prefs.edit().putString("WifiActiv", "NoActive").apply();
        try {
            if (clientSocket != null) {
                if (clientSocket.isConnected()) {
                    clientSocket.shutdownInput();
                    clientSocket.shutdownOutput();
                    clientSocket.close();
                }
            }
        } catch (IOException ex) {

        }
        super.onStop();
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    /**
     * Paired with onStop: the "WifiActiv" preference reads "Active" while this screen is started.
     */
    @Override
    public void onStart() {
        super.onStart();
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("com.evtetia.simaad", Context.MODE_PRIVATE);
        prefs.edit().putString("WifiActiv", "Active").apply();
    }

    /**
     * Applies the "sLanguage" preference, "Fa" by default, by replacing the default locale and
     * updating the resource configuration. It then reconnects, closing and clicking read, when the
     * status is StickReaderWifi_6, which a received frame sets, or empty, which a back press sets,
     * and rescans if no device list is loaded.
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
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
        if (TxtState.getText().toString().equals(getString(R.string.StickReaderWifi_6))
                || TxtState.getText().toString().equals("")) {
            btnClose.callOnClick();
            btnRead.callOnClick();

        }

        if (list.getAdapter() == null)
            btnRefresh.callOnClick();
    }

    /**
     * Password is characters 6 to 9 of the SSID written twice. Example: "H11-AB1234XY" gives
     * "1234" and the password "12341234"; an SSID shorter than 10 characters makes substring throw
     * StringIndexOutOfBoundsException.
     */
    public String getPass(String ssid){
        return ssid.substring(6,10) + ssid.substring(6,10);
    }
    /**
     * Acts on one normalized 15-character tag according to the spinner mode; called only from
     * updateUIThread on the UI thread, after milk-mode duplicates and a full table have already
     * been rejected there.
     */
    private void AminReceveErTag(String ErTag){

        // Automatic sheep mode saves a Sheep only when no row has this ear tag, filling the
        // location as "latitude,longitude" from GPSTracker, place fields, IMEI and user from
        // preferences, and the Shamsi timestamp, with the remaining fields empty; an existing tag
        // only gets a toast.
        if (spinType.getSelectedItemId() == 0) {
            if(BoolcheckboxAutomatic) {
                long scount = Sheep.count(Sheep.class, "ertag = ?", new String[]{ErTag});
                if (scount == 0) {
                    GPSTracker gps = new GPSTracker(getApplicationContext());
                    double Latitude = 0;
                    double Longitude = 0;

                    Latitude = gps.getLatitude(); // returns latitude
                    Longitude = gps.getLongitude(); // returns longitude
                    SharedPreferences prefs = getApplicationContext().getSharedPreferences("com.evtetia.simaad", Context.MODE_PRIVATE);
                    String FarmCode = prefs.getString("FarmCode", "");
                    String HeardCode =  "" + prefs.getInt("HeardCode", 0);
                    String HeardName = prefs.getString("HeardName", "");
                    String City =  prefs.getString("City", "");
                    String State =  prefs.getString("State" ,"");
                    String Town =  prefs.getString("Town", "");
                    String Section =  prefs.getString("Section", "");
                    String Village =  prefs.getString("Village", "");
                    String imei = prefs.getString("IMEI", "");
                    String userName =  prefs.getString("User", "");

                    String Location = Latitude + "," + Longitude;
                    String ATime = PublicMethods.getDateShamsi() +" " +PublicMethods.getTime();

                    Sheep ani = new Sheep(ErTag, "", "", State, Town, City, Section, Village, "", "", "", "", "", "", "", "", imei, userName, Location, ATime,
                            "", "", "", "", "", "", "", "",
                            "", "", "", "");

                    ani.save();
                    Toast.makeText(getApplicationContext(), getString(R.string.RegisteSuccess), Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(getApplicationContext(), getString(R.string.ExistSuccess), Toast.LENGTH_SHORT).show();
                }

            }else {

                // Manual sheep mode opens SheepActivity in add mode for a new tag, or with the id
                // of the first matching row for an existing one; the toast is shown as the screen
                // opens, before anything is saved there.
                long scount = Sheep.count(Sheep.class, "ertag = ?", new String[]{ErTag});
                if (scount == 0) {

                    Intent main_intent = new Intent(this, SheepActivity.class);
                    main_intent.putExtra("id", "Add");
                    main_intent.putExtra("ErTag", ErTag);
                    main_intent.putExtra("FromActivity", "WIFI");
                    startActivity(main_intent);

                    Toast.makeText(getApplicationContext(), getString(R.string.RegisteSuccess), Toast.LENGTH_SHORT).show();
                }
                else {
                    List<Sheep> sh = Sheep.find(Sheep.class, "ertag = ?", ErTag);
                    Intent main_intent = new Intent(this, SheepActivity.class);
                    main_intent.putExtra("id", sh.get(0).getId().toString());
                    main_intent.putExtra("ErTag", ErTag);
                    main_intent.putExtra("FromActivity", "WIFI");
                    startActivity(main_intent);

                    Toast.makeText(getApplicationContext(), getString(R.string.EditSuccess), Toast.LENGTH_SHORT).show();
                }

            }

        }else if (spinType.getSelectedItemId() == 1) {
            // Milk mode appends a temporary-table row keyed by the scanned tag, with body number,
            // value, fat and protein empty. Example: CurrentIndex 3 writes G_ErTag3 and the other
            // five keys, then stores 4.
            boolean result = true;
            if(result) {
                String Time = PublicMethods.getDateShamsi() + " " + PublicMethods.getTime();


                SharedPreferences prefs = getApplicationContext().getSharedPreferences("com.evtetia.simaad", Context.MODE_PRIVATE);
                CurrentIndex = prefs.getInt("CurrentIndex", 0);
                Incomplete_count = prefs.getInt("Incomplete_count", 0);
                prefs.edit().putString("G_ErTag" + String.valueOf(CurrentIndex), ErTag).apply();
                prefs.edit().putString("G_Time" + String.valueOf(CurrentIndex), Time).apply();
                prefs.edit().putString("G_BodyNumber" + String.valueOf(CurrentIndex), "").apply();
                prefs.edit().putString("G_Value" + String.valueOf(CurrentIndex), "").apply();
                prefs.edit().putString("G_FatPercent" + String.valueOf(CurrentIndex), "").apply();
                prefs.edit().putString("G_ProteinPercent" + String.valueOf(CurrentIndex), "").apply();
                CurrentIndex++;
                Incomplete_count++;
                prefs.edit().putInt("CurrentIndex", CurrentIndex).apply();
                prefs.edit().putInt("Incomplete_count", Incomplete_count).apply();
            }else {
                if (BoolcheckboxAutomatic) {
                    if (BoolcheckboxAutomaticRepeat) {
                        GPSTracker gps = new GPSTracker(getApplicationContext());
                        double Latitude = 0;
                        double Longitude = 0;

                        Latitude = gps.getLatitude(); // returns latitude
                        Longitude = gps.getLongitude(); // returns longitude
                        SharedPreferences prefs = getApplicationContext().getSharedPreferences("com.evtetia.simaad", Context.MODE_PRIVATE);
                        String FarmCode = prefs.getString("FarmCode", "");
                        String HeardCode =  "" + prefs.getInt("HeardCode", 0);
                        String HeardName = prefs.getString("HeardName", "");
                        String imei = prefs.getString("IMEI", "");
                        String userName =  prefs.getString("User", "");

                        String Location = Latitude + "," + Longitude;
                        String mTime = PublicMethods.getDateShamsi() +" " +PublicMethods.getTime();

                        Milk mil = new Milk(ErTag, "", HeardCode, HeardName, FarmCode,
                                mTime, "", "", "",
                                "", "", imei, userName, Location);

                        mil.save();
                        Toast.makeText(getApplicationContext(), getString(R.string.RegisteSuccess), Toast.LENGTH_SHORT).show();
                    } else {

                        long scount = Milk.count(Milk.class, "ertag = ?", new String[]{ErTag});
                        if (scount == 0) {
                            GPSTracker gps = new GPSTracker(getApplicationContext());
                            double Latitude = 0;
                            double Longitude = 0;

                            Latitude = gps.getLatitude(); // returns latitude
                            Longitude = gps.getLongitude(); // returns longitude
                            SharedPreferences prefs = getApplicationContext().getSharedPreferences("com.evtetia.simaad", Context.MODE_PRIVATE);
                            String FarmCode = prefs.getString("FarmCode", "");
                            String HeardCode =  "" + prefs.getInt("HeardCode", 0);
                            String HeardName = prefs.getString("HeardName", "");
                            String imei = prefs.getString("IMEI", "");
                            String userName =  prefs.getString("User", "");

                            String Location = Latitude + "," + Longitude;
                            String mTime = PublicMethods.getDateShamsi() +" " +PublicMethods.getTime();

                            Milk mil = new Milk(ErTag, "", HeardCode, HeardName, FarmCode,
                                    mTime, "", "", "",
                                    "", "", imei, userName, Location);

                            mil.save();
                            Toast.makeText(getApplicationContext(), getString(R.string.RegisteSuccess), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), getString(R.string.ExistSuccess), Toast.LENGTH_SHORT).show();
                        }

                    }


                } else {
                    if (BoolcheckboxAutomaticRepeat) {
                        Intent main_intent = new Intent(this, MilkRecord.class);
                        main_intent.putExtra("id", "Add");
                        main_intent.putExtra("ErTag", ErTag);
                        main_intent.putExtra("FromActivity", "WIFI");
                        startActivity(main_intent);

                        Toast.makeText(getApplicationContext(), getString(R.string.RegisteSuccess), Toast.LENGTH_SHORT).show();
                    } else {
                        long scount = Milk.count(Milk.class, "ertag = ?", new String[]{ErTag});
                        if (scount == 0) {
                            Intent main_intent = new Intent(this, MilkRecord.class);
                            main_intent.putExtra("id", "Add");
                            main_intent.putExtra("ErTag", ErTag);
                            main_intent.putExtra("FromActivity", "WIFI");
                            startActivity(main_intent);
                            Toast.makeText(getApplicationContext(), getString(R.string.RegisteSuccess), Toast.LENGTH_SHORT).show();
                        } else {
                            List<Milk> sh = Milk.find(Milk.class, "ertag = ?", ErTag);
                            Intent main_intent = new Intent(this, MilkRecord.class);
                            main_intent.putExtra("id", sh.get(0).getId().toString());
                            main_intent.putExtra("ErTag", ErTag);
                            main_intent.putExtra("FromActivity", "WIFI");
                            startActivity(main_intent);
                            Toast.makeText(getApplicationContext(), getString(R.string.EditSuccess), Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            }

        }else if (spinType.getSelectedItemId() == 2) {




                // Survey mode: automatic with repeat saves a Survey for every scan, automatic
                // alone saves only tags not yet stored, manual with repeat always opens
                // SurveyActivity in add mode, and manual alone opens add mode or edits the first
                // matching row. Status type and description come from preferences.
                if (BoolcheckboxAutomatic){
                    if (BoolcheckboxAutomaticRepeat){

                        GPSTracker gps = new GPSTracker(getApplicationContext());
                        double Latitude = 0;
                        double Longitude = 0;

                        Latitude = gps.getLatitude(); // returns latitude
                        Longitude = gps.getLongitude(); // returns longitude
                        String Location = Latitude + "," + Longitude;
                        String STime = PublicMethods.getDateShamsi() +" " +PublicMethods.getTime();
                        SharedPreferences prefs = getApplicationContext().getSharedPreferences("com.evtetia.simaad", Context.MODE_PRIVATE);
                        String FarmCode = prefs.getString("FarmCode","");
                        String HeardCode =  "" + prefs.getInt("HeardCode",0);
                        String HeardName = prefs.getString("HeardName", "");
                        String imei = prefs.getString("IMEI", "");
                        String userName =  prefs.getString("User", "");
                        String SurveyStatusType = prefs.getString("SurveyStatusType", "");
                        String SurveyDescription = prefs.getString("SurveyDescription", "");
                        Survey Sur = new Survey(ErTag,"0",FarmCode,HeardCode,HeardName,STime,SurveyStatusType,
                                SurveyDescription,imei,userName,Location);


                        Sur.save();
                        Toast.makeText(getApplicationContext(), getString(R.string.RegisteSuccess), Toast.LENGTH_SHORT).show();

                    }else{

                        long scount = Survey.count(Survey.class, "ertag = ?", new String[]{ErTag});
                        if (scount == 0) {


                            GPSTracker gps = new GPSTracker(getApplicationContext());
                            double Latitude = 0;
                            double Longitude = 0;

                            Latitude = gps.getLatitude(); // returns latitude
                            Longitude = gps.getLongitude(); // returns longitude
                            String Location = Latitude + "," + Longitude;
                            String STime = PublicMethods.getDateShamsi() +" " +PublicMethods.getTime();
                            SharedPreferences prefs = getApplicationContext().getSharedPreferences("com.evtetia.simaad", Context.MODE_PRIVATE);
                            String FarmCode = prefs.getString("FarmCode","");
                            String HeardCode =  "" + prefs.getInt("HeardCode",0);
                            String HeardName = prefs.getString("HeardName", "");
                            String imei = prefs.getString("IMEI", "");
                            String userName =  prefs.getString("User", "");
                            String SurveyStatusType = prefs.getString("SurveyStatusType", "");
                            String SurveyDescription = prefs.getString("SurveyDescription", "");
                            Survey Sur = new Survey(ErTag,"0",FarmCode,HeardCode,HeardName,STime,SurveyStatusType,
                                    SurveyDescription,imei,userName,Location);


                            Sur.save();
                            Toast.makeText(getApplicationContext(), getString(R.string.RegisteSuccess), Toast.LENGTH_SHORT).show();
                        }
                        else {
                            Toast.makeText(getApplicationContext(), getString(R.string.ExistSuccess), Toast.LENGTH_SHORT).show();
                        }

                    }


                }else{
                    if (BoolcheckboxAutomaticRepeat){
                        Intent main_intent = new Intent(this, SurveyActivity.class);
                        main_intent.putExtra("id","Add");
                        main_intent.putExtra("ErTag",ErTag);
                        main_intent.putExtra("FromActivity","WIFI");
                        startActivity(main_intent);

                        Toast.makeText(getApplicationContext(), getString(R.string.RegisteSuccess), Toast.LENGTH_SHORT).show();

                    }else{
                        long scount = Survey.count(Survey.class, "ertag = ?", new String[] { ErTag });
                        if (scount == 0) {
                            Intent main_intent = new Intent(this, SurveyActivity.class);
                            main_intent.putExtra("id","Add");
                            main_intent.putExtra("ErTag",ErTag);
                            main_intent.putExtra("FromActivity","WIFI");
                            startActivity(main_intent);

                            Toast.makeText(getApplicationContext(), getString(R.string.RegisteSuccess), Toast.LENGTH_SHORT).show();

                        }else{
                            List<Survey> sh = Survey.find(Survey.class, "ertag = ?", ErTag);
                            Intent main_intent = new Intent(this, SurveyActivity.class);
                            main_intent.putExtra("id",sh.get(0).getId().toString());
                            main_intent.putExtra("ErTag",ErTag);
                            main_intent.putExtra("FromActivity","WIFI");
                            startActivity(main_intent);

                            Toast.makeText(getApplicationContext(), getString(R.string.EditSuccess), Toast.LENGTH_SHORT).show();

                        }


                    }
                }

        }else if (spinType.getSelectedItemId() == 3) {

            // Tag-change pairing. Example: scan A sets ErTagOld to A; scan B sets ErTagNew to B
            // and opens TagChangeActivity with A and B; scan C first clears both because ErTagNew
            // is set, then sets ErTagOld to C to begin the next pair.
            if (!ErTagNew.equals("")){
                ErTagOld ="";
                ErTagNew ="";
            }
            if(!ErTagOld.equals("")){
                ErTagNew = ErTag;

                Intent main_intent = new Intent(this, TagChangeActivity.class);
                main_intent.putExtra("id","Add");
                main_intent.putExtra("ErTagOld",ErTagOld);
                main_intent.putExtra("ErTagNew",ErTagNew);
                main_intent.putExtra("FromActivity","WIFI");
                startActivity(main_intent);
                Toast.makeText(getApplicationContext(), getString(R.string.RegisteSuccess), Toast.LENGTH_SHORT).show();



            }else {
                ErTagOld = ErTag;
            }

        }

    }
    /**
     * UI-thread runnable built by the reader thread for each read: extracts the tag between '!'
     * and '?', normalizes it to 15 characters, applies milk-mode checks, appends it to the result
     * text and hands it to AminReceveErTag.
     */
    class updateUIThread implements Runnable {
        private String msg;
        private String statusText;

        public updateUIThread(String msg,String statusText) {
            this.msg = msg;
            this.statusText = statusText;
        }

        @Override
        public void run() {
            // The '?' is searched from the '!' onward, so the tag is the text between the first
            // '!' and the next '?'. Example: "xx!12345?" yields "12345"; without both markers the
            // buffer is ignored, including the status text.
            int StrStart =this.msg.indexOf('!');
            int StrEnd =this.msg.indexOf('?',StrStart);
            if (StrStart != -1 && StrEnd != -1) {
                String ErTag =  this.msg.substring(StrStart + 1, StrEnd);
                // statusText is applied only when a frame is found, so a read without markers
                // leaves TxtState unchanged.
                TxtState.setText(this.statusText);
                // Short tags get leading zeros and long ones are cut to their first 15 characters.
                // Example: "12345" becomes ten zeros followed by "12345"; a 17-character tag keeps
                // its first 15.
                if (ErTag.length() < 15) {
                    String w = "";
                    for (int q = ErTag.length(); q < 15; q++) {
                        w += "0";
                    }
                    ErTag = w + ErTag;
                }
                if (ErTag.length() > 15)
                    ErTag = ErTag.substring(0, 15);

                // Milk mode rejects a full table and tags already in the table before anything is
                // shown, so a rejected tag is neither appended to the result text nor passed on.
                if (spinType.getSelectedItemId() == 1) {
                    boolean result = true;

                    if(result) {
                        String textToFind = ErTag;


                        SharedPreferences prefs = getApplicationContext().getSharedPreferences("com.evtetia.simaad", Context.MODE_PRIVATE);
                        int numberOfRecords = prefs.getInt("CurrentIndex", 0);


                        if(numberOfRecords >= 100) {
                            Toast.makeText(getApplicationContext(), "تعداد رکوردهای جدول موقت نباید بیشتر از 100 باشد", Toast.LENGTH_SHORT).show();
                            m_Text = "";
                            return;
                        }
                        // Compares the tag with G_ErTag0 through G_ErTag of the last index; the
                        // first match shows a toast and returns.
                        for (Integer J = 0; J < numberOfRecords; J++) {
                            String ErT = prefs.getString("G_ErTag" + J, "");
                            if(ErT.equals(textToFind)){
                                Toast.makeText(getApplicationContext(), "شماره پلاک گوش قبلا ثبت شده است.\n" + textToFind, Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }
                }
                // Appends the tag and scrolls to the bottom, then hands the tag on for the
                // mode-specific handling.
                text.setText(text.getText().toString() + ErTag + "\n");
                final ScrollView mScrollView = (ScrollView) findViewById(R.id.SCROLLER_ID);
                mScrollView.smoothScrollTo(0, text.getBottom());
                StickReaderWIFIActivity.this.AminReceveErTag(ErTag);
            }
        }
    }

    /**
     * Reader loop for one socket: reads up to 20 bytes at a time, acknowledges data, and posts
     * each buffer with a status text to the UI thread through updateConversationHandler.
     */
    class CommunicationThread implements Runnable {

        private InputStream inputStream;
        private OutputStream outputStream;
        private Socket clientSocket; // its own socket, which the catches below close

        /**
         * Runs on the caller's thread, the UI thread when called from the read button, which is
         * why it may touch TxtState; if the streams cannot be obtained a toast is shown, the
         * streams stay null, and the first read in run throws and ends the loop through the
         * generic catch.
         */
        public CommunicationThread(Socket clientSocket) {
            this.clientSocket = clientSocket;
            try {
                this.inputStream = clientSocket.getInputStream();
                this.outputStream = clientSocket.getOutputStream();
                TxtState.setText(getString(R.string.StickReaderWifi_5));
                TxtState.setTextColor(Color.RED);
            } catch (IOException e) {
                Toast.makeText(getApplicationContext(), "Read Socket Error - " + e.getMessage(), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Read Socket Error - " + e.getMessage(), Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void run() {

            // The loop ends when this thread interrupts itself on end of stream or on any
            // exception.
            while (!Thread.currentThread().isInterrupted()) {

                try {
                    byte[] mybytearray = new byte[buffer_len];

                    // A new buffer per read means no bytes carry over between reads, so a frame
                    // must arrive with both its markers within one read of at most 20 bytes to be
                    // recognized. A result of -1 at end of stream selects StickReaderWifi_7 and
                    // ends the loop after posting.
                    int inputStreamResult = this.inputStream.read(mybytearray, 0, 20);
                    String StrResult = "";
                    if (inputStreamResult > 0) {
                        // After data arrives the thread waits 400 ms and then sends a fixed UTF-8
                        // acknowledgement back over the same socket.
                        Thread.sleep(400);
                        String StrResultToWifi  = "RECIVE OK!";
                        byte[] ResultToWifi = StrResultToWifi.getBytes("UTF-8");
                        outputStream.write(ResultToWifi);
                        StrResult = getString(R.string.StickReaderWifi_6);

                    }
                    else
                        StrResult = getString(R.string.StickReaderWifi_7);


                    // The whole buffer is decoded; zero bytes past the data do not matter because
                    // updateUIThread only uses the text between the markers.
                    String read = new String(mybytearray, "UTF-8");

                    updateConversationHandler.post(new updateUIThread(read, StrResult));
                    if (inputStreamResult <= 0)
                        Thread.currentThread().interrupt();
                } catch (IOException e) {
                    Thread.currentThread().interrupt();
                    try {
                        clientSocket.shutdownInput();
                        clientSocket.shutdownOutput();
                        clientSocket.close();
                    } catch (IOException ex) {
                    }
                } catch (Exception e) {
                    Thread.currentThread().interrupt();
                    try {
                        clientSocket.shutdownInput();
                        clientSocket.shutdownOutput();
                        clientSocket.close();
                    } catch (IOException ex) {
                    }

                }
            }

        }

    }

    /**
     * Reads the allowed-providers setting and, only when it lacks "gps", sends the settings widget
     * broadcast; turnGPSOff sends the same intent only when "gps" is present, so the current state
     * decides which way the broadcast flips.
     */
    private void turnGPSOn() {
        String provider = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

        if (!provider.contains("gps")) { //if gps is disabled
            final Intent poke = new Intent();
            poke.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
            poke.addCategory(Intent.CATEGORY_ALTERNATIVE);
            poke.setData(Uri.parse("3"));
            sendBroadcast(poke);
        }
    }

    /**
     * Mirror of turnGPSOn, sending the same broadcast only while "gps" is listed.
     */
    private void turnGPSOff() {
        String provider = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

        if (provider.contains("gps")) { //if gps is enabled
            final Intent poke = new Intent();
            poke.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
            poke.addCategory(Intent.CATEGORY_ALTERNATIVE);
            poke.setData(Uri.parse("3"));
            sendBroadcast(poke);
        }
    }

    /**
     * Returns true only when the settings package is installed and lists the widget provider as an
     * exported receiver, the target of the broadcast sent by turnGPSOn and turnGPSOff; a missing
     * package returns false.
     */
    private boolean canToggleGPS() {
        PackageManager pacman = getPackageManager();
        PackageInfo pacInfo = null;

        try {
            pacInfo = pacman.getPackageInfo("com.android.settings", PackageManager.GET_RECEIVERS);
        } catch (PackageManager.NameNotFoundException e) {
            return false; //package not found
        }

        if (pacInfo != null) {
            for (ActivityInfo actInfo : pacInfo.receivers) {
                //test if recevier is exported. if so, we can toggle GPS.
                if (actInfo.name.equals("com.android.settings.widget.SettingsAppWidgetProvider") && actInfo.exported) {
                    return true;
                }
            }
        }

        return false; //default
    }

    /**
     * Checks that location settings satisfy a high-accuracy request and scans for devices once
     * they do; a GoogleApiClient is connected for the duration and disconnected when the settings
     * task completes.
     */
    private void displayLocationSettingsRequest(Context context){
        compeletedS = false;
        final GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API).build();
        googleApiClient.connect();

        // High-accuracy request with a 10 s interval and 1 s fastest interval; only its settings
        // are checked, no updates are requested.
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(1000);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);
        // The check runs asynchronously; this method returns at once and the outcome arrives in
        // the listener below.
        Task<LocationSettingsResponse> result = LocationServices.getSettingsClient(this).checkLocationSettings(builder.build());

        result.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
            @Override
            public void onComplete(Task<LocationSettingsResponse> task) {
                googleApiClient.disconnect();

                try {
                    // getResult throws the ApiException when settings are not satisfied; otherwise
                    // the scan starts right away.
                    LocationSettingsResponse response = task.getResult(ApiException.class);

                    scanDevices();
                } catch (ApiException ex) {
                    // Only RESOLUTION_REQUIRED is handled: the system resolution dialog is shown
                    // under request code 500, whose outcome arrives in onActivityResult; any other
                    // status leaves without scanning.
                    switch (ex.getStatusCode()) {

                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                            try {
                                // Cast to a resolvable exception.
                                ResolvableApiException resolvable = (ResolvableApiException) ex;
                                // Show the dialog by calling startResolutionForResult(),
                                // and check the result in onActivityResult().
                                resolvable.startResolutionForResult(
                                        StickReaderWIFIActivity.this, 500);

                            } catch (IntentSender.SendIntentException e) {
                                // Ignore the error.
                            }

                            break;
                    }
                }
            }
        }); }
    /**
     * Request code 500 is the location resolution started in displayLocationSettingsRequest; only
     * RESULT_OK starts the scan, and a cancel leaves the list unloaded so a later refresh repeats
     * the check.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        final LocationSettingsStates states = LocationSettingsStates.fromIntent(data);
        switch (requestCode) {
            case 500:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        scanDevices();

                        break;
                    case Activity.RESULT_CANCELED:


                        break;
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * Shows the progress bar, runs displayLocationSettingsRequest on a worker thread, then hides
     * the bar and sets compeletedS; since that call only starts an asynchronous check,
     * onPostExecute runs before any scan completes.
     */
    class YourAsyncTask extends AsyncTask<Void, Void, Void> {
        ProgressBar spinner;

        YourAsyncTask() {
            spinner = (ProgressBar) findViewById(R.id.progressBar);
        }


        @Override
        protected Void doInBackground(Void... args) {

            displayLocationSettingsRequest(context);

            return null;

        }

        @Override
        protected void onPostExecute(Void result) {
            compeletedS =true;
            super.onPostExecute(result);

            spinner.setVisibility(View.INVISIBLE);

        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            spinner.setVisibility(View.VISIBLE);

        }
    } // YourAsyncTask
    /**
     * Starts a worker thread that waits 100 ms and then posts UI work to a handler created on the
     * calling thread, the UI thread when called from scanDevices. The posted work shows the
     * spinner, marks the connection as made, highlights the first row, swaps the buttons and
     * clicks read to open the socket and start reading.
     */
    private void startTimerThread() {

        Handler handler = new Handler();
        Runnable runnable = new Runnable() {

           private long startTime = System.currentTimeMillis();

           @Override
          public void run() {
                try {
                        Thread.sleep(100);
                   } catch (InterruptedException e) {
                          e.printStackTrace();
                       }
               // update the UI on the handler's thread once the short delay has passed
               handler.post(new Runnable() {
                   public void run() {
                           try {
                               mspinner.setVisibility(View.VISIBLE);
                               Thread.sleep(100);
                           } catch (InterruptedException e) {
                               e.printStackTrace();
                           }
                           TxtState.setText(getString(R.string.StickReaderWifi_1));
                           TxtState.setTextColor(Color.parseColor("#28943f"));
                           // Row 0 is the network scanDevices just joined, because it always
                           // connects to the first entry of its list.
                           View v = getViewByPosition(0, list);
                           v.setBackgroundColor(Color.GREEN);
                           list.invalidate();
                           list.requestFocusFromTouch();
                           btnRead.setVisibility(View.GONE);
                           btnRead.invalidate();
                           btnClose.setVisibility(View.VISIBLE);
                           btnClose.invalidate();
                           // The read click pings the host and replaces the socket scanDevices
                           // opened with a new one before starting the reader thread.
                           btnRead.callOnClick();


                          TxtState.invalidate();
                          mspinner.setVisibility(View.INVISIBLE);
                           mspinner.invalidate();


                    }

               });
            }
      };

        new Thread(runnable).start();
    }
    /**
     * Rescans and reconnects on the UI thread: closes a live connection, clears the list, reloads
     * host and port, scans for "H11" networks, joins the first one with its derived password, and
     * opens a socket when the phone reports that network. Fixed sleeps block the UI thread for
     * about 8 s when a device is found.
     */
    private void scanDevices() {


        ViewGroup vg = (ViewGroup) findViewById(R.id.Wifi_Sr10_Net);
        vg.invalidate();
        // Close a live connection before the list and network change underneath it.
        if (TxtState.getText().toString().equals(getString(R.string.StickReaderWifi_1))) {
            btnClose.callOnClick();
        }

        // With no adapter the read and close buttons do nothing, so no connect can start until the
        // list is loaded again.
        list.setAdapter(null);
        text = (TextView) findViewById(R.id.TxtResult);
        TxtState = (TextView) findViewById(R.id.TxtState);

        String host_port_Str = String.valueOf(host_port);

        try {


        // Same host and port reload as in onCreate, with empty values falling back to the
        // defaults.
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("com.evtetia.simaad", Context.MODE_PRIVATE);
        host_ip = prefs.getString("sIP", host_ip);
        host_port_Str = prefs.getString("sPort", host_port_Str);

        if (host_ip.equals(""))
            host_ip = "192.168.4.1";
        if (host_port_Str.equals(""))
            host_port_Str = "13000";
        host_port = Integer.parseInt(host_port_Str);
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
            int counterSr10=0;
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
            if (!wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(true);
            }
            // The scan is asynchronous; after a fixed 2 s wait getScanResults returns whatever
            // results the system holds at that point.
            wifiManager.startScan();

            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
            List<ScanResult> wifiScanList = wifiManager.getScanResults();
            String SR10Devi = "";
            for (int i = 0; i < wifiScanList.size(); i++) {
                // The SSID is taken from the first comma-separated field of the scan result's text
                // by dropping its five-character label, trimming and removing quotes. Example:
                // "SSID: H11-AB1234XY, BSSID: ..." gives "H11-AB1234XY".
                String[] temp = wifiScanList.get(i).toString().split(",");
                String dev = temp[0].substring(5).trim().replace("\"", "");

                // A comma follows each match unless it is the last scan result overall. Example:
                // results H11A, X, H11B, Y build "H11A,H11B,", and split drops the trailing empty
                // piece, giving two names.
                if (dev.startsWith("H11")) {
                    SR10Devi += dev;
                    if (i != wifiScanList.size() - 1)
                        SR10Devi += ",";
                    counterSr10++;
                }
            }
            // With no matches the string is empty and split returns one empty element, so the
            // no-device branch below lists a single blank row.
            final String[] wifisSr10 = SR10Devi.split(",");

            if (counterSr10 > 0) {

                list.setAdapter(new ArrayAdapter<String>(
                        getApplicationContext(),
                        R.layout.list_item,
                        R.id.label,
                        wifisSr10));
                // Joins the first listed device the same way as the tap handler, after a 2 s wait.
                WifiConfiguration conf = new WifiConfiguration();

                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    String dev = wifisSr10[0];
                    conf.SSID = String.format("\"%s\"", dev);
                    String networkPass = getPass(dev);
                    conf.preSharedKey = String.format("\"%s\"", networkPass);
                    int netId = wifiManager.addNetwork(conf);
                    wifiManager.disconnect();
                    wifiManager.enableNetwork(netId, true);
                    wifiManager.reconnect();
                compeletedS =true;
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                //Query Wifi Settings
                    final ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    if (mWifi.isConnected()) {
                        WifiManager wifiManager2 = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                        WifiInfo wifiInfo2 = wifiManager2.getConnectionInfo();
                        String ssid = wifiInfo2.getSSID();
                        // getSSID reports a UTF-8 network name in double quotes, the same form
                        // conf.SSID was given, so equality means the phone is on the reader's
                        // network.
                        if (conf.SSID.equals(ssid)) {
                            // This socket is replaced shortly after: the read click in
                            // startTimerThread closes clientSocket and opens a new one.
                            clientSocket = new Socket(host_ip, host_port);
                            startTimerThread();

                        } else {
                            // The phone is on another network; the list is still shown so the user
                            // can pick a device by tapping.
                            list.setAdapter(new ArrayAdapter<String>(
                                    getApplicationContext(),
                                    R.layout.list_item,
                                    R.id.label,
                                    wifisSr10));
                            TxtState.setText("Plaese Disconnect " + ssid + " from wifi settings then Try Again");
                            TxtState.setTextColor(Color.RED);
                            Toast.makeText(getApplicationContext(), R.string.NoDeviceFind, Toast.LENGTH_LONG).show();
                            compeletedS =true;
                            mspinner.setVisibility(View.INVISIBLE);
                        }

                    }else
                    {
                        // Wi-Fi is not connected at all after the waits; the list stays available
                        // for a manual tap.
                        list.setAdapter(new ArrayAdapter<String>(
                                getApplicationContext(),
                                R.layout.list_item,
                                R.id.label,
                                wifisSr10));
                        TxtState.setText(R.string.NoDeviceFind);
                        TxtState.setTextColor(Color.RED);
                        Toast.makeText(getApplicationContext(), R.string.NoDeviceFind, Toast.LENGTH_LONG).show();
                        compeletedS =true;
                        mspinner.setVisibility(View.INVISIBLE);
                    }}
            else {

                // No "H11" networks: the adapter gets the single blank row, which still counts as
                // a loaded list, so onResume and the layout listener do not start another scan.
                list.setAdapter(new ArrayAdapter<String>(
                            getApplicationContext(),
                            R.layout.list_item,
                            R.id.label,
                            wifisSr10));
                    TxtState.setText(R.string.NoDeviceFind);
                    TxtState.setTextColor(Color.RED);
                    Toast.makeText(getApplicationContext(), R.string.NoDeviceFind, Toast.LENGTH_LONG).show();
                compeletedS =true;
                mspinner.setVisibility(View.INVISIBLE);
                }


        }catch (Exception e){
            TxtState.setText("Exception  : " + e.getMessage());
            TxtState.setTextColor(Color.RED);
        }
        // Clicks read when the status still shows the starting, closed or ping-failed text; the
        // error branches above set other texts and skip it. On the matched branch the status has
        // not yet changed, so read can run here once before the click posted by startTimerThread.
        try {
            if (TxtState.getText().toString().equals(getString(R.string.StickReaderWifi_4)))
                btnRead.callOnClick();
            else if(TxtState.getText().toString().equals(getString(R.string.StickReaderWifi_3)) ||    TxtState.getText().toString().equals(getString(R.string.StickReaderWifi_2))) {
                btnRead.callOnClick();

            }
        }catch (Exception e){}



    }

 /**
  * Variant of scanDevices that uses the scan results already held without starting a scan, keeps
  * quotes in the names, and after joining the first device only highlights its row, with no
  * connection check and no socket; exceptions inside the scan are ignored.
  */
 private void scanDevices2(YourAsyncTask yt1) {


        ViewGroup vg = (ViewGroup) findViewById(R.id.Wifi_Sr10_Net);
        vg.invalidate();
        if (TxtState.getText().toString().equals(getString(R.string.StickReaderWifi_1))) {
            btnClose.callOnClick();
        }

        list.setAdapter(null);
        text = (TextView) findViewById(R.id.TxtResult);
        TxtState = (TextView) findViewById(R.id.TxtState);

        String host_port_Str = String.valueOf(host_port);

        try {

            int counterSr10=0;
            SharedPreferences prefs = getApplicationContext().getSharedPreferences("com.evtetia.simaad", Context.MODE_PRIVATE);
            host_ip = prefs.getString("sIP", host_ip);
            host_port_Str = prefs.getString("sPort", host_port_Str);

            if (host_ip.equals(""))
                host_ip = "192.168.4.1";
            if (host_port == 0)
                host_port = 13000;
            host_port = Integer.parseInt(host_port_Str);
            if (Build.VERSION.SDK_INT > 9) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }

            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
            if (!wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(true);
            }
            List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
            List<ScanResult> wifiScanList = wifiManager.getScanResults();
            String SR10Devi = "";
            for (int i = 0; i < wifiScanList.size(); i++) {
                String[] temp = wifiScanList.get(i).toString().split(",");
                // Unlike scanDevices, quote characters are not removed from the extracted name.
                String dev = temp[0].substring(5).trim();

                if (dev.startsWith("H11")) {
                    SR10Devi += dev;
                    if (i != wifiScanList.size() - 1)
                        SR10Devi += ",";
                    counterSr10++;
                }
            }
            final String[] wifisSr10 = SR10Devi.split(",");

            if (counterSr10 > 0) {

                list.setAdapter(new ArrayAdapter<String>(
                        getApplicationContext(),
                        R.layout.list_item,
                        R.id.label,
                        wifisSr10));
                WifiConfiguration conf = new WifiConfiguration();

                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    String dev = wifisSr10[0];
                    conf.SSID = String.format("\"%s\"", dev);
                    String networkPass = getPass(dev);
                    conf.preSharedKey = String.format("\"%s\"", networkPass);
                    int netId = wifiManager.addNetwork(conf);
                    wifiManager.disconnect();
                    wifiManager.enableNetwork(netId, true);
                    wifiManager.reconnect();
                compeletedS =true;

                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // After a 2 s wait the first row, the network just joined, is highlighted and
                    // the list takes focus.
                    View v1 = getViewByPosition(0, list);
                    v1.setBackgroundColor(Color.GREEN);
                    vg.invalidate();
                    vg.requestFocusFromTouch();






         } else {
                // No device found: only a toast is shown and the list stays without an adapter,
                // unlike scanDevices, which loads a blank row.
                Toast.makeText(getApplicationContext(), R.string.NoDeviceFind, Toast.LENGTH_LONG).show();
                compeletedS =true;
                }

        }catch (Exception e){

        }
        // Same retry rule as in scanDevices; while the list has no adapter the read click returns
        // at once.
        try {
            if (TxtState.getText().toString().equals(getString(R.string.StickReaderWifi_4)))
                btnRead.callOnClick();
            else if(TxtState.getText().toString().equals(getString(R.string.StickReaderWifi_3)) ||    TxtState.getText().toString().equals(getString(R.string.StickReaderWifi_2))) {
                btnRead.callOnClick();

            }
        }catch (Exception e){}

    }
}
