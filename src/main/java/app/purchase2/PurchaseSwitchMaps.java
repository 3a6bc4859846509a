/*
 * Builds lookup tables from the ordinals of two store enums to small fixed case numbers. Code that
 * switches on SubscriptionState or TimePeriod can then branch on these numbers instead of on
 * ordinals, which change when an enum is reordered. Both tables are filled once, when the class is
 * first initialised.
 */
package app.purchase2;

import com.dradenia.android.library.store.domain.model.product.TimePeriod;
import com.dradenia.android.library.store.domain.model.purchase.SubscriptionState;

public abstract class PurchaseSwitchMaps {
    public static final int[] $SwitchMap$com$dradenia$android$library$store$domain$model$purchase$SubscriptionState;
    public static final int[] $SwitchMap$com$dradenia$android$library$store$domain$model$product$TimePeriod;

    static {
        // The array is sized from values() at run time, so the table has one slot per constant
        // that actually exists; a constant not listed below keeps 0, which matches no numbered
        // case.
        int[] stateMap = new int[SubscriptionState.values().length];
        // Each assignment has its own catch for NoSuchFieldError, so a constant missing from the
        // loaded library leaves only its own entry unset instead of failing class initialisation.
        // For example, if ACTIVE has ordinal 0, stateMap[0] becomes 1.
        try {
            stateMap[SubscriptionState.ACTIVE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            stateMap[SubscriptionState.CANCELED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            stateMap[SubscriptionState.IN_GRACE_PERIOD.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            stateMap[SubscriptionState.ON_HOLD.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            stateMap[SubscriptionState.PAUSE_SCHEDULE_CHANGED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            stateMap[SubscriptionState.PAUSED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$dradenia$android$library$store$domain$model$purchase$SubscriptionState = stateMap;
        // Same scheme for TimePeriod: the numbers 1 to 13 follow the order listed here, not the
        // enum's ordinal order.
        int[] periodMap = new int[TimePeriod.values().length];
        try {
            periodMap[TimePeriod.MONTH_1.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            periodMap[TimePeriod.MONTH_12.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            periodMap[TimePeriod.NO_TIME.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            periodMap[TimePeriod.NOT_DEFINED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            periodMap[TimePeriod.UNLIMITED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            periodMap[TimePeriod.DAY_1.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            periodMap[TimePeriod.WEEK_1.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            periodMap[TimePeriod.WEEK_2.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            periodMap[TimePeriod.MONTH_3.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            periodMap[TimePeriod.MONTH_6.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            periodMap[TimePeriod.MONTH_24.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            periodMap[TimePeriod.MONTH_36.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            periodMap[TimePeriod.MONTH_60.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$dradenia$android$library$store$domain$model$product$TimePeriod = periodMap;
    }
}
