/*
 * Creates three shared promo items when the class loads: one for the silver tier, one for gold,
 * and a combined item built from those same two instances.
 */
package app.ranking;

import app.purchase2.PremiumTier;
import app.store.items.PremiumPromoItem;

public abstract class RankBadges {

    public static final PremiumPromoItem silver;

    public static final PremiumPromoItem gold;

    public static final PremiumPromoItem silverAndGold;

    static {
        PremiumPromoItem item = new PremiumPromoItem(PremiumTier.SILVER);
        silver = item;
        PremiumPromoItem item2 = new PremiumPromoItem(PremiumTier.GOLD);
        gold = item2;
        silverAndGold = new PremiumPromoItem(item, item2);
    }
}
