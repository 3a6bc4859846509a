/*
 * Formats, parses and renders coordinate pairs in the style chosen by its CoordinateFormat2.
 * renderLabel is a Compose function. For SIGNED_DD it builds two decimal text fields itself and
 * passes them to CoordinatePairInput; for every other format it delegates to LatLonInput.
 * parseCoordinates goes through GeoHelper.parseLocation, and formatCoordinates and
 * projectToDisplay go through GeoHelper's latitude and longitude formatters. The arrays exchanged
 * by these methods hold longitude at index 0 and latitude at index 1, which is how
 * formatCoordinates reads them.
 */
package app.coordinate;

import runtime.ComposerUtils;
import app.compose4.CoordinateInputKt;
import app.context.FormatUtils;
import app.dispatch20.PathUtils;
import app.library.compose.StoreScreenLambda;
import app.map.util.GeoHelper;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.ScopeUpdateScope;
import locus.api.objects.extra.Location;

import java.util.regex.Pattern;

public final class CoordinateFormatter2 extends FormatRenderer {
    public static final Pattern ddPattern = Pattern.compile("([NS])?\\s*([+-]?\\d+.\\d+)\\s*[\u00b0]?\\s*([NS])?[,\\s]+([EW])?\\s*([+-]?\\d+.\\d+)\\s*[\u00b0]?\\s*([EW])?([,?\\s]+(\\d+([.,]\\d+)*)?\\s*[Mm])?");
    public static final Pattern dmmPattern = Pattern.compile("([NS])?\\s*(\\d+)[\u00b0\\s]+(\\d+.\\d+)[']?([NS])?[,\\s]+([EW])?\\s*(\\d+)[\u00b0\\s]+(\\d+.\\d+)[']?([EW])?([,?\\s]+(\\d+([.,]\\d+)*)?\\s*[Mm])?");
    public static final Pattern dmsPattern = Pattern.compile("([NS])?\\s*(\\d+)\u00b0\\s*(\\d+)'\\s*(\\d+.?\\d*)['\"]{1,2}\\s*([NS])?\\s*[,]?\\s*([EW])?\\s*(\\d+)\u00b0\\s*(\\d+)'\\s*(\\d+.?\\d*)['\"]{1,2}\\s*([EW])?([,?\\s]+(\\d+([.,]\\d+)*)?\\s*[Mm])?");
    /**
     * Fixed at construction; it selects both the input widget in renderLabel and the text style in
     * formatCoordinates.
     */
    public final CoordinateFormat2 format;

    public CoordinateFormatter2(CoordinateFormat2 format) {
        this.format = format;
    }

    @Override
    public final void renderLabel(double d0, double d1, boolean flipAxes, kotlin.jvm.functions.Function1 onChange, androidx.compose.runtime.Composer composer, int changed) {
        // Throws NullPointerException at once if onChange is null, before any group is opened on
        // the composer.
        onChange.getClass();
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(-733115300);
        // Change flags for each parameter, used to skip recomposition when nothing changed
        int dirty = changed | (composerImpl.changed(d0) ? 4 : 2) | (composerImpl.changed(d1) ? 32 : 16) | (composerImpl.changed(flipAxes) ? 256 : 128) | (composerImpl.changedInstance(onChange) ? 2048 : 1024) | (composerImpl.changed(this) ? 16384 : 8192);
        // The body runs only when shouldExecute reports that an input changed or the group must be
        // composed; otherwise skipToGroupEnd keeps the previous output.
        if (ComposerUtils.shouldExecute(composerImpl, dirty & 1, (dirty & 9363) != 9362)) {
            // The two branches open distinct replace groups, so switching format swaps the whole
            // subtree instead of reusing the slots of the other branch.
            if (this.format == CoordinateFormat2.SIGNED_DD) {
                composerImpl.startReplaceGroup(-328963810);
                FormatUtils formatUtils = FormatUtils.INSTANCE;
                int i = 6;
                // d1 becomes the longitude text and d0 the latitude text, in the order
                // CoordinatePairInput receives them below.
                String longitudeText = FormatUtils.formatDecimalEnglish(2, i, d1);
                String latitudeText = FormatUtils.formatDecimalEnglish(3, i, d0);
                // The Function2 handler is created only on the first composition, when the
                // remembered slot is still empty. It is then reused, so the child receives the
                // same instance on every recomposition.
                Object value = composerImpl.rememberedValue();
                if (value == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                    value = new StoreScreenLambda(21, (byte) 0);
                    composerImpl.updateRememberedValue(value);
                }
                kotlin.jvm.functions.Function2 handler = (kotlin.jvm.functions.Function2) value;
                CoordinateInputKt.CoordinatePairInput(GridProjection.LATITUDE_FORMAT, GridProjection.LONGITUDE_FORMAT, "\u00b0", "\u00b0", true, longitudeText, latitudeText, flipAxes, onChange, handler, composerImpl, (dirty << 15 & 29360128) | 805334454 | (dirty << 15 & 234881024));
                composerImpl.endReplaceGroup();
            } else {
                composerImpl.startReplaceGroup(-328208929);
                CoordinateInputKt.LatLonInput(this.format, d0, d1, flipAxes, onChange, composerImpl, (dirty << 3) & 65520);
                composerImpl.endReplaceGroup();
            }
        } else {
            composerImpl.skipToGroupEnd();
        }
        // endRestartGroup returns a scope only when this group can be recomposed on its own. The
        // callback then calls renderLabel again with the same arguments and the caller's original
        // changed flags, not the computed dirty value.
        ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new ProjectionCallback(this, d0, d1, flipAxes, onChange, changed, 3));
        }
    }

    @Override
    public final Object projectToDisplay(double[] ds) {
        // The plain text form is latitude and longitude joined by a comma and a space.
        return formatCoordinates(ds, false);
    }

    @Override
    public final double[] parseCoordinates(String str) {
        // The two values are returned in the index order formatCoordinates reads: location.E0 at
        // index 0 and location.Z at index 1.
        Location location = GeoHelper.parseLocation(str);
        if (location != null) {
            return new double[]{location.E0, location.Z};
        }
        // Text that GeoHelper cannot parse is reported through ThrowHelpers.illegalArgument, with
        // the input appended to the message.
        util.ThrowHelpers.illegalArgument("Unrecognized WGS coordinate: ".concat(str));
        return null;
    }

    /**
     * coords needs at least two elements. Index 1 is formatted as latitude and index 0 as
     * longitude, each with 4 passed to GeoHelper. With withLabels false the result is "<lat>,
     * <lon>"; with true the two parts are joined by an HTML line break instead.
     */
    public final String formatCoordinates(double[] coords, boolean withLabels) {
        String sep = withLabels ? "<br />" : ", ";
        double lat = coords[1];
        CoordinateFormat2 format = this.format;
        return PathUtils.concat(GeoHelper.formatLatitudeDefault(lat, 4, format), sep, GeoHelper.formatLongitudeDefault(coords[0], 4, format));
    }
}
