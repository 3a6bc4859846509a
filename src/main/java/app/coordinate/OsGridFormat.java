/*
 * Formats longitude/latitude as an OSGB36 grid reference and parses it back, through one lazily
 * created transform from EPSG 4326 to 27700 that both directions share.
 */
package app.coordinate;

import org.locationtech.jts.geom.Coordinate;
import app.listeners2.Utils;
import app.locus.ui.ProjTransformer;
import norsatra.NorsaTra;

public final class OsGridFormat extends FormatRenderer {
    public static final OsGridFormat INSTANCE = new OsGridFormat();
    public static final kotlin.Lazy converter;

    static {
        SwitchProvider switchProvider = new SwitchProvider(1);
        // SwitchProvider mode 1 builds that transform on first use, and later calls reuse it.
        converter = kotlin.LazyKt.lazy(switchProvider);
    }

    @Override
    public final Object projectToDisplay(double[] dArr) {
        double[] forward = ((ProjTransformer) converter.getValue()).forward(dArr);
        return Utils.formatGridReference(NorsaTra.OSGB36, forward[0], forward[1]);
    }

    @Override
    public final double[] parseCoordinates(String str) {
        Coordinate geoPointParseGridReference = Utils.parseGridReference(NorsaTra.OSGB36, str);
        // The parsed grid x and y are inverted back to longitude and latitude.
        return ((ProjTransformer) converter.getValue()).inverse2d(geoPointParseGridReference.x, geoPointParseGridReference.y);
    }
}
