/*
 * Search result row for one point. Identity is the point id alone, and the row has a mutable
 * distance and an initially empty regions list.
 */
package app.dto;

import java.util.ArrayList;
import java.util.List;

public final class FTSRow {
    public final long pointId;
    public final String name;
    public final int language;
    public final double lat;
    public final double lon;
    public final int weight;
    public final List regions;
    public final short origin;
    public double distance;

    public FTSRow(long pointId, String name, int language, double lat, double lon, int weight, short origin) {
        // Throws NullPointerException at construction when name is null.
        name.getClass();
        this.pointId = pointId;
        this.name = name;
        this.language = language;
        this.lat = lat;
        this.lon = lon;
        this.weight = weight;
        // The reference is final, but the list itself can still be added to.
        this.regions = new ArrayList();
        this.origin = origin;
        // Starts at Double.MAX_VALUE, above any real distance, until it is assigned; it is the
        // only non-final field.
        this.distance = Double.MAX_VALUE;
    }

    /**
     * Only pointId is compared, so rows with the same id but different names or distances are
     * equal.
     */
    public boolean equals(Object obj) {
        return this == obj
                || obj != null
                && this.getClass() == obj.getClass()
                && pointId == ((FTSRow) obj).pointId;
    }

    /**
     * Hashes only pointId, which matches equals.
     */
    public int hashCode() {
        return Long.hashCode(this.pointId);
    }

    public String toString() {
        return "FTSRowDTO(pointId=" + this.pointId + ", name=" + this.name + ", language=" + this.language
                + ", lat=" + this.lat + ", lon=" + this.lon + ", weight=" + this.weight
                + ", regions=" + this.regions + ", origin=" + this.origin + ", distance=" + this.distance + ")";
    }
}
