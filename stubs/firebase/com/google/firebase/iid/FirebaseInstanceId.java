// Stand-in for the Firebase messaging service (stubs/firebase, compiled with the app).
package com.google.firebase.iid;

import java.util.UUID;

/**
 * Stand-in for the messaging service's instance id (Firebase Instance ID). The token is a random
 * UUID made once per process, as the real one is issued once per app instance.
 */
public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;
    private final String token = UUID.randomUUID().toString();

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null)
            instance = new FirebaseInstanceId();
        return instance;
    }

    public String getToken() {
        return token;
    }
}
