package app.chart.track;

import app.lorlevik.LorleVikActions;
import app.lorlevik.RouteProfileSettings;
import app.lorlevik.TurnActionMapper;
import app.entries.EntryKey;
import app.routing.RouteParser;
import app.text.TextProvider;
import app.vehicle.VehicleProfile;

/**
 * Kinds 6 and 7 of {@link ComposeSemanticsLambda}: no site in the program builds them, and the
 * classes they name (app.routing.RouteParser, app.vehicle.VehicleProfile, app.entries.EntryKey) are
 * declared nowhere. Moved here unchanged; this file stays out of the build.
 */
final class ComposeSemanticsLambdaUnresolved {
    public final int kind = 6;

    public final Object invoke(Object p1, Object p2) {
        switch (this.kind) {
            case 6:
                // The mapper names a method taking two ints and returning a PointRteAction, which
                // the parser uses for turn actions.
                return RouteParser.parse((String) p1, (VehicleProfile) p2,
                        new TurnActionMapper(2, RouteProfileSettings.profileSetup, LorleVikActions.class, "mapRteActionLorleVik",
                        "mapRteActionLorleVik(II)Llocus/api/objects/extra/PointRteAction;", 0, 0));
            case 7:
                // This compares identity, not equals, so two equal but separate keys give false.
                return Boolean.valueOf((EntryKey) p1 == (EntryKey) p2);
        }
    }
}
