/*
 * Robolectric tests of AppSettings backed by real shared preferences. One test checks that some ad
 * getters return defaults when the stored value is below a minimum, and that the splash-click
 * counter wraps to zero when it reaches the maximum. The other checks that closing an ad needs a
 * recorded click plus enough closes, and that a close time a week old resets the splash config and
 * click flag. Each test starts from a new AppSettings instance.
 */
package top.ixmero.decide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.text.format.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import top.ixmero.decide.prefs.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {
    private AppSettings settings;

    @Before
    public void setUp() throws Exception {
        // Drops the cached instances, so a singleton bound to an earlier test's Application is not
        // reused.
        AppTestSupport.resetSingletons();
        settings = AppSettings.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void adGettersFallBackBelowTheirMinimumAndSplashClicksClearAtTheMaximum() {
        settings.setAdTimesBase(1);
        settings.setAdTimesMax(3);
        settings.setShowAdIntervalWeekDay(1);
        settings.setShowAdIntervalWeekend(0);
        settings.setAdTimesMulti(0);
        // Stored values 1, 3, 1 and 0 come back as 7, 9, 10 and 5. A multi of 0 is returned as 0.
        assertEquals(7, settings.getAdTimesBase());
        assertEquals(9, settings.getAdTimesMax());
        assertEquals(10, settings.getShowAdIntervalWeekDay());
        assertEquals(5, settings.getShowAdIntervalWeekend());
        assertEquals(0, settings.getAdTimesMulti());
        settings.setAdTimesBase(2);
        settings.setAdTimesMax(4);
        settings.setShowAdIntervalWeekDay(2);
        settings.setShowAdIntervalWeekend(2);
        // Base 2, max 4 and both intervals at 2 come back unchanged, so each is at or above its
        // minimum.
        assertEquals(2, settings.getAdTimesBase());
        assertEquals(4, settings.getAdTimesMax());
        assertEquals(2, settings.getShowAdIntervalWeekDay());
        assertEquals(2, settings.getShowAdIntervalWeekend());

        for (int i = 0; i < 3; i++) {
            settings.updateClickSplashAdTimes(true);
        }
        assertEquals(3, settings.getClickSplashAdTimes());
        // With max 4, the click that would make the count 4 resets it to 0, and the next click
        // counts from 0 again.
        settings.updateClickSplashAdTimes(true);
        assertEquals(0, settings.getClickSplashAdTimes());
        settings.updateClickSplashAdTimes(true);
        assertEquals(1, settings.getClickSplashAdTimes());
    }

    @Test
    public void closeAdNeedsAClickAndFourClosesAndAWeekResetsAdState() {
        // Four closes without a recorded click do not allow closing.
        for (int i = 0; i < 4; i++) {
            settings.incrementCloseAdTimes();
        }
        assertFalse(settings.canCloseAd());
        settings.setHasClickAd(true);
        // Once a click is recorded, the next close turns canCloseAd on.
        settings.incrementCloseAdTimes();
        assertTrue(settings.canCloseAd());
        // After revoking, three closes are not enough and the fourth allows closing again.
        settings.setCanCloseAd(false);
        for (int i = 0; i < 3; i++) {
            settings.incrementCloseAdTimes();
        }
        assertFalse(settings.canCloseAd());
        settings.incrementCloseAdTimes();
        assertTrue(settings.canCloseAd());

        // A close time just recorded leaves the splash config and click flag unchanged.
        settings.setSplashAdConfig(2);
        settings.recordCloseAdTime();
        settings.updateLastCloseAdTime();
        assertEquals(2, settings.getSplashAdConfig());
        assertTrue(settings.hasClickAd());
        // Back-dates the stored close time by a week through its preference key, so the next
        // update finds a week has passed and resets both.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putLong("pref_close_ad_time", System.currentTimeMillis() - DateUtils.WEEK_IN_MILLIS).apply();
        settings.updateLastCloseAdTime();
        assertTrue(settings.isSplashAdConfigDefault());
        assertFalse(settings.hasClickAd());
    }
}
