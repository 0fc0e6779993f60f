/*
 * Gives each subclass screen its own BillingProcessor, created in onCreate with this activity as
 * the handler and released in onDestroy, with empty callbacks that subclasses may override.
 * Subclasses must call super.onCreate before using bp, since the field stays null until then.
 */
package net.prirenia.russiancities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

/**
 * Экран со своим BillingProcessor: создаёт его (ключ лицензии не передаётся) и освобождает
 * при уничтожении.
 */
public abstract class BillingActivity extends AppCompatActivity implements BillingProcessor.IBillingHandler {
    /**
     * Package-private so subclasses and tests in the package can call purchase and isPurchased on
     * it.
     */
    BillingProcessor bp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bp = new BillingProcessor(this, null, this);
    }

    @Override
    protected void onDestroy() {
        bp.release();
        super.onDestroy();
    }

    /**
     * The four IBillingHandler callbacks do nothing here, so purchase events are ignored unless a
     * subclass overrides them.
     */
    public void onProductPurchased(String productId, TransactionDetails details) {
    }

    public void onPurchaseHistoryRestored() {
    }

    public void onBillingError(int errorCode, Throwable error) {
    }

    public void onBillingInitialized() {
    }
}
