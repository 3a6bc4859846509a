/*
 * Zero-argument action that turns a location into share text and hands it, with the stored
 * callback and state, to ShareTextMessageFragment.appendLocationText. Variant 0 writes the
 * coordinates in the user's preferred coordinate format, and any other variant writes a geo URI.
 */
package app.share2;

import androidx.compose.runtime.State;
import app.geo.GeoIntent;
import app.geo.IntentUriHandler;
import app.locus.ui.CoordinateFormat;
import app.locus.ui.CoordinateFormats;
import app.coordprefs.CoordPrefs;
import app.values.Unit2;
import kotlin.jvm.functions.Function0;
import locus.api.objects.extra.Location;

public final class CoordinateShareSupplier implements Function0 {
    /**
     * 0 selects formatted coordinates; every other value selects the geo URI branch.
     */
    public final int variant;
    public final Location location;
    public final ShareTextMessageFragment owner;
    public final Function0 callback;
    public final State onResult;

    public CoordinateShareSupplier(Location location, ShareTextMessageFragment shareTextMessageFragment, Function0 function0, State composeState, int i) {
        this.variant = i;
        this.location = location;
        this.owner = shareTextMessageFragment;
        this.callback = function0;
        this.onResult = composeState;
    }

    @Override // lambda.function.Function0
    public final Object invoke() {
        int variant = this.variant;
        Unit2 unit = Unit2.INSTANCE;
        State composeState = this.onResult;
        Function0 callback = this.callback;
        ShareTextMessageFragment owner = this.owner;
        Location location = this.location;
        switch (variant) {
            case 0:
                double d = location.Z;
                double d2 = location.E0;
                CoordinateFormat format = CoordinateFormats.getFormat(((Number) CoordPrefs.coordinateFormat().getValue()).intValue());
                // If the preference value matches no known format, format 501 is used instead;
                // getClass() then throws if that lookup also returns null.
                if (format == null) {
                    format = CoordinateFormats.getFormat(501);
                    format.getClass();
                }
                // E0 (longitude) is passed before Z (latitude), the same order
                // ShareLocationViewModel uses when it formats coordinates.
                ShareTextMessageFragment.appendLocationText(owner, callback, composeState, format.format(d2, d, false).toString());
                return unit;
            default:
                // The GeoIntent is built from E0 then Z with no extra fields, and only the
                // resulting URI string is appended.
                ShareTextMessageFragment.appendLocationText(owner, callback, composeState, IntentUriHandler.toGeoUri(new GeoIntent(location.E0, location.Z, null, null)));
                return unit;
        }
    }
}
