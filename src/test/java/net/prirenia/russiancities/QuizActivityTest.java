/*
 * Robolectric tests that start QuizActivity, play rounds by clicking the visible answer buttons,
 * and check the quiz's text, colours, tones, animation and dialogs along the way. Helpers collect
 * the visible buttons row by row, play one question until the right answer, and play a whole round
 * while recording the asked city ids from button hints. Preferences are written directly into the
 * default shared preferences before startQuiz, because the activity reads them in onCreate.
 * Main-looper time is advanced by the game's pause so the next question loads.
 */
package net.prirenia.russiancities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.media.ToneGenerator;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Quiz rounds through QuizActivity, as the main menu opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class QuizActivityTest {
    /**
     * The three button rows, in the order shownButtons walks them, top to bottom.
     */
    private static final int[] ROWS = {R.id.row1LinearLayout, R.id.row2LinearLayout, R.id.row3LinearLayout};

    /** A BillingProcessor that answers that the ad-free product is bought. */
    static class PaidBillingProcessor extends BillingProcessor {
        /**
         * Passes null for both the license key and the handler.
         */
        PaidBillingProcessor(Context context) {
            super(context, null, null);
        }

        @Override
        public boolean isPurchased(String productId) {
            return true;
        }
    }

    /**
     * These are the same default preferences the quiz reads, taken from the application so the
     * test and the activities share them.
     */
    private SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private void setDistricts(String... ids) {
        // commit writes synchronously, so the set is stored before the next activity is built.
        // With no ids the set is empty, which the fallback test relies on.
        preferences().edit().putStringSet("pref_federalDistricts", new HashSet<>(Arrays.asList(ids))).commit();
    }

    private QuizActivity startQuiz() {
        // setup takes the activity through create, start and resume, so the first question is
        // already shown when this returns.
        return Robolectric.buildActivity(QuizActivity.class).setup().get();
    }

    private List<Button> shownButtons(QuizActivity quiz) {
        List<Button> buttons = new ArrayList<>();
        for (int rowId : ROWS) {
            LinearLayout row = quiz.findViewById(rowId);
            // A hidden row contributes no buttons, and hidden buttons in a shown row are skipped;
            // with 3 choices, for example, only row 1 is visible.
            for (int i = 0; row.getVisibility() == View.VISIBLE && i < row.getChildCount(); i++) {
                if (row.getChildAt(i).getVisibility() == View.VISIBLE) {
                    buttons.add((Button) row.getChildAt(i));
                }
            }
        }
        return buttons;
    }

    private String text(QuizActivity quiz, int id) {
        return ((TextView) quiz.findViewById(id)).getText().toString();
    }

    private int lastTone() {
        List<ShadowToneGenerator.Tone> tones = ShadowToneGenerator.getPlayedTones();
        // Returns the type of the most recent tone, and throws if no tone has been played yet.
        return tones.get(tones.size() - 1).type();
    }

    /**
     * Plays the current question: clicks the shown buttons in order until the right one, checking
     * each wrong guess. Returns the city ids of the guesses, the right one last.
     */
    private List<String> playQuestion(QuizActivity quiz) {
        List<String> guesses = new ArrayList<>();
        List<Button> buttons = shownButtons(quiz);
        Set<String> ids = new HashSet<>();
        for (Button button : buttons) {
            // Hints carry city ids, so a set smaller than the button count would mean one city
            // offered twice.
            ids.add(button.getHint().toString());
        }
        assertEquals("every choice is another city", buttons.size(), ids.size());
        TextView answer = quiz.findViewById(R.id.answerTextView);
        for (Button button : buttons) {
            button.performClick();
            guesses.add(button.getHint().toString());
            // The answer text is the only sign of a right guess; buttons are not marked otherwise.
            if (text(quiz, R.id.answerTextView).equals(quiz.getString(R.string.correct_answer))) {
                assertEquals(ToneGenerator.TONE_PROP_ACK, lastTone());
                assertEquals(quiz.getColor(R.color.correct_answer), answer.getCurrentTextColor());
                for (Button other : buttons) {
                    assertFalse(other.isEnabled());
                }
                // Advancing by exactly the pause lets the quiz load the next question, or the
                // results dialog after the last one.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Game.getStopTimeBeforeLoadingNextQuestion(quiz)));
                return guesses;
            }
            // Every wrong guess must show the incorrect text in its colour, play the NACK tone,
            // disable that button and start an animation on the city image.
            assertEquals(quiz.getString(R.string.incorrect_answer), text(quiz, R.id.answerTextView));
            assertEquals(quiz.getColor(R.color.incorrect_answer), answer.getCurrentTextColor());
            assertEquals(ToneGenerator.TONE_PROP_NACK, lastTone());
            assertFalse(button.isEnabled());
            assertNotNull(quiz.findViewById(R.id.cityImageView).getAnimation());
        }
        // Reached only if every shown button was a wrong guess.
        throw new AssertionError("no button held the right answer");
    }

    /** Plays a whole round and returns the cities that were asked. */
    private List<String> playRound(QuizActivity quiz, int cities) {
        List<String> asked = new ArrayList<>();
        for (int question = 1; question <= cities; question++) {
            // The counter reads question n of the round length, for example question 1 of 4 in the
            // Ural round.
            assertEquals(quiz.getString(R.string.question, question, cities), text(quiz, R.id.questionsNumberTextView));
            List<String> guesses = playQuestion(quiz);
            // The last guess is always the right one, so asked gets one city id per question.
            asked.add(guesses.get(guesses.size() - 1));
        }
        return asked;
    }

    @Test
    public void roundPlayedToItsEndShowsResultsAndAdThenPlaysAgain() {
        QuizActivity quiz = startQuiz();
        // With default preferences the quiz shows six choices and a round of 10 questions.
        assertEquals(6, shownButtons(quiz).size());
        int guesses = 0;
        for (int question = 1; question <= 10; question++) {
            assertEquals(quiz.getString(R.string.question, question, 10), text(quiz, R.id.questionsNumberTextView));
            guesses += playQuestion(quiz).size();
        }
        // Every question takes at least one click, so the total can never fall below 10.
        assertTrue("all-districts pool of simple cities fills a round of 10", guesses >= 10);

        AlertDialog results = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(results.isShowing());
        // Accuracy is 10 right answers over all clicks, in percent, which is 1000.0 / guesses; 16
        // clicks, for example, give 62.50%.
        assertEquals(String.format("Попыток: %d\nТочность: %.2f%%", guesses, 1000.0 / guesses),
                shadowOf(results).getMessage().toString());
        // A free round ends by logging an interstitial ad load that carries mobile_ads_block1_id.
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").get(0).msg.contains(quiz.getString(R.string.mobile_ads_block1_id)));

        // The positive button restarts in the same activity: the counter goes back to question 1,
        // the answer text is cleared and every button is enabled again.
        results.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(quiz.getString(R.string.question, 1, 10), text(quiz, R.id.questionsNumberTextView));
        assertEquals("", text(quiz, R.id.answerTextView));
        for (Button button : shownButtons(quiz)) {
            assertTrue(button.isEnabled());
        }
        assertFalse(quiz.isFinishing());
    }

    @Test
    public void paidRoundShowsNoAdAndBackToMenuFinishes() {
        // District 6 keeps the paid round to four questions.
        setDistricts("6");
        QuizActivity quiz = startQuiz();
        QuizFragment fragment = (QuizFragment) quiz.getFragmentManager().findFragmentById(R.id.quizFragment);
        // The processor is replaced after onCreate has reset the quiz; the end-of-round check then
        // uses this one, so no ad is logged.
        fragment.putBillingProcessor(new PaidBillingProcessor(quiz));
        playRound(quiz, 4);

        AlertDialog results = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(results.isShowing());
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
        // The neutral button finishes the activity, which returns to the menu.
        results.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void settingsDecideRowsDistrictsAndLevel() {
        // the settings screen writes the preference that the next round reads
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // SettingsActivity adds its fragment at android.R.id.content, so it is found there.
        PreferenceFragment screen = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        ((ListPreference) screen.findPreference("pref_numberOfChoices")).setValue("3");
        QuizActivity quiz = startQuiz();
        // With "3" choices only the first row is visible.
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.row1LinearLayout).getVisibility());
        assertEquals(View.GONE, quiz.findViewById(R.id.row2LinearLayout).getVisibility());
        assertEquals(View.GONE, quiz.findViewById(R.id.row3LinearLayout).getVisibility());
        assertEquals(3, shownButtons(quiz).size());

        // Ural district: simple cities are 38, 40, 41 and 42; all cities add 39 and 43
        preferences().edit().putString("pref_numberOfChoices", "9").commit();
        // Nine choices are requested, but the Ural pool at the default level has only four cities,
        // which also sets the round length.
        setDistricts("6");
        List<String> asked = playRound(startQuiz(), 4);
        Collections.sort(asked);
        assertEquals(Arrays.asList("38", "40", "41", "42"), asked);

        // Level 2 widens the pool to all six Ural cities, so the round grows to six questions.
        preferences().edit().putString("pref_complexityLevel", "2").commit();
        quiz = startQuiz();
        // With nine choices requested and six cities in the pool, five buttons show, so the pool
        // limits the count.
        assertEquals(5, shownButtons(quiz).size());
        asked = playRound(quiz, 6);
        Collections.sort(asked);
        assertEquals(Arrays.asList("38", "39", "40", "41", "42", "43"), asked);
    }

    @Test
    public void leavingBeforeTheNextCityLoadsLogsTheFailedLoad() {
        // The controller is kept so the activity can be destroyed while the pause is still
        // pending.
        ActivityController<QuizActivity> controller = Robolectric.buildActivity(QuizActivity.class).setup();
        QuizActivity quiz = controller.get();
        for (Button button : shownButtons(quiz)) {
            button.performClick();
            if (text(quiz, R.id.answerTextView).equals(quiz.getString(R.string.correct_answer))) {
                break;
            }
        }
        // The activity is destroyed after the right answer but before the pause ends; the delayed
        // load then fails and logs an error under the quiz tag.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Game.getStopTimeBeforeLoadingNextQuestion(quiz)));
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("RussianCitiesQuiz").get(0).type);
    }

    @Test
    public void emptyDistrictSelectionFallsBackToDefault() {
        // An empty set triggers the fallback: a toast, and the default district id written back to
        // the preferences.
        setDistricts();
        QuizActivity quiz = startQuiz();
        assertEquals(quiz.getString(R.string.default_federal_district_message), ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singleton(quiz.getString(R.string.default_federal_district_id)),
                preferences().getStringSet("pref_federalDistricts", null));
        // Central district, simple cities: Yaroslavl and Rostov share a set, so six remain
        assertEquals(quiz.getString(R.string.question, 1, 6), text(quiz, R.id.questionsNumberTextView));
    }

    @Test
    public void citiesOfOneSetNeverBothInThePool() {
        // This checks the data behind the test: cities 7 and 8 share the c_number prefix "1.7", so
        // they belong to one set.
        SQLiteDatabase db = new ExternalDbOpenHelper(RuntimeEnvironment.getApplication(), "russian_cities5.db").openDataBase();
        assertEquals("1.7", db.compileStatement("SELECT substr(c_number, 1, 3) FROM City WHERE c_id = 8").simpleQueryForString());
        assertEquals("1.7", db.compileStatement("SELECT substr(c_number, 1, 3) FROM City WHERE c_id = 7").simpleQueryForString());
        db.close();
        setDistricts("1");
        // In a nine-question round of district 1 at level 2, city 7 must be asked and city 8 must
        // not be.
        preferences().edit().putString("pref_complexityLevel", "2").commit();
        List<String> asked = playRound(startQuiz(), 9);
        assertTrue(asked.contains("7"));
        assertFalse(asked.contains("8"));
    }
}
