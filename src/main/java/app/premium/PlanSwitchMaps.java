/*
 * Translates enum ordinals into small case numbers for switches over PlanTransition and
 * SubscriptionPlan. A switch reads table[value.ordinal()] and branches on the result, where 0
 * means no case. Both tables are filled once, when the class is initialised.
 */
package app.premium;

import com.dradenia.android.library.store.domain.model.product.SubscriptionPlan;

/**
 * Lookup tables used when switching over plan transitions and subscription plans.
 */
public abstract class PlanSwitchMaps {

    public static final int[] $SwitchMap$premium$PlanTransition;
    public static final int[] $SwitchMap$com$dradenia$android$library$store$domain$model$product$SubscriptionPlan;

    static {
        int[] transitionMap = new int[PlanTransition.values().length];
        try {
            // These literal indices follow PlanTransition's declaration order. For example,
            // GOLD_OT_SILVER_OT at ordinal 1 maps to case 1, and SILVER_SUBS_GOLD_OT at ordinal 4
            // maps to case 7. Reordering the enum means updating these indices. NO_TRANSITION and
            // UNDEFINED stay 0.
            transitionMap[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            transitionMap[3] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            transitionMap[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            transitionMap[5] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            transitionMap[6] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            transitionMap[7] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            transitionMap[4] = 7;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$premium$PlanTransition = transitionMap;
        int[] planMap = new int[SubscriptionPlan.values().length];
        try {
            // If a named constant is absent at runtime, the NoSuchFieldError is caught and that
            // entry stays 0.
            planMap[SubscriptionPlan.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            planMap[SubscriptionPlan.LOCUS_MAP_SILVER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            planMap[SubscriptionPlan.LOCUS_MAP_GOLD.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            planMap[SubscriptionPlan.LOCUS_GIS_PREMIUM.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$dradenia$android$library$store$domain$model$product$SubscriptionPlan = planMap;
    }
}
