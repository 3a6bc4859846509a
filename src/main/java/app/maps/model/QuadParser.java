package app.maps.model;

import app.convert.LooseValueParser;
import app.kml.KmlGroundOverlay;
import app.xml.XmlReader;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Child-tag handler of a KML gx:LatLonQuad element, for XmlReader.parseEachChild. Its
 * "coordinates" child holds four "lon,lat[,alt]" tuples separated by whitespace (KML order:
 * lower-left, lower-right, upper-right, upper-left); they are stored in the overlay's quadCoords as
 * eight floats, lon then lat for each corner in document order. Any other child tag is skipped.
 * A coordinates text with fewer than four tuples throws, so the caller logs the quad as malformed.
 */
public final class QuadParser implements Function2<Object, Object, Object> {

    public final KmlGroundOverlay overlay;

    /** Variant requested by the caller; the KML parser passes 1 (ground-overlay quad). */
    public final int kind;

    public QuadParser(KmlGroundOverlay overlay, int kind) {
        this.overlay = overlay;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object reader, Object tag) {
        XmlReader xml = (XmlReader) reader;
        String name = (String) tag;
        if (name.equalsIgnoreCase("coordinates")) {
            String text = xml.readText().trim();
            String[] tuples = text.split("\\s+");
            if (tuples.length < 4) {
                throw new IllegalArgumentException("gx:LatLonQuad needs four coordinates, found: " + text);
            }
            float[] coords = new float[8];
            for (int i = 0; i < 4; i++) {
                String[] parts = tuples[i].split(",");
                if (parts.length < 2) {
                    throw new IllegalArgumentException("Invalid gx:LatLonQuad coordinate: " + tuples[i]);
                }
                coords[i * 2] = LooseValueParser.parseFloatOrZero(parts[0].trim());
                coords[i * 2 + 1] = LooseValueParser.parseFloatOrZero(parts[1].trim());
            }
            overlay.quadCoords = coords;
        }
        return Unit.INSTANCE;
    }
}
