/*
 * Lists the two premium tiers, each binding a title string, a badge drawable and a background
 * colour resource to the store's SubscriptionPlan it represents.
 */
package app.purchase2;

import com.dradenia.android.library.store.domain.model.product.SubscriptionPlan;

import weltatra.android.locus.R;

public enum PremiumTier {
    SILVER(
            R.string.subs_premium_type_1,
            R.drawable.var_subs_badge_silver,
            R.color.color_subs_type1_bg,
            SubscriptionPlan.LOCUS_MAP_SILVER
    ),
    GOLD(
            R.string.subs_premium_type_2,
            R.drawable.var_subs_badge_gold,
            R.color.color_subs_type2_bg,
            SubscriptionPlan.LOCUS_MAP_GOLD
    );

    /**
     * Each field is set once in the constructor; the three ints are R resource ids, not values to
     * display directly.
     */
    public final int titleRes;
    public final int badgeRes;
    public final int backgroundRes;
    public final SubscriptionPlan plan;

    private PremiumTier(int titleRes, int badgeRes, int backgroundRes, SubscriptionPlan plan) {
        this.titleRes = titleRes;
        this.badgeRes = badgeRes;
        this.backgroundRes = backgroundRes;
        this.plan = plan;
    }
}
