/*
 * Robolectric test that clicks each menu button and reads the intent the activity started, pairing
 * buttons with their expected screens by index. Ad removal is checked last: clicking it starts no
 * activity, and the processor reports the ad-free product as not bought.
 */
package net.prirenia.russiancities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The main menu's entries: each opens its screen, and ad removal, with no Play Store, stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {

    @Test
    public void entriesOpenTheirScreensAndAdRemovalStaysUnpaid() {
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        // The two arrays run in parallel, so entry i of buttons must open entry i of screens.
        int[] buttons = {R.id.quizButton, R.id.citiesButton, R.id.settingsButton};
        Class<?>[] screens = {QuizActivity.class, CitiesActivity.class, SettingsActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            // getNextStartedActivity consumes the intent, so each loop pass sees only the activity
            // its own click started.
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }

        menu.findViewById(R.id.offAdsButton).performClick();
        // null means the purchase click started no activity through this screen.
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertFalse(menu.bp.isPurchased(menu.getString(R.string.product_id_off_ads)));
    }
}
