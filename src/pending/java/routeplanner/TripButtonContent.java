package routeplanner;

import appsettings.AppSettings;
import app.ranking.SettingsDefaults;
import listitems.ConfigFactory;
import weltatra.android.locus.R;
import app.ui6.AnnotatedText;
import app.ui6.ResourceImage;

/**
 * Row content for the route planner menu. Kind 0 renders the "generate trip" item and every other
 * kind renders the "add no-go" item. RoutePlannerContent passes only 0 and 1.
 */
public final class TripButtonContent implements uk0.n_2 {

    public final int kind;
    public final RoutePlannerMenuFragment fragment;
    public final uk0.a_2 onDone;

    public TripButtonContent(RoutePlannerMenuFragment routePlannerMenuFragment, uk0.a_2 onDone, int kind) {
        this.kind = kind;
        this.fragment = routePlannerMenuFragment;
        this.onDone = onDone;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {

        final int code = this.kind;
        final ek0.z_2 unit = ek0.z_2.a;
        final g3.d_2 empty = g3.k_2.a;
        final w3.l_2 modifier = w3.l_2.b;
        final uk0.a_2 onDone = this.onDone;
        final RoutePlannerMenuFragment planner = this.fragment;

        switch (code) {
            case 0:
                g3.i0_2 composer = (g3.i0_2) obj;
                // Bit 0 of obj2, and whether its low two bits differ from 2, are passed to R. When
                // R returns false, nothing is built and U runs instead.
                if (composer.R(((Integer) obj2).intValue() & 1, (((Integer) obj2).intValue() & 3) != 2)) {
                    AnnotatedText header = SettingsDefaults.boat.getTitle(R.string.route_planner_generate_trip);
                    ResourceImage icon = new ResourceImage(R.drawable.ic_info_outline, 6, null);
                    boolean changedFragment = composer.i(planner);
                    boolean changedCallback = composer.g(onDone);
                    Object cachedAction = composer.O();
                    // The stored click action is reused across calls. It is rebuilt only when
                    // planner or onDone changed, or when the stored value is `empty`, so listItem
                    // does not get a new action object on every pass.
                    if (changedFragment || changedCallback || cachedAction == empty) {
                        // Kind 9 sends the click through the "route_planner_generate_trip"
                        // availability check before the trip generator opens.
                        RoutePlannerActionHandler handler = new RoutePlannerActionHandler(planner, onDone, 9);
                        composer.m0(handler);
                        cachedAction = handler;
                    }
                    // This item has no description, unlike the no-go item below.
                    ConfigFactory.listItem(
                            null,
                            header,
                            null,
                            icon,
                            null,
                            null,
                            false,
                            false,
                            x1.l_2.m(modifier,
                                    false,
                                    null,
                                    (uk0.a_2) cachedAction,
                                    15),
                            composer,
                            64,
                            245);
                } else {
                    composer.U();
                }
                return unit;

            default:
                g3.i0_2 composer2 = (g3.i0_2) obj;
                if (composer2.R(((Integer) obj2).intValue() & 1, (((Integer) obj2).intValue() & 3) != 2)) {
                    AnnotatedText title = AppSettings.instance.getTitle(R.string.add_nogo);
                    AnnotatedText description = new AnnotatedText(R.string.add_nogo_desc, new AnnotatedText[0], 0L, 252);
                    ResourceImage icon2 = new ResourceImage(R.drawable.ic_add_nogo_place, 6, null);
                    boolean changedFragment2 = composer2.i(planner);
                    boolean changedCallback2 = composer2.g(onDone);
                    Object cachedAction2 = composer2.O();
                    if (changedFragment2 || changedCallback2 || cachedAction2 == empty) {
                        // Kind 1 starts the no-go flow only if the feature check passes. onDone
                        // runs only in that case.
                        RoutePlannerActionHandler handler2 = new RoutePlannerActionHandler(onDone, planner, 1);
                        composer2.m0(handler2);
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
                            x1.l_2.m(modifier,
                                    false,
                                    null,
                                    (uk0.a_2) cachedAction2,
                                    15),
                            composer2,
                            576,
                            241);
                } else {
                    composer2.U();
                }

                return unit;
        }
    }
}
