/*
 * Drives several small screens through Robolectric: each test builds its activity with setup(),
 * which runs the lifecycle up to a shown screen, then clicks views and checks the result. The
 * result is read from the latest toast, the shared preferences file "com.evtetia.simaad", the next
 * started intent or the shown bitmap. Both activation tests pass only if no IsActive key is
 * written when activation does not go through.
 */
package com.evtetia.simaad.TTR_App;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import CustomViews.ErTag;
import CustomViews.MyTextView;
import CustomViews.ZoomableImageView;

/** The ErTag reset button, the activation request without internet or when it fails, AboutActivity and ImageSite. */
@RunWith(RobolectricTestRunner.class)
public class SmallScreensTest {

    @Test
    public void erTagResetPutsBackTheDefaultTag() {
        MilkRecord a = Robolectric.buildActivity(MilkRecord.class, new Intent().putExtra("id", "Add")).setup().get();
        ErTag tag = a.findViewById(R.id.ERTagMilk);
        tag.SetErTag("999888777666555");
        // Reset replaces the 15-digit tag set just above with the default "3640231", which shows
        // the typed digits are not kept.
        tag.findViewById(R.id.btnReset).performClick();
        assertEquals("3640231", tag.GetErTag());
    }

    @Test
    public void activationWithoutInternetAnswersNoAccess() {
        SettingWIFIActivity a = Robolectric.buildActivity(SettingWIFIActivity.class).setup().get();
        // The test expects the test environment to report no internet, so Register stops at the
        // toast and writes nothing to the preferences.
        a.findViewById(R.id.btnRegister).performClick();
        assertEquals(a.getString(R.string.NoAccsessInternet), ShadowToast.getTextOfLatestToast());
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("com.evtetia.simaad", 0).contains("IsActive"));
    }

    @Test
    public void failedActivationRequestIsShownInTheResultLine() throws Exception {
        SettingWIFIActivity a = Robolectric.buildActivity(SettingWIFIActivity.class).setup().get();
        // Calls the activation request directly, so the no-internet stop seen in the previous test
        // does not come first; the request is expected to fail and report it on the TestResult
        // line.
        a.getDeviceActivat("09121234567", "a1b2c3d4");
        MyTextView result = a.findViewById(R.id.TestResult);
        // Polls up to 100 times, 100 ms apart (about 10 s), idling the main looper each time so a
        // result posted from another thread can reach the view; the assertion after the loop fails
        // the test if the text never came.
        for (int i = 0; i < 100 && !result.getText().toString().contains("خطا در بروز رسانی تنظیمات"); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(result.getText().toString().contains("خطا در بروز رسانی تنظیمات"));
        assertFalse(a.isFinishing());
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("com.evtetia.simaad", 0).contains("IsActive"));
    }

    @Test
    public void aboutShowsItsTextAndOpensTheWebPage() {
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        Button text = a.findViewById(R.id.btnARegister);
        assertTrue(text.getText().toString().contains("نسخه 4"));
        text.performClick();
        // The click on the about text opens AboutActivityWeb, read back from the shadow's record
        // of started activities.
        assertEquals(AboutActivityWeb.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void imageSiteSwitchesBetweenTheTwoTagPictures() {
        ImageSite a = Robolectric.buildActivity(ImageSite.class).setup().get();
        ZoomableImageView image = a.findViewById(R.id.imgtp);
        Bitmap first = ((BitmapDrawable) image.getDrawable()).getBitmap();
        a.findViewById(R.id.btnMNext).performClick();
        Bitmap second = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // Bitmaps are compared by identity: Next must show another object, and Prev must give back
        // the very first object, not an equal copy.
        assertNotSame(first, second);
        a.findViewById(R.id.btnMPrev).performClick();
        assertSame(first, ((BitmapDrawable) image.getDrawable()).getBitmap());
    }
}
