package app.store.items;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import app.context.AppContextHolder;
import app.purchase2.PremiumTier;

/**
 * Requirement of a premium subscription tier (silver or gold), or of any tier out of a group
 * (e.g. "silver or gold"). It holds when the user owns the licence of that tier; the licence state
 * itself comes from the billing through {@link ItemRegistry}'s licence items (silver = premium,
 * gold = premium plus).
 */
public final class PremiumPromoItem extends AbstractPurchaseItem {

    /** Tier of this item, or null for a group of items. */
    public final PremiumTier tier;

    /** Items of the group, any of which satisfies it; empty for a single tier. */
    private final PremiumPromoItem[] anyOf;

    public PremiumPromoItem(PremiumTier tier) {
        super(tier.name());
        this.tier = tier;
        this.anyOf = new PremiumPromoItem[0];
    }

    /**
     * Group that holds when any of the given items holds.
     */
    public PremiumPromoItem(PremiumPromoItem... items) {
        super(groupName(items));
        this.tier = null;
        this.anyOf = items;
    }

    private static String groupName(PremiumPromoItem[] items) {
        StringBuilder name = new StringBuilder();
        for (PremiumPromoItem item : items) {
            if (name.length() > 0) {
                name.append('|');
            }
            name.append(item.name);
        }
        return name.toString();
    }

    @Override
    public boolean isUnlocked() {
        if (tier != null) {
            return licenceOf(tier).isUnlocked();
        }
        for (PremiumPromoItem item : anyOf) {
            if (item.isUnlocked()) {
                return true;
            }
        }
        return false;
    }

    private static AbstractPurchaseItem licenceOf(PremiumTier tier) {
        switch (tier) {
            case GOLD:
                return ItemRegistry.getPremiumPlusItem();
            case SILVER:
            default:
                return ItemRegistry.getPremiumItem();
        }
    }

    /**
     * Badge of the tier (for a group: the badge of its first item), or null when it can't be
     * loaded.
     */
    public Drawable getIcon() {
        PremiumTier badgeTier = tier;
        if (badgeTier == null && anyOf.length > 0) {
            badgeTier = anyOf[0].tier;
        }
        if (badgeTier == null) {
            return null;
        }
        Context context = AppContextHolder.getContext();
        return ContextCompat.getDrawable(context, badgeTier.badgeRes);
    }
}
