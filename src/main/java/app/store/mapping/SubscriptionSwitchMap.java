/*
 * Builds two lookup tables that turn the ordinal of a subscription plan or subscription source
 * enum constant into a small fixed case number. Each table is filled once in the static
 * initializer and then published through a public final field. Case numbers start at 1, and any
 * slot left unset stays 0.
 */
package app.store.mapping;

import com.dradenia.android.library.store.data.network.model.dto.product.SubscriptionPlanDto;
import com.dradenia.android.library.store.data.network.model.dto.product.SubscriptionSourceDto;

public abstract class SubscriptionSwitchMap {
    public static final int[] $SwitchMap$com$dradenia$android$library$store$data$network$model$dto$product$SubscriptionPlanDto;
    public static final int[] $SwitchMap$com$dradenia$android$library$store$data$network$model$dto$product$SubscriptionSourceDto;

    static {
        // The table is sized from values() so every constant has a slot. Plan constants get case
        // numbers 1 to 4 in the order assigned below; for example, the gold plan's ordinal slot
        // holds 3.
        int[] planMapping = new int[SubscriptionPlanDto.values().length];
        // Each store sits in its own try so that a constant missing from the enum class at run
        // time, which raises NoSuchFieldError, leaves that slot at 0 while the other stores still
        // run.
        try {
            planMapping[SubscriptionPlanDto.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            planMapping[SubscriptionPlanDto.LOCUS_MAP_SILVER.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            planMapping[SubscriptionPlanDto.LOCUS_MAP_GOLD.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            planMapping[SubscriptionPlanDto.LOCUS_GIS_PREMIUM.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        // The field is assigned only after all stores have run, so it is published fully filled.
        $SwitchMap$com$dradenia$android$library$store$data$network$model$dto$product$SubscriptionPlanDto = planMapping;

        // Source constants get case numbers 1 to 6 in the order below; any other source constant
        // keeps 0.
        int[] sourceMapping = new int[SubscriptionSourceDto.values().length];
        try {
            sourceMapping[SubscriptionSourceDto.UNDEFINED.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            sourceMapping[SubscriptionSourceDto.GOOGLE_PLAY_SUBSCRIPTION.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            sourceMapping[SubscriptionSourceDto.GOOGLE_PLAY_IN_APP.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            sourceMapping[SubscriptionSourceDto.LOCOIN_PURCHASE.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            sourceMapping[SubscriptionSourceDto.VOUCHER.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            sourceMapping[SubscriptionSourceDto.APPLE_APP_STORE_SUBSCRIPTION.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$dradenia$android$library$store$data$network$model$dto$product$SubscriptionSourceDto = sourceMapping;
    }
}
