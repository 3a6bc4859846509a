/*
 * Models one entry of an action menu: it holds the title, icon sources, launch target, optional
 * boolean preference and click handler, draws itself into menu views and runs itself when tapped.
 * A tap goes through dispatchClick, where the formatter and featureLimit purchase items can stop
 * it, and then handleClick, which tries a launch intent, then the preference toggle, then the
 * handler, and finally applies the menu hide mode. attachView wraps each view in an ItemView,
 * binds it and installs its click listeners. Views outside MENU_MAIN are kept in boundViews so
 * updateSize can rebind them later.
 */
package app.actions7;

import app.ads.GeneralUtilsKt;
import app.actions5.ActionSource;
import app.base2.MainActivityBase;
import app.draw.MultiClickListener;
import app.layout.compose.ErrorReporter;
import app.connectivity.StringUtils;
import app.context.IntentHelper;
import app.context.ResourceUtils;
import app.dialog.BaseDrawerActivity;
import app.description.DescriptionType;
import app.dispatch3.AbstractPreference;
import app.dispatch3.ActionRunner;
import app.graphics.ColorUtils;
import app.graphics.IconBuilder;
import app.listeners2.Utils;
import app.description.FeatureInfoHints;
import app.locus.util2.LocusUtils;
import app.store.items.AbstractPurchaseItem;
import app.store.items.ItemRegistry;
import app.toast.MessageType;
import app.toast.ToastBuilder;
import app.toast.ToastDuration;
import app.toast.Toaster;
import app.ui4.ViewUtils;
import app.ui6.ContentHolder;
import app.ui6.DrawableImage;
import app.ui6.ResourceImage;
import app.ui6.RichTextComponents;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;
import com.dradenia.android.library.androidCore.ui.views.GridButtonView;
import com.dradenia.android.library.androidCore.ui.views.ImageButtonCheckable;

import weltatra.android.locus.R;

import java.util.ArrayList;

public class ActionItem {
    /**
     * Applied to bound views outside MENU_MAIN by bindView; it is final and set to true in the
     * constructor every other constructor chains to.
     */
    public final boolean enabled;
    /**
     * String resource shown by showHint; when it resolves to null or empty text, the generic
     * no_hint message is shown instead.
     */
    public final int hintRes;
    public final String key;
    /**
     * Either a boxed Integer string resource or a CharSequence; getTitle resolves it, and any
     * other type fails its cast there.
     */
    public final Object title;
    /**
     * Identifies the action: purchase prompts are tagged "ACTION_" plus this id, the feature hint
     * screen is looked up by it, and each attached view is registered under it.
     */
    public long actionId;
    /**
     * Default menu hide mode applied after a handled click; starts as HIDE_MENU.
     */
    public MenuHideMode menuMode;
    /**
     * One-shot override of menuMode: handleClick uses it for the next click and then sets it back
     * to null.
     */
    public MenuHideMode pendingMenuMode;
    /**
     * When set, the item is a TOGGLE: clicks flip its Boolean value and bound checkable buttons
     * show that value.
     */
    public final PrefBoolean preference;
    /**
     * Starts true; with featureLimit set, dispatchClick spends the first tap on the purchase
     * prompt and lets later taps run the action.
     */
    public boolean firstTap;
    public final Intent intent;
    public final MenuActionHandler clickHandler;
    /**
     * Fallback icons used when iconRes is 0: getDrawable picks one by background brightness, and
     * bindView passes both to ItemView.setImage3.
     */
    public Drawable iconDark;
    public Drawable iconLight;
    public final MenuClickListener secondaryHandler;
    /**
     * Last size accepted by updateSize; a call with a different width or height always refreshes.
     */
    public int height;
    /**
     * Whether resource icons get the selector tint; setIconRes resets it to true.
     */
    public boolean tinted;
    /**
     * Icon resource; any non-zero value takes precedence over iconLight, iconDark and the intent's
     * icon.
     */
    public int iconRes;
    /**
     * When non-null and the formatter is not hidden, lets the action run from the second tap on;
     * when this item is hidden, the title gets the limited-feature badge.
     */
    public AbstractPurchaseItem featureLimit;
    /**
     * Millisecond time of the last accepted updateSize call; it starts at 0, so the first call
     * passes the 5000 ms test.
     */
    public long lastUpdateTime;
    /**
     * Together with className, builds an explicit MAIN intent in buildIntent; on its own, resolves
     * the package's launcher intent.
     */
    public String packageName;
    public String className;
    /**
     * Purchase item that gates clicks and decorates the title; starts as
     * ItemRegistry.getTrialItem() and is replaced through setFormatter.
     */
    public AbstractPurchaseItem formatter;
    /**
     * ItemViews attached outside MENU_MAIN, kept so updateSize can rebind them after a size
     * change.
     */
    public final ArrayList<ItemView> boundViews;
    public int width;
    public String[] extraArgs;

    /**
     * Builds a TOGGLE item from a boolean preference: the title is the preference value as
     * spannable text, the hint is its summary, and mask 56 (8|16|32) clears click handler,
     * secondary handler and intent while keeping the preference.
     */
    public ActionItem(PrefBoolean pref) {
        this(pref.getKey(), RichTextComponents.toSpannableString(pref.getPrefValue()), pref.getSummaryRes(), null, null, null, pref, 56);
        ActionRunner actionRunner = new ActionRunner(this, 1);
        // Removing before adding stops a runner equal to this one from being registered twice in
        // the preference's observer list.
        ArrayList listeners = pref.observers;
        listeners.remove(actionRunner);
        listeners.add(actionRunner);
    }

    /**
     * The int title is boxed so getTitle later resolves it as a string resource; mask 64 leaves
     * the preference null.
     */
    public ActionItem(String key, int title, int hintRes, MenuActionHandler clickHandler) {
        this(key, Integer.valueOf(title), hintRes, clickHandler, null, null, null, 64);
    }

    /**
     * Bits of i null out arguments: 8 clickHandler, 16 secondaryHandler, 32 intent, 64 preference;
     * e.g. 56 clears the first three and keeps the preference. Every other field gets its default
     * here.
     */
    public ActionItem(String key, Object title, int hintRes, MenuActionHandler clickHandler, MenuClickListener secondaryHandler, Intent intent, PrefBoolean preference, int i) {
        MenuActionHandler menuActionHandler = (i & 8) != 0 ? null : clickHandler;
        MenuClickListener menuClickListener = (i & 16) != 0 ? null : secondaryHandler;
        Intent intent3 = (i & 32) != 0 ? null : intent;
        PrefBoolean prefBoolean = (i & 64) != 0 ? null : preference;
        this.key = key;
        this.title = title;
        this.hintRes = hintRes;
        this.clickHandler = menuActionHandler;
        this.secondaryHandler = menuClickListener;
        this.intent = intent3;
        this.preference = prefBoolean;
        this.tinted = true;
        this.formatter = ItemRegistry.getTrialItem();
        this.firstTap = true;
        this.menuMode = MenuHideMode.HIDE_MENU;
        this.boundViews = new ArrayList<>();
        this.enabled = true;
        this.extraArgs = new String[0];
    }

    /**
     * Bit 2 of mask passes a null view and bit 8 a null bundle; mask 10 drops both before calling
     * dispatchClick.
     */
    public static void performAction(ActionItem actionItem, BaseDrawerActivity baseDrawerActivity, View view, ActionSource actionSource, Bundle bundle, int mask) {
        actionItem.dispatchClick(baseDrawerActivity, (mask & 2) != 0 ? null : view, actionSource, (mask & 8) != 0 ? null : bundle);
    }

    /**
     * Also turns tinting back on, so an earlier untinted setting does not carry over to the new
     * icon.
     */
    public static void setIconRes(ActionItem actionItem, int iconRes) {
        actionItem.iconRes = iconRes;
        actionItem.tinted = true;
    }

    /**
     * State hook: ActionRegistry2.setActionState / enableAllActions call it when the state the
     * action shows may have changed. A plain action shows no state of its own, so nothing changes
     * here; stateful actions (SensorStatusItem) override it to recompute their icon and colour.
     */
    public void onStateChanged(boolean showTitle) {
    }

    /**
     * Tries three sources in order: the feature info screen for this actionId (it stops when that
     * reports shown), then the hintRes text as an INFO toast, and, when that text is null or
     * empty, the generic no_hint message.
     */
    public final void showHint(BaseDrawerActivity baseDrawerActivity) {
        LocusUtils.getDataStore().getStorage();
        if (FeatureInfoHints.showFeatureInfoScreen2(baseDrawerActivity, this.actionId, DescriptionType.HINT)) {
            return;
        }
        String hint = ResourceUtils.getStringRes(this.hintRes);
        if (!StringUtils.isNullOrEmpty(hint)) {
            ToastBuilder toastBuilder = new ToastBuilder(MessageType.INFO, ToastDuration.MEDIUM, null, 4);
            toastBuilder.text = hint;
            toastBuilder.show(0L);
            return;
        }
        String stringRes = ResourceUtils.getStringRes(R.string.no_hint);
        ToastBuilder toastBuilder2 = new ToastBuilder(MessageType.INFO, ToastDuration.MEDIUM, null, 4);
        toastBuilder2.text = stringRes;
        toastBuilder2.show(0L);
    }

    /**
     * A hidden formatter lets the action run at once; otherwise the formatter's prompt, tagged
     * e.g. "ACTION_12" for actionId 12, takes the tap unless featureLimit allows it through.
     */
    public final void dispatchClick(BaseDrawerActivity baseDrawerActivity, View view, ActionSource actionSource, Bundle bundle) {
        if (this.formatter.isHidden()) {
            handleClick(baseDrawerActivity, view, actionSource, bundle);
            return;
        }
        AbstractPurchaseItem abstractPurchaseItem = this.featureLimit;
        if (abstractPurchaseItem != null) {
            // Only the first tap is diverted; clearing the flag lets every later tap reach
            // handleClick.
            if (this.firstTap) {
                this.firstTap = false;
                this.formatter.handleAction2(baseDrawerActivity, "ACTION_" + this.actionId);
                return;
            }
            handleClick(baseDrawerActivity, view, actionSource, bundle);
            return;
        }
        // Without a featureLimit every tap goes to the prompt and the action itself never runs
        // from here.
        this.formatter.handleAction2(baseDrawerActivity, "ACTION_" + this.actionId);
    }

    /**
     * Tracks the action, then takes the first route that applies: a launch intent, the preference
     * toggle, or the click handler followed by the menu hide mode. Intent and preference items
     * return early, so their menu mode is never applied.
     */
    public final void handleClick(BaseDrawerActivity baseDrawerActivity, View view, ActionSource actionSource, Bundle bundle) {
        ActionRegistry2.trackAction(this, actionSource);
        if (this.buildIntent() != null) {
            ActionRegistry.j(this.buildIntent());
            return;
        }
        AbstractPreference preference = this.preference;
        if (preference != null) {
            // the preference is toggled directly only for one action source
            switch (ActionItemWhenMappings.ACTION_SOURCE[actionSource.ordinal()]) {
                case 1: {
                    // Writes the negation of the current Boolean value.
                    AbstractPreference.setValueWithDefaults(preference, !(Boolean) preference.getCurrentValue(), false, false, 14);
                    return;
                }
                default:
                    // Any other source only gets this toast and the value stays unchanged.
                    Toaster.showShort(Toaster.INSTANCE, R.string.function_only_from_functions_panel);
                    return;
            }
        }
        MenuActionHandler handler = this.clickHandler;
        if (handler != null) {
            handler.handle(baseDrawerActivity, actionSource, bundle);
        }
        // A pending mode wins once and is cleared, so the next click falls back to menuMode.
        MenuHideMode mode = this.menuMode;
        MenuHideMode pending = this.pendingMenuMode;
        if (pending != null) {
            this.pendingMenuMode = null;
            mode = pending;
        }
        // Ordinal 0 needs nothing more, ordinal 1 rebuilds the screen when the activity is a
        // MainActivityBase, and any other ordinal is reported through ErrorReporter.fail().
        int ordinal = mode.ordinal();
        if (ordinal != 0) {
            if (ordinal == 1) {
                if (baseDrawerActivity instanceof MainActivityBase) {
                    ((MainActivityBase) baseDrawerActivity).setupScreen();
                    return;
                }
            } else {
                ErrorReporter.fail();
            }
        }
    }

    /**
     * Same as buildIcon but never null: with no icon resource and no drawable it falls back to a
     * question-circle outline.
     */
    public final ContentHolder buildIcon2() {
        ContentHolder contentHolder = this.buildIcon();
        if (contentHolder == null) {
            return new ResourceImage(R.drawable.ic_question_circle_outline, 6, null);
        }
        return contentHolder;
    }

    /**
     * iconRes comes first, with the tint flag choosing which theme value is passed along;
     * otherwise the drawable chosen by getDrawable is wrapped; null when neither exists.
     */
    public final ContentHolder buildIcon() {
        int iconRes = this.iconRes;
        if (iconRes != 0) {
            return new ResourceImage(iconRes, 4, this.tinted ? ThemedComposable.LOCAL_TEXT_STYLE : ThemedComposable.LOCAL_COLOR_SCHEME);
        }
        Drawable drawable = this.getDrawable();
        if (drawable != null) {
            return new DrawableImage(drawable, ThemedComposable.LOCAL_SHAPE, 4);
        }
        return null;
    }

    /**
     * With an icon resource, builds it through IconBuilder and adds the on-background selector
     * tint if tinted. Otherwise iconLight is returned when it is set and the background is not
     * light, and iconDark in every other case, which may be null.
     */
    public final Drawable getDrawable() {
        int iconRes = this.iconRes;
        if (iconRes != 0) {
            IconBuilder iconBuilder = new IconBuilder();
            iconBuilder.resId = -1;
            Integer resId = iconRes;
            if (iconRes == 0) {
                resId = null;
            }
            iconBuilder.resId = resId != null ? resId.intValue() : R.drawable.var_empty;
            if (this.tinted) {
                iconBuilder.colorStateList = ResourceUtils.getColorStateListRes(R.color.color_on_background_sel);
            }
            return iconBuilder.buildDrawable();
        }
        boolean lightBackground = ColorUtils.isLightColor(ResourceUtils.getThemeColor(android.R.attr.colorBackground));
        Drawable drawable = this.iconLight;
        if (drawable != null && !lightBackground) {
            return drawable;
        }
        return this.iconDark;
    }

    /**
     * Precedence: the stored intent, then an explicit MAIN intent for packageName plus className,
     * then the package's launcher intent or, if none resolves, a MAIN intent limited to that
     * package; null with no package. The computed intents are new objects on each call.
     */
    public final Intent buildIntent() {
        Intent intent = this.intent;
        if (intent != null) {
            return intent;
        }
        if (StringUtils.isNotEmpty(this.packageName) && StringUtils.isNotEmpty(this.className)) {
            Intent mainIntent = new Intent("android.intent.action.MAIN");
            mainIntent.setClassName(this.packageName, this.className);
            return mainIntent;
        }
        if (StringUtils.isNotEmpty(this.packageName)) {
            Intent launcherIntent = IntentHelper.getLauncherIntent(this.packageName, null);
            if (launcherIntent == null) {
                launcherIntent = new Intent("android.intent.action.MAIN");
                launcherIntent.setPackage(this.packageName);
            }
            return launcherIntent;
        }
        return null;
    }

    /**
     * A hidden formatter gives the plain title; a hidden featureLimit gives the title, a space and
     * the limited-feature image; otherwise the formatter decorates the title.
     */
    public final CharSequence getTitleWithBadge() {
        if (this.formatter.isHidden()) {
            return this.getTitle();
        }
        AbstractPurchaseItem abstractPurchaseItem = this.featureLimit;
        if (abstractPurchaseItem != null && abstractPurchaseItem.isHidden()) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append(this.getTitle());
            spannableStringBuilder.append(" ");
            GeneralUtilsKt.appendImageWithDefaults(spannableStringBuilder, R.drawable.ic_featured_limited, null, 0, 6);
            return spannableStringBuilder;
        }
        return this.formatter.decorate(this.getTitle());
    }

    public final CharSequence getTitle() {
        Object object = this.title;
        if (object instanceof Integer) {
            return ResourceUtils.getStringRes((Integer) object);
        }
        return (CharSequence) object;
    }

    /**
     * Looks only at the stored intent and preference, so an item that launches only through
     * packageName counts as SIMPLE.
     */
    public final MenuItemKind getType() {
        if (this.intent != null) {
            return MenuItemKind.INTENT;
        }
        if (this.preference != null) {
            return MenuItemKind.TOGGLE;
        }
        return MenuItemKind.SIMPLE;
    }

    /**
     * Empty in this class; subclasses can override it.
     */
    public void onPreferenceChanged(boolean value) {
    }

    /**
     * Icon precedence: iconRes, then iconLight with iconDark when both are set, then the launch
     * intent's own icon, then the empty drawable without tint. The title goes to a TextView or
     * GridButtonView, enabled is skipped for MENU_MAIN, and a checkable button of a TOGGLE item
     * shows the preference value.
     */
    public final void bindView(ItemView itemView) {
        View view = itemView.view;
        int iconRes = this.iconRes;
        boolean checked = false;
        if (iconRes != 0) {
            itemView.setIconResource(iconRes, this.tinted);
        } else {
            Drawable light = this.iconLight;
            Drawable dark;
            if (light != null && (dark = this.iconDark) != null) {
                itemView.setImage3(light, dark);
            } else if (this.buildIntent() != null) {
                Intent intent = this.buildIntent();
                // The same drawable is passed twice, so the menu type does not change the intent
                // icon.
                Drawable drawable = Utils.getIconDrawable(intent);
                if (drawable != null) {
                    itemView.setImage3(drawable, drawable);
                } else {
                    itemView.setIconResource(R.drawable.var_empty, false);
                }
            } else {
                itemView.setIconResource(R.drawable.var_empty, false);
            }
        }
        if (view instanceof TextView) {
            ((TextView) view).setText(this.getTitle());
        } else if (view instanceof GridButtonView) {
            ((GridButtonView) view).setTitle(this.getTitle());
        }
        if (itemView.menuType != MenuType.MENU_MAIN) {
            view.setEnabled(this.enabled);
        }
        if (this.getType() == MenuItemKind.TOGGLE && view instanceof ImageButtonCheckable) {
            ImageButtonCheckable checkable = (ImageButtonCheckable) view;
            AbstractPreference preference = this.preference;
            checkable.setChecked(preference != null ? ((Boolean) preference.getCurrentValue()).booleanValue() : checked);
        }
    }

    public final void setFormatter(AbstractPurchaseItem abstractPurchaseItem) {
        this.formatter = abstractPurchaseItem;
    }

    /**
     * Refreshes when the size changes, when more than 5000 ms have passed since the last refresh,
     * or when forced; e.g. the same 100x50 again after 3 s is ignored, but after 6 s it is
     * accepted. The rebind is posted to the main thread and skipped when no views are bound,
     * though size and time are still stored.
     */
    public final void updateSize(int width, int height, boolean force) {
        long now = System.currentTimeMillis();
        if (width != this.width || height != this.height || now - this.lastUpdateTime > 5000L || force) {
            this.width = width;
            this.height = height;
            this.lastUpdateTime = now;
            if (!this.boundViews.isEmpty()) {
                ViewUtils.runOnMainThreadDelayed(0L, new RebindViewsTask(width, this, height, 1));
            }
        }
    }

    /**
     * Registers the view under actionId, binds it and installs click and long-click listeners.
     * MENU_MAIN views are bound but not kept in boundViews, so updateSize never rebinds them.
     */
    public final void attachView(BaseDrawerActivity baseDrawerActivity, View view, MenuType menuType, ItemLayer itemLayer) {
        ActionRegistry.h(view, this.actionId);
        ItemView itemView = new ItemView(view, menuType, itemLayer);
        if (menuType != MenuType.MENU_MAIN) {
            this.boundViews.add(itemView);
        }
        this.bindView(itemView);
        view.setOnClickListener(new MultiClickListener(menuType, this, baseDrawerActivity, view, 2));
        view.setOnLongClickListener(new MenuLongClickListener(this, baseDrawerActivity, view, menuType));
    }
}
