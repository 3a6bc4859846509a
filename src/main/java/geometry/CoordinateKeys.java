package geometry;

/**
 * Keys of items that have no id of their own, built from where they are and what they are called.
 */
public final class CoordinateKeys {

    private CoordinateKeys() {
    }

    /**
     * The id of an item at the given coordinates with the given name: the same coordinates and
     * name always give the same id, so an item found again (for example an OSM node loaded once
     * more) keeps its id. The result is never negative, since -1 means "no id" for geo data.
     */
    public static long build(double lat, double lon, String name) {
        long hash = 17L;
        hash = 31L * hash + Double.doubleToLongBits(lat);
        hash = 31L * hash + Double.doubleToLongBits(lon);
        hash = 31L * hash + (name == null ? 0 : name.hashCode());
        return hash & Long.MAX_VALUE;
    }
}
