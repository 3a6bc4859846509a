package app.store.items;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;

import androidx.core.content.ContextCompat;

import app.context.AppContextHolder;

import kotlin.jvm.functions.Function0;

import weltatra.android.locus.R;

/**
 * Requirement of a feature: a licence the user has to own (or another condition that has to hold)
 * before the feature can be used.
 *
 * Callers check {@link #isUnlocked()} (also read as isEnabled / isActive / isAvailable / isHidden /
 * isValid / isOwned / isPurchased / isFullVersion; isUnavailable is its opposite; an item whose
 * callers read isActive, isPurchased or isUnavailable otherwise overrides them) and, while the
 * feature is locked, hand the key of the feature to {@link #handleAction2(Context, String)}, which
 * tells the user that the feature is locked. A menu action runs at once while its formatter is
 * hidden (unlocked) and otherwise shows that notice (ActionItem.dispatchClick).
 */
public abstract class AbstractPurchaseItem {

    private static final String TAG = "AbstractPurchaseItem";

    /** Name of the item, used in logs. */
    public final String name;

    protected AbstractPurchaseItem(String name) {
        this.name = name;
    }

    /**
     * Whether the requirement holds, so the feature may be used.
     */
    public abstract boolean isUnlocked();

    /**
     * Text shown to the user while the requirement does not hold.
     */
    protected String getLockedMessage(Context context) {
        return context.getString(R.string.premium_item_not_available);
    }

    // same check under the names the callers read it

    public final boolean isEnabled() {
        return isUnlocked();
    }

    public boolean isActive() {
        return isUnlocked();
    }

    public final boolean isAvailable() {
        return isUnlocked();
    }

    /** The lock (badge, prompt) is hidden because the requirement holds. */
    public final boolean isHidden() {
        return isUnlocked();
    }

    public final boolean isValid() {
        return isUnlocked();
    }

    public final boolean isOwned() {
        return isUnlocked();
    }

    public boolean isPurchased() {
        return isUnlocked();
    }

    public final boolean isFullVersion() {
        return isUnlocked();
    }

    public final boolean isSupportPaidFeatures() {
        return isUnlocked();
    }

    public boolean isUnavailable() {
        return !isUnlocked();
    }

    public final boolean isAllowed() {
        return isUnlocked();
    }

    /**
     * Tell the user that the feature with the given key is locked. Nothing is shown when the
     * requirement holds.
     *
     * @param context activity the notice is shown over (an application context only logs)
     * @param featureKey key of the feature the user asked for
     */
    public void handleAction2(Context context, String featureKey) {
        if (isUnlocked()) {
            return;
        }
        Log.i(TAG, "feature '" + featureKey + "' locked by " + name);
        Context ctx = context != null ? context : AppContextHolder.getContext();
        if (!(ctx instanceof Activity) || ((Activity) ctx).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(ctx)
                .setTitle(R.string.premium_only)
                .setMessage(getLockedMessage(ctx))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** Same as {@link #handleAction2(Context, String)}. */
    public final void showUnlock(Context context, String featureKey) {
        handleAction2(context, featureKey);
    }

    /**
     * Run the action when the requirement holds, otherwise tell the user the feature is locked.
     */
    public final void runIfUnlocked(String featureKey, Context context, Function0<?> action) {
        checkAvailable(featureKey, context, action);
    }

    /**
     * Same as {@link #runIfUnlocked(String, Context, Function0)} with the key first.
     */
    public final void requestDialog(String featureKey, Context context, Function0<?> action) {
        checkAvailable(featureKey, context, action);
    }

    /**
     * Run the action when the requirement holds, otherwise tell the user the feature is locked.
     *
     * @return true when the action ran
     */
    public final boolean checkAvailable(String featureKey, Context context, Function0<?> action) {
        if (isUnlocked()) {
            if (action != null) {
                action.invoke();
            }
            return true;
        }
        handleAction2(context, featureKey);
        return false;
    }

    /**
     * Run the action when the item's requirement holds, otherwise tell the user (over the current
     * activity) that the feature is locked.
     */
    public static void runIfAvailable(AbstractPurchaseItem item, String featureKey, Function0<?> action) {
        item.checkAvailable(featureKey, AppContextHolder.getContext(), action);
    }

    /** Same as {@link #runIfAvailable(AbstractPurchaseItem, String, Function0)}. */
    public static void runIfAllowed(AbstractPurchaseItem item, String featureKey, Function0<?> action) {
        runIfAvailable(item, featureKey, action);
    }

    /**
     * Tell the user (over the current activity) that the feature is locked, when it is.
     */
    public static void dispatchAction(AbstractPurchaseItem item, String featureKey) {
        item.handleAction2(AppContextHolder.getContext(), featureKey);
    }

    /**
     * The text as shown in menus: unchanged when the requirement holds, otherwise followed by the
     * "pro feature" badge.
     */
    public CharSequence decorate(CharSequence text) {
        if (isUnlocked()) {
            return text;
        }
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        sb.append(" ");
        Context context = AppContextHolder.getContext();
        Drawable badge = context == null ? null : ContextCompat.getDrawable(context, R.drawable.ic_featured_pro);
        if (badge == null) {
            return sb;
        }
        // badge as high as the text line
        int size = (int) (16 * context.getResources().getDisplayMetrics().density);
        badge.setBounds(0, 0, size, size);
        int start = sb.length();
        sb.append("\u00a0");
        sb.setSpan(new ImageSpan(badge, ImageSpan.ALIGN_BASELINE), start, sb.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    /**
     * Title of a feature (string resource) as shown in menus, see {@link #decorate(CharSequence)}.
     */
    public final CharSequence getString(int titleRes) {
        Context context = AppContextHolder.getContext();
        return decorate(context.getString(titleRes));
    }

    /**
     * Name of what the feature needs, shown in place of a locked value ("Premium only").
     */
    public String getTitle() {
        return AppContextHolder.getContext().getString(R.string.premium_only);
    }

    /** Same as {@link #getString(int)}. */
    public final CharSequence getLabel(int titleRes) {
        return getString(titleRes);
    }

    /** Same as {@link #decorate(CharSequence)}. */
    public final CharSequence getLabel(CharSequence title) {
        return decorate(title);
    }

    /** Same as {@link #checkAvailable(String, Context, Function0)}, the result dropped. */
    public final void runWithFeature(String featureKey, Context context, Function0<?> action) {
        checkAvailable(featureKey, context, action);
    }

    /** Same as {@link #checkAvailable(String, Context, Function0)}, the result dropped. */
    public final void runIfEnabled(String featureKey, Context context, Function0<?> action) {
        checkAvailable(featureKey, context, action);
    }

    @Override
    public String toString() {
        return "PurchaseItem[" + name + ", unlocked: " + isUnlocked() + "]";
    }
}
