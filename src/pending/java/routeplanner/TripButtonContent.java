/*
 * Renders one of two clickable list items for the route planner menu inside Compose: kind 0 shows
 * the generate-trip entry with an info icon, and any other kind shows the add-no-go entry with a
 * description. The click action is a RoutePlannerActionHandler kept in the composer's remembered
 * slot; it is rebuilt only when the fragment instance or onDone changes, or when nothing has been
 * stored yet, so recomposition reuses one handler. Kind 0 maps to handler kind 9, and the other
 * kind maps to handler kind 1.
 */
package routeplanner;

import runtime.ComposerUtils;
import appsettings.AppSettings;
import app.ranking.SettingsDefaults;
import listitems.ConfigFactory;
import weltatra.android.locus.R;
import app.ui6.AnnotatedText;
import app.ui6.ResourceImage;

public final class TripButtonContent implements kotlin.jvm.functions.Function2 {

    /**
     * 0 gives the trip entry; every other value gives the no-go entry.
     */
    public final int kind;
    public final RoutePlannerMenuFragment fragment;
    public final kotlin.jvm.functions.Function0 onDone;

    public TripButtonContent(RoutePlannerMenuFragment routePlannerMenuFragment, kotlin.jvm.functions.Function0 onDone, int kind) {
        this.kind = kind;
        this.fragment = routePlannerMenuFragment;
        this.onDone = onDone;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {

        final int code = this.kind;
        final kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // Sentinel that rememberedValue returns when nothing has been stored in this slot yet.
        final Object empty = androidx.compose.runtime.Composer.Companion.getEmpty();
        final androidx.compose.ui.Modifier modifier = androidx.compose.ui.Modifier.Companion;
        final kotlin.jvm.functions.Function0 onDone = this.onDone;
        final RoutePlannerMenuFragment planner = this.fragment;

        switch (code) {
            case 0:
                androidx.compose.runtime.ComposerImpl composer = (androidx.compose.runtime.ComposerImpl) obj;
                // obj2 holds the change flags: bit 0, and whether the low two bits differ from 2,
                // go to ComposerUtils.shouldExecute. Flags 2 give false for the second argument
                // and flags 3 give true. When the call returns false, the group is skipped
                // unchanged.
                if (ComposerUtils.shouldExecute(composer, ((Integer) obj2).intValue() & 1, (((Integer) obj2).intValue() & 3) != 2)) {
                    AnnotatedText header = SettingsDefaults.boat.getTitle(R.string.route_planner_generate_trip);
                    ResourceImage icon = new ResourceImage(R.drawable.ic_info_outline, 6, null);
                    // Both change checks run before the remembered slot is read, and the handler
                    // is replaced when either check reports a change or the slot holds the empty
                    // sentinel.
                    boolean changedFragment = composer.changedInstance(planner);
                    boolean changedCallback = composer.changed(onDone);
                    Object cachedAction = composer.rememberedValue();
                    if (changedFragment || changedCallback || cachedAction == empty) {
                        // Handler kind 9 runs the generate-trip availability check, which then
                        // creates the kind-11 handler.
                        RoutePlannerActionHandler handler = new RoutePlannerActionHandler(planner, onDone, 9);
                        composer.updateRememberedValue(handler);
                        cachedAction = handler;
                    }
                    // This item has a header and an icon but no description, and its clickable
                    // modifier wraps the remembered handler.
                    ConfigFactory.listItem(
                            null,
                            header,
                            null,
                            icon,
                            null,
                            null,
                            false,
                            false,
                            foundation.ModifierExtensions.clickable(modifier,
                                    false,
                                    null,
                                    (kotlin.jvm.functions.Function0) cachedAction,
                                    15),
                            composer,
                            64,
                            245);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;

            default:
                androidx.compose.runtime.ComposerImpl composer2 = (androidx.compose.runtime.ComposerImpl) obj;
                if (ComposerUtils.shouldExecute(composer2, ((Integer) obj2).intValue() & 1, (((Integer) obj2).intValue() & 3) != 2)) {
                    // The no-go entry adds a description built from add_nogo_desc with no
                    // arguments.
                    AnnotatedText title = AppSettings.instance.getTitle(R.string.add_nogo);
                    AnnotatedText description = new AnnotatedText(R.string.add_nogo_desc, new AnnotatedText[0], 0L, 252);
                    ResourceImage icon2 = new ResourceImage(R.drawable.ic_add_nogo_place, 6, null);
                    boolean changedFragment2 = composer2.changedInstance(planner);
                    boolean changedCallback2 = composer2.changed(onDone);
                    Object cachedAction2 = composer2.rememberedValue();
                    if (changedFragment2 || changedCallback2 || cachedAction2 == empty) {
                        // Handler kind 1 runs the no-go action through its availability check and
                        // calls onDone only if that check returns true.
                        RoutePlannerActionHandler handler2 = new RoutePlannerActionHandler(onDone, planner, 1);
                        composer2.updateRememberedValue(handler2);
                        cachedAction2 = handler2;
                    }
                    ConfigFactory.listItem(
                            null,
                            title,
                            description,
                            icon2,
                            null,
                            null,
                            false,
                            false,
                            foundation.ModifierExtensions.clickable(modifier,
                                    false,
                                    null,
                                    (kotlin.jvm.functions.Function0) cachedAction2,
                                    15),
                            composer2,
                            576,
                            241);
                } else {
                    composer2.skipToGroupEnd();
                }

                return unit;
        }
    }
}
