/*
 * Sets up a quiz round once the layout's QuizFragment exists. It reads the saved preferences into
 * the fragment, hands over this screen's BillingProcessor, and then resets the quiz. resetQuiz
 * comes last, so the round starts with the rows, districts, level and billing processor already in
 * place.
 */
package net.prirenia.russiancities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

/**
 * Экран викторины: передаёт QuizFragment настройки и BillingProcessor и начинает раунд.
 */
public class QuizActivity extends BillingActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The fragment is declared in the layout, so it can be found right after setContentView.
        QuizFragment quizFragment = (QuizFragment) getFragmentManager().findFragmentById(R.id.quizFragment);
        quizFragment.updateGuessRows(sharedPreferences);
        quizFragment.updateDistricts(sharedPreferences);
        quizFragment.updateComplexity(sharedPreferences);
        quizFragment.putBillingProcessor(bp);
        quizFragment.resetQuiz();
    }
}
