/*
 * Runs one deferred task chosen by the int in a, reading its inputs from four untyped slots b to
 * e. Only kind 6 does work: it launches a Google Play billing flow from an activity and, if the
 * client reports a response other than OK, logs a warning and hands that result to
 * GooglePlayBilling.onPurchasesUpdated. Every other kind throws IllegalStateException.
 */
package androidx.car.app.utils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import app.dialog.BaseDrawerActivity;
import app.logging.LogCategories;
import app.billing.google.GooglePlayBilling;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

public final class c_2 implements Runnable {
    /** Selects which task {@link #run()} performs. */
    public final int a;
    public final Object b;
    public final Object c;
    public final Object d;
    public final Object e;

    /**
     * Stores text in d and the third object in e, unlike the second constructor, which fills b to
     * e in parameter order; kind 6 reads d as BillingFlowParams.
     */
    public c_2(int kind, Object first, Object second, Object third, String text) {
        this.a = kind;
        this.b = first;
        this.d = text;
        this.c = second;
        this.e = third;
    }

    public c_2(Object first, Object second, Object third, Object fourth, int kind) {
        this.a = kind;
        this.b = first;
        this.c = second;
        this.d = third;
        this.e = fourth;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.a) {
            case 6:
                // Slot order for kind 6 is b client, c activity, d flow params, e billing owner;
                // an object of the wrong type fails here with ClassCastException.
                BillingClient billingConnection = (BillingClient) this.b;
                BaseDrawerActivity baseDrawerActivity = (BaseDrawerActivity) this.c;
                BillingFlowParams startScreenHelper = (BillingFlowParams) this.d;
                GooglePlayBilling googlePlayBilling = (GooglePlayBilling) this.e;
                BillingResult result = billingConnection.launchBillingFlow(baseDrawerActivity, startScreenHelper);
                // Response code 0 is the library's OK; any other code means the purchase screen
                // did not open.
                if (result.getResponseCode() != 0) {
                    LogCategory logCategory = LogCategories.billing;
                    // The message is built only when the billing category's minimum priority value
                    // is at most 5, which skips the string concat otherwise.
                    if (logCategory.minPriority.getValue() <= 5) {
                        ILogger billingLogger = Logger.instance;
                        // Logger.instance may be unset, and the default logger then receives the
                        // warning instead of a null reference.
                        if (billingLogger == null) {
                            billingLogger = LoggerDefault.INSTANCE;
                        }
                        billingLogger.warn(Logger.buildTag(logCategory, null), "launchPurchaseFlow(), flow not started: ".concat(GooglePlayBilling.describeResult(result)), null);
                    }
                    // Passes the failed result with a null purchase list, so the failure reaches
                    // the same handler that receives purchase updates.
                    googlePlayBilling.onPurchasesUpdated(result, null);
                    return;
                }
                return;
            default:
                // Kinds 0-5, 7, 8 and the default are built by no site in the program (its one site, GooglePlayBilling, builds 6);
                // their lines stand in c_2UnbuiltCases.
                throw new IllegalStateException("c_2: kind " + this.a + " is built by no site; its lines stand in c_2UnbuiltCases");
        }
    }
}
