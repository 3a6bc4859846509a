package app.grid;

import org.locationtech.jts.geom.Envelope;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;

import segments.Segment;

/**
 * The grid of the offline router's segments: the files of router/segments4 (GeoHelper.getSegmentFile)
 * are BRouter's ".rd5" segments, each covering a square of 5 x 5 degrees named by its south-west
 * corner, e.g. "E5_N45" (longitude 5..10 E, latitude 45..50 N) or "W10_S5" (longitude 10..5 W,
 * latitude 5..0 S), as BRouter names them.
 *
 * From its caller (SegmentCoverage): it walks an area degree by degree, asks for the segment of
 * each degree and skips the ones already listed, then checks each segment's area.
 */
public final class SegmentGrid {

    /** Size of one segment square [degrees]. */
    public static final int SQUARE_DEGREES = 5;

    private static final GeometryFactory FACTORY = new GeometryFactory();

    private SegmentGrid() {
    }

    /** The segment whose square holds the point at longitude [lon] and latitude [lat] (degrees). */
    public static Segment getGridSquare(int lon, int lat) {
        int west = Math.floorDiv(lon, SQUARE_DEGREES) * SQUARE_DEGREES;
        int south = Math.floorDiv(lat, SQUARE_DEGREES) * SQUARE_DEGREES;
        String name = (west < 0 ? "W" + (-west) : "E" + west) + "_" + (south < 0 ? "S" + (-south) : "N" + south);
        return new Segment(name);
    }

    /**
     * The square a segment covers, x the longitude and y the latitude; an id in another form gives
     * an empty geometry, which covers nothing.
     */
    public static Geometry getArea(Segment segment) {
        String id = segment.getId();
        int split = id.indexOf('_');
        if (split > 1 && split < id.length() - 2) {
            try {
                int west = parseCorner(id.substring(0, split), 'E', 'W');
                int south = parseCorner(id.substring(split + 1), 'N', 'S');
                return FACTORY.toGeometry(new Envelope(west, west + SQUARE_DEGREES, south, south + SQUARE_DEGREES));
            } catch (NumberFormatException e) {
                // not a grid name
            }
        }
        return FACTORY.createPolygon();
    }

    private static int parseCorner(String text, char positive, char negative) {
        char hemisphere = Character.toUpperCase(text.charAt(0));
        int value = Integer.parseInt(text.substring(1));
        if (hemisphere == positive) {
            return value;
        }
        if (hemisphere == negative) {
            return -value;
        }
        throw new NumberFormatException(text);
    }
}
