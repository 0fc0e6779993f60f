/*
 * Opens the quiz, the city list and the settings screen from three buttons, and starts the
 * ad-removal purchase from a fourth through the inherited BillingProcessor. Purchase results
 * return through onActivityResult, where the processor gets the first chance to handle them.
 */
package net.prirenia.russiancities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Главное меню: викторина, список городов, настройки и отключение рекламы.
 */
public class MainMenuActivity extends BillingActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first because it creates bp, which the ad button's listener
        // uses.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);

        findViewById(R.id.quizButton).setOnClickListener(openOnClick(QuizActivity.class));
        findViewById(R.id.citiesButton).setOnClickListener(openOnClick(CitiesActivity.class));
        findViewById(R.id.settingsButton).setOnClickListener(openOnClick(SettingsActivity.class));
        findViewById(R.id.offAdsButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                bp.purchase(MainMenuActivity.this, getString(R.string.product_id_off_ads));
            }
        });
    }

    /**
     * Builds one listener per button, each capturing its own target activity class.
     */
    private View.OnClickListener openOnClick(final Class<?> activityClass) {
        return new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(MainMenuActivity.this, activityClass));
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // handleActivityResult returns true when the result belongs to its purchase flow, and only
        // other results reach the default handling.
        if (!bp.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
