/*
 * Runs SplashActivity under Robolectric, checks that it queued the main menu and is finishing,
 * then builds MainMenuActivity from that same intent and compares its title and visible text with
 * fixed strings.
 */
package net.prirenia.russiancities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start as a user meets it: SplashActivity opens the main menu and finishes. It also
 * prints the screen it lands on and that screen's text (the README's start command).
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void splashOpensMainMenuAndFinishes() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The intent the splash started; if it started none, this is null and the next line fails
        // with a NullPointerException.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainMenuActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Reusing the captured intent gives the menu whatever extras the splash passed.
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class, next).setup().get();
        StringBuilder text = new StringBuilder();
        collectText(menu.findViewById(android.R.id.content), text);
        System.out.println("Screen: " + menu.getClass().getSimpleName() + ", title: " + menu.getTitle() + "\n" + text);
        assertEquals("Города России", menu.getTitle().toString());
        assertEquals("Викторина\nСписок городов\nНастройки\nОтключить рекламу\n", text.toString());
    }

    /**
     * Walks depth-first in child order, so the expected string follows layout order; each
     * non-empty text adds one line ending in a newline.
     */
    static void collectText(View view, StringBuilder text) {
        // A hidden or gone view skips its whole subtree, children included.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
