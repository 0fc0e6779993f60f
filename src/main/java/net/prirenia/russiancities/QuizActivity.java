package net.prirenia.russiancities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

/**
 * Экран викторины: передаёт QuizFragment настройки и BillingProcessor и начинает раунд.
 */
public class QuizActivity extends AppCompatActivity implements BillingProcessor.IBillingHandler {
    BillingProcessor bp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);
        // ключ лицензии не передаётся
        bp = new BillingProcessor(this, null, this);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        QuizFragment quizFragment = (QuizFragment) getFragmentManager().findFragmentById(R.id.quizFragment);
        quizFragment.updateGuessRows(sharedPreferences);
        quizFragment.updateDistricts(sharedPreferences);
        quizFragment.updateComplexity(sharedPreferences);
        quizFragment.putBillingProcessor(bp);
        quizFragment.resetQuiz();
    }

    @Override
    protected void onDestroy() {
        bp.release();
        super.onDestroy();
    }

    public void onProductPurchased(String productId, TransactionDetails details) {
    }

    public void onPurchaseHistoryRestored() {
    }

    public void onBillingError(int errorCode, Throwable error) {
    }

    public void onBillingInitialized() {
    }
}
