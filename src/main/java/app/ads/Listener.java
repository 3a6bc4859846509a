package app.ads;

import com.android.billingclient.api.BillingResult;

/**
 * Listener for the state of the billing service connection.
 */
public interface Listener {
    /**
     * Receives the outcome of a billing request.
     */
    void onResult(BillingResult result);

    /**
     * Called when the billing service connection is lost.
     */
    void onServiceDisconnected();
}
