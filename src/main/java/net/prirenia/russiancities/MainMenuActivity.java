package net.prirenia.russiancities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

/**
 * Главное меню: викторина, список городов, настройки и отключение рекламы.
 */
public class MainMenuActivity extends AppCompatActivity implements BillingProcessor.IBillingHandler {
    BillingProcessor bp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
        // ключ лицензии не передаётся
        bp = new BillingProcessor(this, null, this);

        findViewById(R.id.quizButton).setOnClickListener(openOnClick(QuizActivity.class));
        findViewById(R.id.citiesButton).setOnClickListener(openOnClick(CitiesActivity.class));
        findViewById(R.id.settingsButton).setOnClickListener(openOnClick(SettingsActivity.class));
        findViewById(R.id.offAdsButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                bp.purchase(MainMenuActivity.this, getString(R.string.product_id_off_ads));
            }
        });
    }

    private View.OnClickListener openOnClick(final Class<?> activityClass) {
        return new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(MainMenuActivity.this, activityClass));
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!bp.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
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
