/*
 * Point record with position, elevation, a single category and a weight. Equality and hashing
 * depend only on the point id.
 */
package app.dto;

public final class PoiStage0 {
    public final long pointId;
    public final double lat;
    public final double lon;
    public final double elev;
    public final int category;
    public final int weight;

    public PoiStage0(long pointId, double lat, double lon, double elev, int category, int weight) {
        this.pointId = pointId;
        this.lat = lat;
        this.lon = lon;
        this.elev = elev;
        this.category = category;
        this.weight = weight;
    }

    /**
     * Only pointId is compared, so two records with the same id and different coordinates or
     * category are equal.
     */
    public boolean equals(Object obj) {
        return this == obj
                || obj != null
                && this.getClass() == obj.getClass()
                && pointId == ((PoiStage0) obj).pointId;
    }

    /**
     * Hashes only pointId, which matches equals.
     */
    public int hashCode() {
        return Long.hashCode(this.pointId);
    }

    public String toString() {
        return "PoiDTOStage0(pointId=" + this.pointId + ", lat=" + this.lat + ", lon=" + this.lon
                + ", elev=" + this.elev + ", category=" + this.category + ", weight=" + this.weight + ")";
    }
}
