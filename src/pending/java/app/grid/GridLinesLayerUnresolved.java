package app.grid;

// Dead reads of GridLinesLayer.drawItem, lines unchanged. Each read a value into a local that
// nothing reads, just before the line's setEndpoints call (the latitude/longitude grid, case 0, and
// the tile borders, case 3); TrackLabelLayer.DEFAULT_STYLE and CoordinateFormatter2.COORDINATE_PATTERN
// are declared nowhere in this code (the grid's labelled line is another version's richer
// TrackLabelLayer, see app/action/ActionDispatcherUnresolved.kt). Neither read has an effect on the
// lines, so they stand here, out of the build, as LorleVikRoutingEngineUnresolved keeps its dead reads.

import app.coordinate.CoordinateFormatter2;
import app.overlay.TrackLabelLayer;

import java.util.regex.Pattern;

final class GridLinesLayerUnresolved {

    // case 0, longitude lines, before and after line.setEndpoints(location1, location3, false):
                            int defaultStyle = TrackLabelLayer.DEFAULT_STYLE;
                            Pattern pattern = CoordinateFormatter2.COORDINATE_PATTERN;

    // case 0, latitude lines, before and after line.setEndpoints(location1, location3, false):
                            int defaultStyle = TrackLabelLayer.DEFAULT_STYLE;
                            Pattern pattern = CoordinateFormatter2.COORDINATE_PATTERN;

    // case 3, tile borders along x, then along y, before line.setEndpoints(topLoc, botLoc, false):
                        int defaultStyle = TrackLabelLayer.DEFAULT_STYLE;
                        int defaultStyle = TrackLabelLayer.DEFAULT_STYLE;
}
