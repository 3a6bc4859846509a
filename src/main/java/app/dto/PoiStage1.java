/*
 * Point record like the single-category form but with a list of categories. Equality and hashing
 * depend only on the point id.
 */
package app.dto;

import java.util.List;

public final class PoiStage1 {
    public final long pointId;
    public final double lat;
    public final double lon;
    public final double elev;
    /**
     * Not final, unlike the other fields, so the whole list can be replaced after construction.
     */
    public List categories;
    public final int weight;

    public PoiStage1(long pointId, double lat, double lon, double elev, List categories, int weight) {
        this.pointId = pointId;
        this.lat = lat;
        this.lon = lon;
        this.elev = elev;
        this.categories = categories;
        this.weight = weight;
    }

    /**
     * Only pointId is compared, so the categories list and coordinates do not affect equality.
     */
    public boolean equals(Object obj) {
        return this == obj
                || obj != null
                && this.getClass() == obj.getClass()
                && pointId == ((PoiStage1) obj).pointId;
    }

    /**
     * Hashes only pointId, which matches equals.
     */
    public int hashCode() {
        return Long.hashCode(this.pointId);
    }

    public String toString() {
        return "PoiDTOStage1(pointId=" + this.pointId + ", lat=" + this.lat + ", lon=" + this.lon
                + ", elev=" + this.elev + ", categories=" + this.categories + ", weight=" + this.weight + ")";
    }
}
