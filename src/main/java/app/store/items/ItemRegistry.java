package app.store.items;

import android.content.Context;
import android.os.Build;

import app.context.ResourceUtils;

import weltatra.android.locus.R;

/**
 * Registry of the requirements features are locked behind, as the callers read them:
 * <ul>
 * <li>the trial item: no licence needed. It is every action's default formatter (such an action
 * runs at once), the feature limit that ActionRegistry2 gives the actions a user may try (the first
 * tap shows their formatter's notice, later taps run; the title shows the "limited" badge), the
 * requirement of the free features, online maps and drawer actions; it holds for every user and
 * unlocks nothing that another item locks;</li>
 * <li>the basic item: the development build, whose extras (debug rows, logs and tests, the debug
 * action 10082) it enables;</li>
 * <li>the licence tiers (premium, premium plus, promo): unlocked only once the billing reports the
 * tier as owned ({@link LicenceItem#setOwned(boolean)}); until then they answer "not owned";</li>
 * <li>the minimal Android versions and the build variant flags.</li>
 * </ul>
 */
public final class ItemRegistry {

    /**
     * Licence tier; owned only when the billing says so.
     */
    public static final class LicenceItem extends AbstractPurchaseItem {

        private volatile boolean owned;

        public LicenceItem(String name) {
            super(name);
        }

        @Override
        public boolean isUnlocked() {
            return owned;
        }

        /**
         * Set by the billing once the purchase state of this tier is known.
         */
        public void setOwned(boolean owned) {
            this.owned = owned;
        }
    }

    /**
     * Feature that needs at least the given Android version.
     */
    public static final class AndroidVersionItem extends AbstractPurchaseItem {

        public final int minSdk;
        public final String versionName;

        public AndroidVersionItem(int minSdk, String versionName) {
            super("android" + versionName);
            this.minSdk = minSdk;
            this.versionName = versionName;
        }

        @Override
        public boolean isUnlocked() {
            return Build.VERSION.SDK_INT >= minSdk;
        }

        @Override
        protected String getLockedMessage(Context context) {
            return context.getString(R.string.feature_disabled) + " (Android " + versionName + "+)";
        }
    }

    /**
     * Requirement that holds for everyone: the free functions need no licence.
     */
    public static final class FreeItem extends AbstractPurchaseItem {

        public FreeItem(String name) {
            super(name);
        }

        @Override
        public boolean isUnlocked() {
            return true;
        }
    }

    /**
     * The development build. Its callers read isActive and isPurchased as "a normal install" (the
     * function list's debug section and the "Debug test" row stay out while it is active, route
     * details and the avoid switches are on) and isUnavailable as "checks are strict" (a duplicate
     * action id throws only in the development build).
     */
    public static final class DevelopmentItem extends BuildFlagItem {

        public DevelopmentItem() {
            super("basic", R.bool.param_state_dev_version);
        }

        @Override
        public boolean isActive() {
            return !isUnlocked();
        }

        @Override
        public boolean isPurchased() {
            return !isUnlocked();
        }

        @Override
        public boolean isUnavailable() {
            return isUnlocked();
        }
    }

    /**
     * Build variant flag read from the app's boolean resources.
     */
    public static class BuildFlagItem extends AbstractPurchaseItem {

        private final int boolRes;

        public BuildFlagItem(String name, int boolRes) {
            super(name);
            this.boolRes = boolRes;
        }

        @Override
        public boolean isUnlocked() {
            return ResourceUtils.getBooleanRes(boolRes, true);
        }
    }

    public static final DevelopmentItem basicItem = new DevelopmentItem();
    public static final FreeItem trialItem = new FreeItem("trial");

    // licence tiers
    public static final LicenceItem premiumItem = new LicenceItem("premium");
    public static final LicenceItem premiumPlusItem = new LicenceItem("premiumPlus");
    public static final LicenceItem promoItem = new LicenceItem("promo");

    // Android version requirements
    public static final AndroidVersionItem android7Requirement = new AndroidVersionItem(Build.VERSION_CODES.N, "7");
    public static final AndroidVersionItem android8Requirement = new AndroidVersionItem(Build.VERSION_CODES.O, "8");

    // build variants
    private static final BuildFlagItem betaFlag = new BuildFlagItem("beta", R.bool.param_state_beta_version);
    private static final BuildFlagItem releaseFlag = new BuildFlagItem("release", R.bool.param_state_public_version);
    private static final BuildFlagItem privateFlag = new BuildFlagItem("private", R.bool.param_state_dev_version);

    private static final ItemRegistry INSTANCE = new ItemRegistry();

    private ItemRegistry() {
    }

    public static ItemRegistry getInstance() {
        return INSTANCE;
    }

    public static AbstractPurchaseItem getBasicItem() {
        return basicItem;
    }

    public static AbstractPurchaseItem getPremiumItem() {
        return premiumItem;
    }

    public static AbstractPurchaseItem getPremiumPlusItem() {
        return premiumPlusItem;
    }

    public static AbstractPurchaseItem getTrialItem() {
        return trialItem;
    }

    public static AbstractPurchaseItem getPromoItem() {
        return promoItem;
    }

    /**
     * Tier required by the expert settings: premium.
     */
    public static AbstractPurchaseItem getRequiredItem() {
        return premiumItem;
    }

    /** Enabled in beta builds. */
    public static AbstractPurchaseItem beta() {
        return betaFlag;
    }

    /** Enabled in public release builds. */
    public static AbstractPurchaseItem release() {
        return releaseFlag;
    }

    /** Enabled in private (development) builds. */
    public static AbstractPurchaseItem privateBuild() {
        return privateFlag;
    }

    /** Debug output (logs, debug drawing) is on. */
    public boolean isDebugMode() {
        return ResourceUtils.getBooleanRes(R.bool.param_state_debug_logs, true);
    }

    /** Development build. */
    public boolean isDevMode() {
        return ResourceUtils.getBooleanRes(R.bool.param_state_dev_version, true);
    }

    /** Extended (developer) details are shown: development build or debug output on. */
    public boolean isExtendedMode() {
        return isDevMode() || isDebugMode();
    }

    /** Public release build. */
    public boolean isReleaseVersion() {
        return ResourceUtils.getBooleanRes(R.bool.param_state_public_version, true);
    }

    /** No debug notices are shown to the user. */
    public boolean isSilent() {
        return !isDebugMode() && !isDevMode();
    }
}
