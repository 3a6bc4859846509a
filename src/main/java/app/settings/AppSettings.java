package app.settings;

import android.content.Context;

import app.store.items.AbstractPurchaseItem;
import app.store.items.ItemRegistry;

import kotlin.jvm.functions.Function0;

/**
 * Lock of the features that come with the premium licence (geocaching tools, field notes and logs,
 * no-go areas of the route planner, travel time, parallel downloads, extra track recording
 * profiles, ...): unlocked exactly when the premium tier of {@link ItemRegistry} is owned.
 *
 * The callers know this one lock under several names ({@link #instance}, {@link #current},
 * {@link #logsFeature}, ...); all of them are the same object.
 */
public final class AppSettings extends AbstractPurchaseItem {

    public static final AppSettings instance = new AppSettings();

    // the same lock under the names the callers use
    public static final AppSettings INSTANCE = instance;
    public static final AppSettings current = instance;
    public static final AppSettings features = instance;
    public static final AppSettings purchaseItem = instance;
    public static final AppSettings purchaseManager = instance;
    public static final AppSettings license = instance;
    public static final AppSettings logsFeature = instance;
    public static final AppSettings geocachingFeature = instance;
    public static final AppSettings geocachingFormatter = instance;
    public static final AppSettings elevationFeature = instance;
    public static final AppSettings travelTimeItem = instance;
    public static final AppSettings storeItem = instance;
    public static final AppSettings sensorsKeepAlive = instance;
    public static final AppSettings downloads = instance;
    public static final AppSettings actions = instance;
    public static final AppSettings actionLabels = instance;

    private AppSettings() {
        super("premiumFeatures");
    }

    @Override
    public boolean isUnlocked() {
        return ItemRegistry.premiumItem.isUnlocked();
    }

    /** Same as {@link #isUnlocked()}. */
    public boolean isPremium() {
        return isUnlocked();
    }

    /** Same as {@link #decorate(CharSequence)}. */
    public CharSequence decorateTitle(CharSequence title) {
        return decorate(title);
    }

    /** Whether the premium features are unlocked. */
    public static boolean isPremiumActive() {
        return instance.isUnlocked();
    }

    /** Same as {@link #isPremiumActive()}. */
    public static boolean isFeatureEnabled() {
        return instance.isUnlocked();
    }

    /** Same as {@link #isPremiumActive()}. */
    public static boolean isFullFeatured() {
        return instance.isUnlocked();
    }

    /** Parallel downloads are a premium feature. */
    public static boolean isParallelAllowed() {
        return instance.isUnlocked();
    }

    /**
     * Tell the user that the premium feature with the given key is locked.
     */
    public static void showPremiumDialog(Context context, String featureKey) {
        instance.handleAction2(context, featureKey);
    }

    /**
     * Run the action when the item is unlocked, otherwise tell the user the feature is locked.
     */
    public static void runAction(AbstractPurchaseItem item, String featureKey, Function0<?> action) {
        AbstractPurchaseItem.runIfAvailable(item, featureKey, action);
    }

    /**
     * Run the premium action when premium is unlocked, otherwise tell the user the feature is
     * locked.
     */
    public static void runAction(String featureKey, Context context, Function0<?> action) {
        instance.checkAvailable(featureKey, context, action);
    }
}
