/*
 * Whenever the Firebase instance ID token is refreshed, reads the current token and saves it in
 * the app's private shared preferences under the key "FireBaseToken".
 */
package com.evtetia.simaad.TTR_App.Chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FCMGetTokenService extends FirebaseInstanceIdService {
    private Context context;

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        Log.d("get_token 0 ", "onTokenRefresh  : ");
        // Taken from the service itself so that the preferences file is opened on the application
        // context.
        context = getApplicationContext();

        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d("get_token", "Refreshed token received");

        // apply() writes in the background, so this callback does not wait on disk.
        SharedPreferences current_info_user = context.getSharedPreferences("com.evtetia.simaad", Context.MODE_PRIVATE);
        current_info_user.edit().putString("FireBaseToken", refreshedToken).apply();


    }
}
