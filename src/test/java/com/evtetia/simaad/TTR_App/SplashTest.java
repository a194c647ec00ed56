/*
 * Checks Splash on a device that is not activated: it stores the ANDROID_ID under IMEI, then after
 * its delay starts SettingWIFIActivity and finishes.
 */
package com.evtetia.simaad.TTR_App;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.provider.Settings;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void storesDeviceIdAndOpensSettingsWhileNotActivated() {
        // Fixes ANDROID_ID to a known value so the stored IMEI can be compared with it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Moves the main looper on 2 seconds so the start that Splash delays runs before the
        // checks.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        assertEquals("a1b2c3d4", splash.getSharedPreferences("com.evtetia.simaad", Context.MODE_PRIVATE).getString("IMEI", null));
        assertEquals(SettingWIFIActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
