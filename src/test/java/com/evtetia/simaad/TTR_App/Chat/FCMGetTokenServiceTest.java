/*
 * Starts FCMGetTokenService under Robolectric and checks that it stores the current Firebase
 * instance token under "FireBaseToken" in the app's shared preferences file.
 */
package com.evtetia.simaad.TTR_App.Chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FCMGetTokenServiceTest {

    @Test
    public void tokenRefreshStoresTokenInPreferences() {
        // create and one startCommand run onCreate and onStartCommand; the preference is read
        // right after them.
        Robolectric.buildService(FCMGetTokenService.class).create().startCommand(0, 1);

        String stored = RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.evtetia.simaad", Context.MODE_PRIVATE).getString("FireBaseToken", "");
        assertFalse(stored.isEmpty());
        assertEquals(FirebaseInstanceId.getInstance().getToken(), stored);
    }
}
