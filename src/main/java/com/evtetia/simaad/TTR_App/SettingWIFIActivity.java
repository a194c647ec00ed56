/*
 * Runs a two-step device activation against a web service and stores connection and language
 * settings in the shared preferences file. onCreate fills the form from preferences, and the
 * stored IsActive value decides whether the user starts at the mobile field or at the confirmation
 * code field. The register button calls getDeviceActivat while the state equals Deactive; on
 * success that saves User and sets IsActive to waitingActive. After that, the button calls
 * SetActivat, which on success sets IsActive to active and opens ReadTagWIFIActivity. The second
 * button saves sIP, sPort and the language code, then opens the same reader screen.
 */
package com.evtetia.simaad.TTR_App;

import CustomViews.MyTextView;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class SettingWIFIActivity extends AppCompatActivity {

    /**
     * Bound once in onCreate. eTxtCode is made visible only when the stored state is not Deactive
     * or after the first activation request succeeds.
     */
    EditText sIP,sPort,eTxtMobile,eTxtSerial,eTxtCode,eTxtStatus;
    Spinner sLanguage;

    Button btnRegisterNew;

    /**
     * These three values are written to and compared with the IsActive preference. Deactive is the
     * default when the key is absent, and any stored value other than Deactive makes the register
     * button send the confirmation code.
     */
    String active = "فعال سازی شده";
    String Deactive = "غیر فعال";
    String waitingActive = "در انتظار";
    /**
     * onCreate points log at the same view as TestResult, so failure messages are appended after
     * the initial Disconnect text.
     */
    MyTextView TestResult;
    MyTextView log;

    /**
     * Starts a ping process that sends one packet and blocks until it exits. Exit status 0 counts
     * as connected and any other status as not connected. The register click handler waits here
     * before doing anything else.
     */
    public boolean isConnected() throws InterruptedException, IOException
    {
        String command = "ping -c 1 google.com";
        return (Runtime.getRuntime().exec (command).waitFor() == 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the saved language code, defaulting to Fa, each time the screen comes back.
        // Strings looked up later through the base context's resources then follow that locale.
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("com.evtetia.simaad", Context.MODE_PRIVATE);

        String languageToLoad  = prefs.getString("sLanguage", "Fa");
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_wifi);

        sIP = (EditText) findViewById(R.id.sIP);
        sPort = (EditText) findViewById(R.id.sPort);

        eTxtMobile = (EditText) findViewById(R.id.eTxtMobile);
        eTxtSerial = (EditText) findViewById(R.id.eTxtSerial);
        eTxtStatus = (EditText) findViewById(R.id.eTxtStatus);
        eTxtCode = (EditText) findViewById(R.id.eTxtCode);

        sLanguage = (Spinner) findViewById(R.id.sLanguage);


        TestResult = (MyTextView)findViewById(R.id.TestResult);
        TestResult.setText("Disconnect");
        log = TestResult;

        SharedPreferences prefs = getApplicationContext().getSharedPreferences("com.evtetia.simaad", Context.MODE_PRIVATE);

        // ANDROID_ID is used only when no IMEI value is saved. Splash stores this same id under
        // IMEI, so both sources normally give the same text.
        String android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);


        eTxtSerial.setText(prefs.getString("IMEI", android_id));

        // Any stored state other than Deactive, including waitingActive and active, restores the
        // second step: the saved User number is shown in a locked field and focus moves to the
        // code field.
        String ActiveState = prefs.getString("IsActive",Deactive);
        btnRegisterNew  = (Button) findViewById(R.id.btnRegister);
        final Button btnRegister2 = (Button) findViewById(R.id.btnRegister2);
        if(!ActiveState.equals(Deactive))
        {
            String mob = prefs.getString("User","");
            eTxtMobile.setText(mob);
            eTxtMobile.setEnabled(false);
            eTxtCode.setVisibility(View.VISIBLE);

            eTxtCode.requestFocus();
            btnRegisterNew.setText("تایید");

        }
        else {
            eTxtMobile.requestFocus();
        }


        eTxtStatus.setText(ActiveState);

        sIP.setText(prefs.getString("sIP",""));
        sPort.setText(prefs.getString("sPort",""));

        // Only Fa and En select a spinner item, and any other stored code leaves the spinner's
        // default selection. Position 0 is Fa and position 1 is En, matching how the second button
        // saves the choice.
        String Mylocale =prefs.getString("sLanguage","Fa");
        if(Mylocale.equals("Fa"))
        {sLanguage.setSelection(0,true);}
        else if(Mylocale.equals("En"))
        {sLanguage.setSelection(1,true);}

        btnRegister2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Any spinner position other than 1 is saved as Fa. apply updates the in-memory
                // preferences at once, so the reader screen started next sees the new values.
                prefs.edit().putString("sIP", sIP.getText().toString()).putString("sPort", sPort.getText().toString())
                        .putString("sLanguage", sLanguage.getSelectedItemPosition() == 1 ? "En" : "Fa").apply();
                Intent main_intent = new Intent(SettingWIFIActivity.this, ReadTagWIFIActivity.class);
                startActivity(main_intent);
            }
        });

        btnRegisterNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If isConnected throws, the exception is only printed and the flow continues as
                // if a connection exists.
                try {
                    if(!isConnected())
                    {
                        Toast.makeText(getApplicationContext(),getString(R.string.NoAccsessInternet), Toast.LENGTH_LONG).show();
                        return;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                String mobile = eTxtMobile.getText().toString().trim();
                // Accepts text of at least 11 characters that begins with 09. For example,
                // 09121234567 passes, while 9121234567 (wrong prefix) and 0912123456 (10
                // characters) are rejected. Non-digit characters are not checked.
                if (mobile.length() < 11 || !mobile.startsWith("09")) {
                    Toast.makeText(getApplicationContext(), "شماره موبایل را صحیح وارد کنید", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The state is read again here rather than reused from onCreate, because
                // getDeviceActivat may have set IsActive to waitingActive after the screen opened.
                // That change is what routes this click to SetActivat.
                SharedPreferences prefs = getApplicationContext().getSharedPreferences("com.evtetia.simaad", Context.MODE_PRIVATE);

                String ActiveState = prefs.getString("IsActive",Deactive);
                if (ActiveState.equals(Deactive))
                {
                    getDeviceActivat(eTxtMobile.getText().toString().trim(),eTxtSerial.getText().toString().trim());
                }
                else
                {
                    SetActivat(eTxtMobile.getText().toString().trim(),eTxtSerial.getText().toString().trim(),eTxtCode.getText().toString().trim());
                }
            }
        });

    }

    /**
     * Second step: sends mobile, serial and code as path segments of a GET request. If the JSON
     * object reply has ResultAct equal to the string true, the device is marked active, Mobile and
     * costumerCode are stored, and the reader opens; otherwise the server's Error text is shown.
     */
    public void SetActivat(String mobile, String serial, String a_code) {
        final SharedPreferences prefs = getApplicationContext().getSharedPreferences("com.evtetia.simaad", Context.MODE_PRIVATE);
        AsyncHttpClient client = new AsyncHttpClient();

        client.get(this, "http://ws.activation.example/RestService/RestServiceImpl.svc/Set_ActivAtion_TTR10/"+mobile+"/"+serial+"/"+a_code, null, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // Each getString throws when its key is missing, and Integer.valueOf throws on
                    // non-numeric text. Either case ends in the catch with nothing stored and no
                    // message shown. Serial and isActive are read only to require that they are
                    // present.
                    String ResultAct = response.getString("ResultAct");
                    String Mobile = response.getString("Mobile");
                    int costumerCode = Integer.valueOf(response.getString("costumerCode"));
                    response.getString("Serial");
                    response.getString("isActive");
                    String Error = response.getString("Error");

                    if(ResultAct.equals("true"))
                    {
                        Toast.makeText(getApplicationContext(), "فعال سازی با موفقیت انجام شد", Toast.LENGTH_LONG).show();
                        // After these writes IsActive equals active, which Splash checks to skip
                        // this screen on the next launch.
                        prefs.edit().putString("IsActive", active).apply();
                        prefs.edit().putString("Mobile", Mobile).apply();
                        prefs.edit().putInt("costumerCode", costumerCode).apply();

                        Intent main_intent = new Intent(SettingWIFIActivity.this, ReadTagWIFIActivity.class);
                        startActivity(main_intent);
                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(), Error, Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                log.setText(log.getText().toString() + "خطا در بروز رسانی تنظیمات"+'\n');
                final ScrollView mScrollView = (ScrollView)findViewById(R.id.SCROLLER_ID);
                mScrollView.smoothScrollTo(0, log.getBottom());
                log.setText(log.getText().toString()+ throwable.toString()+"\n");
                mScrollView.smoothScrollTo(0, log.getBottom());

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                log.setText(log.getText().toString() + "خطا در بروز رسانی تنظیمات"+'\n');
                final ScrollView mScrollView = (ScrollView)findViewById(R.id.SCROLLER_ID);
                mScrollView.smoothScrollTo(0, log.getBottom());
                log.setText(log.getText().toString()+ throwable.toString()+"\n");
                mScrollView.smoothScrollTo(0, log.getBottom());

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                log.setText(log.getText().toString() + "خطا در بروز رسانی تنظیمات"+'\n');
                final ScrollView mScrollView = (ScrollView)findViewById(R.id.SCROLLER_ID);
                mScrollView.smoothScrollTo(0, log.getBottom());
                log.setText(log.getText().toString()+ throwable.toString()+"\n");
                mScrollView.smoothScrollTo(0, log.getBottom());

            }
        });
    }

    /**
     * First step: asks the service to start activation for this mobile and serial. mobile is final
     * because the success callback stores it under User. On success the mobile field is locked,
     * IsActive becomes waitingActive, the code field is shown and the button is relabelled, so the
     * next click goes to SetActivat.
     */
    public void getDeviceActivat(final String mobile, String serial) {
        final SharedPreferences prefs = getApplicationContext().getSharedPreferences("com.evtetia.simaad", Context.MODE_PRIVATE);
        AsyncHttpClient client = new AsyncHttpClient();

        client.get(this, "http://ws.activation.example/RestService/RestServiceImpl.svc/get_ActivAtion_TTR10/"+mobile+"/"+serial, null, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // A missing key throws into the catch and leaves the state unchanged. Mobile,
                    // Serial and isActive are read only to require that they are present.
                    String ResultAct = response.getString("ResultAct");
                    response.getString("Mobile");
                    response.getString("Serial");
                    response.getString("isActive");
                    String Error = response.getString("Error");

                    if(ResultAct.equals("true"))
                    {
                        Toast.makeText(getApplicationContext(), "کد تایید دریافتی از پیمانکار را وارد کنید", Toast.LENGTH_LONG).show();
                        // onCreate reloads this User value into the locked mobile field when the
                        // screen reopens in the waiting state.
                        prefs.edit().putString("User",mobile).apply();
                        eTxtMobile.setEnabled(false);
                        prefs.edit().putString("IsActive", waitingActive).apply();

                        eTxtCode.setVisibility(View.VISIBLE);
                        btnRegisterNew.setText("تایید");
                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(), Error, Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                log.setText(log.getText().toString() + "خطا در بروز رسانی تنظیمات"+'\n');
                final ScrollView mScrollView = (ScrollView)findViewById(R.id.SCROLLER_ID);
                mScrollView.smoothScrollTo(0, log.getBottom());
                log.setText(log.getText().toString()+ throwable.toString()+"\n");
                mScrollView.smoothScrollTo(0, log.getBottom());

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                log.setText(log.getText().toString() + "خطا در بروز رسانی تنظیمات"+'\n');
                final ScrollView mScrollView = (ScrollView)findViewById(R.id.SCROLLER_ID);
                mScrollView.smoothScrollTo(0, log.getBottom());
                log.setText(log.getText().toString()+ throwable.toString()+"\n");
                mScrollView.smoothScrollTo(0, log.getBottom());

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                log.setText(log.getText().toString() + "خطا در بروز رسانی تنظیمات"+'\n');
                final ScrollView mScrollView = (ScrollView)findViewById(R.id.SCROLLER_ID);
                mScrollView.smoothScrollTo(0, log.getBottom());
                log.setText(log.getText().toString()+ throwable.toString()+"\n");
                mScrollView.smoothScrollTo(0, log.getBottom());

            }
        });
    }



}
