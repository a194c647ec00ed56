// Stand-in for the Firebase messaging service (stubs/firebase, compiled with the app).
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the messaging service's token-refresh service (Firebase Instance ID), which no
 * served library still has. Starting the service, as the messaging service does with the
 * com.google.firebase.INSTANCE_ID_EVENT action, calls onTokenRefresh once.
 */
public class FirebaseInstanceIdService extends Service {

    /**
     * Called when a new token is issued; subclasses read it with FirebaseInstanceId.getInstance().getToken().
     */
    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
