/*
 * Holds two point lists, the points and the highlighted points, together with an online flag as an
 * immutable value. Equality, hashing and text form all cover the three fields.
 */
package app.drarino.request;

import app.dialog.MiscUtilsKt;
import strings.StringUtils;

import java.util.List;

public final class DataResponse {

    /**
     * Both lists must be non-null, because equals and hashCode call methods on them directly.
     */
    public final List points;
    public final List highlightedPoints;
    public final boolean online;

    public DataResponse(List points, List highlightedPoints, boolean online) {
        this.points = points;
        this.highlightedPoints = highlightedPoints;
        this.online = online;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof DataResponse) {
            DataResponse otherResponse = (DataResponse) other;
            // List.equals compares elements in order, so responses with the same points in a
            // different order are unequal.
            return this.points.equals(otherResponse.points) &&
                   this.highlightedPoints.equals(otherResponse.highlightedPoints) &&
                   this.online == otherResponse.online;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Combines 31 times the points hash with the highlighted list through hashWithList, then
        // adds the flag's hash (1231 for true, 1237 for false).
        return Boolean.hashCode(online) +
               MiscUtilsKt.hashWithList(31 * points.hashCode(), 31, highlightedPoints);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("DataResponse(points=");
        sb.append(points);
        sb.append(", highlightedPoints=");
        sb.append(highlightedPoints);
        sb.append(", online=");
        return StringUtils.appendBoolean(")", sb, online);
    }
}
