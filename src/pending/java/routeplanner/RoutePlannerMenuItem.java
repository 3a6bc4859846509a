/*
 * Compose content lambda for one row of the route planner menu, with type choosing the row: 0
 * route detail, 1 track warnings, 2 travel time, 3 save, 4 save as new, 5 navigation guidance, 6
 * share, 7 reverse order, and any other value clear. Each call takes the Composer and change flags
 * and skips the group when composition isn't needed. Otherwise it builds the row's label and icon,
 * remembers a RoutePlannerActionHandler built from the fragment and callback, and emits the row
 * through ConfigFactory.create with a clickable modifier gated by enabled.
 */
package routeplanner;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.Composer;
import config.AppSettings;
import app.ui6.AnnotatedText;
import app.ui6.ResourceImage;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import layout.ModifierCompanion;
import weltatra.android.locus.R;
import menu.ConfigFactory;
import modifiers.ClickableModifiers;
import app.values.Unit2;

public final class RoutePlannerMenuItem implements Function2 {

    /**
     * Row selector read on each invoke; values of 8 and above, and negative values, all draw the
     * clear row.
     */
    public final int type;
    /**
     * Passed to each row's RoutePlannerActionHandler. A change of instance causes the remembered
     * handler to be rebuilt.
     */
    public final Function0 callback;
    public final RoutePlannerMenuFragment fragment;
    /**
     * Goes both to ConfigFactory.create and to the clickable modifier, so the row config and its
     * click handling always get the same flag.
     */
    public final boolean enabled;

    /**
     * The parameter order differs from the field order: enabled comes first and type comes last.
     */
    public RoutePlannerMenuItem(boolean enabled, RoutePlannerMenuFragment routePlannerMenuFragment, Function0 function0, int type) {
        this.type = type;
        this.enabled = enabled;
        this.fragment = routePlannerMenuFragment;
        this.callback = function0;
    }

    @Override // lambda.function.Function2
    public final Object invoke(Object obj, Object obj2) {
        Unit2 unit = Unit2.INSTANCE;
        // Sentinel that rememberedValue returns when no value is stored in the slot yet; it is
        // compared by identity in each row.
        Object composerEmpty = Composer.Companion.getEmpty();
        ModifierCompanion companion = ModifierCompanion.INSTANCE;
        Function0 function0 = this.callback;
        RoutePlannerMenuFragment routePlannerMenuFragment = this.fragment;
        switch (this.type) {
            case 0: {
                Composer composer = (Composer) obj;
                int flags = (Integer) obj2;
                // Only bits 0 and 1 of flags are read. Example: flags 2 gives changed false and
                // force 0; flags 3 gives changed true and force 1; flags 0 gives changed true and
                // force 0.
                boolean changed = (flags & 3) != 2;
                int force = 1 & flags;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                // When shouldCompose returns false, skipToGroupEnd below keeps the previously
                // composed row, and no label, icon or handler is looked up.
                if (composerImpl.shouldCompose(force, changed)) {
                    // Label from R.string.route_detail with no nested texts; the trailing 0L and
                    // 252 are passed as they stand.
                    AnnotatedText text = new AnnotatedText(R.string.route_detail, new AnnotatedText[0], 0L, 252);
                    ResourceImage resourceImage2 = new ResourceImage(R.drawable.ic_chart, 6, null);
                    // The non-short-circuit | makes both changed and changedInstance run on every
                    // composition. Each records its input in the Composer's slots, so skipping one
                    // whenever the other reports a change would misalign later slot reads.
                    boolean inputsChanged = composerImpl.changed(routePlannerMenuFragment) | composerImpl.changedInstance(function0);
                    Object action = composerImpl.rememberedValue();
                    // The handler is rebuilt only when the fragment or callback changed, or on
                    // first composition when the slot holds the empty sentinel. Otherwise the same
                    // instance is reused across recompositions.
                    if (inputsChanged || action == composerEmpty) {
                        // Handler selector 0 for this row. Selectors don't follow the row numbers:
                        // row 1 uses 8 and row 7 uses 2, so each pairing must be changed on its
                        // own.
                        action = new RoutePlannerActionHandler(routePlannerMenuFragment, function0, 0);
                        composerImpl.updateRememberedValue(action);
                    }
                    Function0 onClick = (Function0) action;
                    boolean isEnabled = this.enabled;
                    // 64 and 181 are passed to ConfigFactory.create as they stand. The null
                    // arguments are options this row doesn't set, and the clickable modifier's 14
                    // is likewise passed as is.
                    ConfigFactory.create(null, text, null, resourceImage2, null, null, isEnabled, false, ClickableModifiers.clickable(companion, isEnabled, null, onClick, 14), composerImpl, 64, 181);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
            case 1: {
                Composer composer = (Composer) obj;
                int flags = (Integer) obj2;
                // Same flag decoding as row 0: bits 0 and 1 decide changed and force.
                boolean changed = (flags & 3) != 2;
                int force = 1 & flags;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (composerImpl.shouldCompose(force, changed)) {
                    // Track warnings row, labelled from R.string.track_warnings with the warning
                    // icon.
                    AnnotatedText text = new AnnotatedText(R.string.track_warnings, new AnnotatedText[0], 0L, 252);
                    ResourceImage resourceImage2 = new ResourceImage(R.drawable.ic_warning, 6, null);
                    boolean inputsChanged = composerImpl.changed(routePlannerMenuFragment) | composerImpl.changedInstance(function0);
                    Object action = composerImpl.rememberedValue();
                    if (inputsChanged || action == composerEmpty) {
                        // Selector 8 is used only by this row.
                        action = new RoutePlannerActionHandler(routePlannerMenuFragment, function0, 8);
                        composerImpl.updateRememberedValue(action);
                    }
                    Function0 onClick = (Function0) action;
                    boolean isEnabled = this.enabled;
                    ConfigFactory.create(null, text, null, resourceImage2, null, null, isEnabled, false, ClickableModifiers.clickable(companion, isEnabled, null, onClick, 14), composerImpl, 64, 181);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
            case 2: {
                Composer composer = (Composer) obj;
                int flags = (Integer) obj2;
                boolean changed = (flags & 3) != 2;
                int force = 1 & flags;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (composerImpl.shouldCompose(force, changed)) {
                    // Unlike the other rows, the label comes from AppSettings.INSTANCE.text rather
                    // than from a new AnnotatedText.
                    AnnotatedText text = AppSettings.INSTANCE.text(R.string.travel_time);
                    ResourceImage resourceImage2 = new ResourceImage(R.drawable.ic_type_tourist, 6, null);
                    boolean inputsChanged = composerImpl.changed(routePlannerMenuFragment) | composerImpl.changedInstance(function0);
                    Object action = composerImpl.rememberedValue();
                    if (inputsChanged || action == composerEmpty) {
                        // This row uses the other handler constructor, which takes the callback
                        // before the fragment, with selector 3.
                        action = new RoutePlannerActionHandler(function0, routePlannerMenuFragment, 3);
                        composerImpl.updateRememberedValue(action);
                    }
                    Function0 onClick = (Function0) action;
                    boolean isEnabled = this.enabled;
                    ConfigFactory.create(null, text, null, resourceImage2, null, null, isEnabled, false, ClickableModifiers.clickable(companion, isEnabled, null, onClick, 14), composerImpl, 64, 181);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
            case 3: {
                Composer composer = (Composer) obj;
                int flags = (Integer) obj2;
                boolean changed = (flags & 3) != 2;
                int force = 1 & flags;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (composerImpl.shouldCompose(force, changed)) {
                    // Save row, labelled from R.string.route_planner_save with the save icon.
                    AnnotatedText text = new AnnotatedText(R.string.route_planner_save, new AnnotatedText[0], 0L, 252);
                    ResourceImage resourceImage2 = new ResourceImage(R.drawable.ic_save, 6, null);
                    boolean inputsChanged = composerImpl.changed(routePlannerMenuFragment) | composerImpl.changedInstance(function0);
                    Object action = composerImpl.rememberedValue();
                    if (inputsChanged || action == composerEmpty) {
                        // Selector 4. The save-as-new row uses 10, so the two save rows differ
                        // only by label, icon and selector.
                        action = new RoutePlannerActionHandler(routePlannerMenuFragment, function0, 4);
                        composerImpl.updateRememberedValue(action);
                    }
                    Function0 onClick = (Function0) action;
                    boolean isEnabled = this.enabled;
                    ConfigFactory.create(null, text, null, resourceImage2, null, null, isEnabled, false, ClickableModifiers.clickable(companion, isEnabled, null, onClick, 14), composerImpl, 64, 181);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
            case 4: {
                Composer composer = (Composer) obj;
                int flags = (Integer) obj2;
                boolean changed = (flags & 3) != 2;
                int force = 1 & flags;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (composerImpl.shouldCompose(force, changed)) {
                    // Save-as-new row, labelled from R.string.route_planner_save_as_new with the
                    // save-add icon.
                    AnnotatedText text = new AnnotatedText(R.string.route_planner_save_as_new, new AnnotatedText[0], 0L, 252);
                    ResourceImage resourceImage2 = new ResourceImage(R.drawable.ic_save_add, 6, null);
                    boolean inputsChanged = composerImpl.changed(routePlannerMenuFragment) | composerImpl.changedInstance(function0);
                    Object action = composerImpl.rememberedValue();
                    if (inputsChanged || action == composerEmpty) {
                        action = new RoutePlannerActionHandler(routePlannerMenuFragment, function0, 10);
                        composerImpl.updateRememberedValue(action);
                    }
                    Function0 onClick = (Function0) action;
                    boolean isEnabled = this.enabled;
                    ConfigFactory.create(null, text, null, resourceImage2, null, null, isEnabled, false, ClickableModifiers.clickable(companion, isEnabled, null, onClick, 14), composerImpl, 64, 181);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
            case 5: {
                Composer composer = (Composer) obj;
                int flags = (Integer) obj2;
                boolean changed = (flags & 3) != 2;
                int force = 1 & flags;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (composerImpl.shouldCompose(force, changed)) {
                    // Navigation guidance row, labelled from R.string.navigation_guidance with the
                    // fork icon.
                    AnnotatedText text = new AnnotatedText(R.string.navigation_guidance, new AnnotatedText[0], 0L, 252);
                    ResourceImage resourceImage2 = new ResourceImage(R.drawable.ic_directions_fork, 6, null);
                    boolean inputsChanged = composerImpl.changed(routePlannerMenuFragment) | composerImpl.changedInstance(function0);
                    Object action = composerImpl.rememberedValue();
                    if (inputsChanged || action == composerEmpty) {
                        // Selector 6 for the guidance handler.
                        action = new RoutePlannerActionHandler(routePlannerMenuFragment, function0, 6);
                        composerImpl.updateRememberedValue(action);
                    }
                    Function0 onClick = (Function0) action;
                    boolean isEnabled = this.enabled;
                    ConfigFactory.create(null, text, null, resourceImage2, null, null, isEnabled, false, ClickableModifiers.clickable(companion, isEnabled, null, onClick, 14), composerImpl, 64, 181);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
            case 6: {
                Composer composer = (Composer) obj;
                int flags = (Integer) obj2;
                boolean changed = (flags & 3) != 2;
                int force = 1 & flags;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (composerImpl.shouldCompose(force, changed)) {
                    // Share row, labelled from R.string.share_route_plan with the share icon.
                    AnnotatedText text = new AnnotatedText(R.string.share_route_plan, new AnnotatedText[0], 0L, 252);
                    ResourceImage resourceImage2 = new ResourceImage(R.drawable.ic_share, 6, null);
                    boolean inputsChanged = composerImpl.changed(routePlannerMenuFragment) | composerImpl.changedInstance(function0);
                    Object action = composerImpl.rememberedValue();
                    if (inputsChanged || action == composerEmpty) {
                        // Selector 5 for the share handler.
                        action = new RoutePlannerActionHandler(routePlannerMenuFragment, function0, 5);
                        composerImpl.updateRememberedValue(action);
                    }
                    Function0 onClick = (Function0) action;
                    boolean isEnabled = this.enabled;
                    ConfigFactory.create(null, text, null, resourceImage2, null, null, isEnabled, false, ClickableModifiers.clickable(companion, isEnabled, null, onClick, 14), composerImpl, 64, 181);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
            case 7: {
                Composer composer = (Composer) obj;
                int flags = (Integer) obj2;
                boolean changed = (flags & 3) != 2;
                int force = 1 & flags;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (composerImpl.shouldCompose(force, changed)) {
                    // Reverse order row, labelled from R.string.reverse_order_desc with the
                    // vertical swap icon.
                    AnnotatedText text = new AnnotatedText(R.string.reverse_order_desc, new AnnotatedText[0], 0L, 252);
                    ResourceImage resourceImage2 = new ResourceImage(R.drawable.ic_swap_vertical, 6, null);
                    boolean inputsChanged = composerImpl.changed(routePlannerMenuFragment) | composerImpl.changedInstance(function0);
                    Object action = composerImpl.rememberedValue();
                    if (inputsChanged || action == composerEmpty) {
                        // Selector 2 for the reverse handler.
                        action = new RoutePlannerActionHandler(routePlannerMenuFragment, function0, 2);
                        composerImpl.updateRememberedValue(action);
                    }
                    Function0 onClick = (Function0) action;
                    boolean isEnabled = this.enabled;
                    ConfigFactory.create(null, text, null, resourceImage2, null, null, isEnabled, false, ClickableModifiers.clickable(companion, isEnabled, null, onClick, 14), composerImpl, 64, 181);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
            // Clear row, reached for every type outside 0 to 7, including negative values.
            default: {
                Composer composer = (Composer) obj;
                int flags = (Integer) obj2;
                boolean changed = (flags & 3) != 2;
                int force = 1 & flags;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (composerImpl.shouldCompose(force, changed)) {
                    AnnotatedText text = new AnnotatedText(R.string.route_planner_clear, new AnnotatedText[0], 0L, 252);
                    ResourceImage resourceImage2 = new ResourceImage(R.drawable.ic_delete, 6, null);
                    boolean inputsChanged = composerImpl.changed(routePlannerMenuFragment) | composerImpl.changedInstance(function0);
                    Object action = composerImpl.rememberedValue();
                    if (inputsChanged || action == composerEmpty) {
                        // Selector 7 for the clear handler.
                        action = new RoutePlannerActionHandler(routePlannerMenuFragment, function0, 7);
                        composerImpl.updateRememberedValue(action);
                    }
                    Function0 onClick = (Function0) action;
                    boolean isEnabled = this.enabled;
                    ConfigFactory.create(null, text, null, resourceImage2, null, null, isEnabled, false, ClickableModifiers.clickable(companion, isEnabled, null, onClick, 14), composerImpl, 64, 181);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
        }
    }
}
