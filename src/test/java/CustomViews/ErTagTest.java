/*
 * Checks how ErTag chooses its default tag once the region, farm and herd preferences are set. A
 * stored sheep whose tag has a full 15 characters and whose village and farm match the preferences
 * supplies the first seven characters of its tag; otherwise a fixed fallback is used.
 * GetDefault_ErTag must give the same value as SetDefault in both cases.
 */
package CustomViews;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.evtetia.simaad.TTR_App.Model.Sheep;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ErTagTest {

    /**
     * Every saved sheep has the preference region and herd "7"; only the tag, village and farm
     * vary between calls.
     */
    private static void saveSheep(String ertag, String village, String farmcode) {
        Sheep sheep = new Sheep();
        sheep.setErtag(ertag);
        sheep.setState("Tehran");
        sheep.setCity("Rey");
        sheep.setTown("T1");
        sheep.setSection("S1");
        sheep.setVillage(village);
        sheep.setFarmcode(farmcode);
        sheep.setHeardcode("7");
        sheep.save();
    }

    @Test
    public void defaultPrefixComesFromStoredSheepOrFallsBack() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("com.evtetia.simaad", Context.MODE_PRIVATE).edit()
                .putString("State", "Tehran").putString("City", "Rey").putString("Town", "T1")
                .putString("Section", "S1").putString("Village", "V1")
                .putString("FarmCode", "F1").putInt("HeardCode", 7).commit();
        ErTag erTag = new ErTag(app);

        // a sheep of another village and farm does not count
        saveSheep("982000111111111", "V2", "F2");
        // A tag set beforehand does not survive SetDefault.
        erTag.SetErTag("982000123456789");
        erTag.SetDefault(app);
        assertEquals("3640231", erTag.GetErTag());
        assertEquals("3640231", ErTag.GetDefault_ErTag(app));

        saveSheep("97700051234567", "V1", "F1");  // 14 characters: not a full tag
        saveSheep("984000512345678", "V1", "F1");
        erTag.SetDefault(app);
        // The matching full tag gives its first seven characters.
        assertEquals("9840005", erTag.GetErTag());
        assertEquals("9840005", ErTag.GetDefault_ErTag(app));
    }
}
