package com.evtetia.simaad.TTR_App;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.widget.Button;

public class Splash extends Activity 

{
    /** Duration of wait **/
    private final int SPLASH_DISPLAY_LENGTH = 2000;
    private final Handler handler = new Handler();

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle icicle) 
    {
        super.onCreate(icicle);
        setContentView(R.layout.activity_splash);
        /* New Handler to start the next activity 
         * and close this Splash-Screen after the delay.*/
        handler.postDelayed(new Runnable()

        {
            public void run() 
            {
                final SharedPreferences prefs = getApplicationContext().getSharedPreferences("com.evtetia.simaad", Context.MODE_PRIVATE);

                String android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                prefs.edit().putString("IMEI",android_id).apply();

                String active = "فعال سازی شده";
                String Deactive = "غیر فعال";
                String ActiveState = prefs.getString("IsActive",Deactive);

                Button    btnRegister    = (Button) findViewById(R.id.btnRegister);
                if(!ActiveState.equals(active))
                {

                    /* Not activated yet: open the settings/activation screen. */
                    Intent mainIntent = new Intent(Splash.this,SettingWIFIActivity.class);
                    Splash.this.startActivity(mainIntent);
                }
                else
                {
                    /* Activated: open the tag reader. */
                    Intent main_intent = new Intent(Splash.this, ReadTagWIFIActivity.class);
                    startActivity(main_intent);
                }
                Splash.this.finish();
            }
        }, SPLASH_DISPLAY_LENGTH);
    }

    /** Leaving during the delay (back) cancels the next screen. */
    @Override
    protected void onDestroy()
    {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
