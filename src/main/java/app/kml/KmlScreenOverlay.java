/*
 * An overlay fixed to the screen rather than the map, positioned by its overlayXY and screenXY hot
 * spots, which KmlTagParser kind 1 fills in.
 */
package app.kml;

import app.kml.KmlParseContext;

import app.spatial.NearestCollector;

public final class KmlScreenOverlay extends KmlOverlay {

    public NearestCollector overlayXY;

    public NearestCollector screenXY;

    public KmlScreenOverlay(KmlParseContext event, Placemark parent) {
        super(event, parent);
    }
}
