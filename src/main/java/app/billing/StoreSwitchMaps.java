/*
 * Builds lookup tables from the ordinals of the store library's SubscriptionState and TimePeriod
 * enums to small case numbers, so that switches elsewhere can branch on a fixed int. Each table is
 * sized to the enum's value count at run time. Constants that are not listed keep slot 0. Both
 * tables are filled once, when the class is initialized.
 */
package app.billing;

import com.dradenia.android.library.store.domain.model.product.TimePeriod;
import com.dradenia.android.library.store.domain.model.purchase.SubscriptionState;

public abstract class StoreSwitchMaps {
    public static final int[] $SwitchMap$com$dradenia$android$library$store$domain$model$purchase$SubscriptionState;
    public static final int[] $SwitchMap$com$dradenia$android$library$store$domain$model$product$TimePeriod;

    static {
        int[] subscriptionStates = new int[SubscriptionState.values().length];
        // Each store is wrapped on its own, so a constant that is missing from the library at run
        // time throws NoSuchFieldError. That error is caught and leaves the slot at 0 instead of
        // failing class initialization.
        try {
            subscriptionStates[SubscriptionState.ACTIVE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            subscriptionStates[SubscriptionState.IN_GRACE_PERIOD.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            subscriptionStates[SubscriptionState.ON_HOLD.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            subscriptionStates[SubscriptionState.PAUSE_SCHEDULE_CHANGED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            subscriptionStates[SubscriptionState.PAUSED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$dradenia$android$library$store$domain$model$purchase$SubscriptionState = subscriptionStates;
        int[] timePeriods = new int[TimePeriod.values().length];
        try {
            // For example, MONTH_12 reads 1 and MONTH_60 reads 4, while any TimePeriod not listed
            // here reads 0.
            timePeriods[TimePeriod.MONTH_12.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            timePeriods[TimePeriod.MONTH_24.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            timePeriods[TimePeriod.MONTH_36.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            timePeriods[TimePeriod.MONTH_60.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$dradenia$android$library$store$domain$model$product$TimePeriod = timePeriods;
    }
}
