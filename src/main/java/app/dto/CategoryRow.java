/*
 * Immutable pair of a point id and one category code, with equality and hashing on both fields.
 */
package app.dto;

public final class CategoryRow {

    public final long pointId;
    public final int pointCategory;

    public CategoryRow(long pointId, int pointCategory) {
        this.pointId = pointId;
        this.pointCategory = pointCategory;
    }

    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof CategoryRow)) return false;
        CategoryRow that = (CategoryRow) obj;
        // Two rows are equal only when both the id and the category match.
        return this.pointId == that.pointId && this.pointCategory == that.pointCategory;
    }

    public int hashCode() {
        // For example, pointId 2 and category 3 give 2 * 31 + 3 = 65.
        return Integer.hashCode(pointCategory) + Long.hashCode(pointId) * 31;
    }

    public String toString() {
        return "CategoryRowDTO(pointId=" + pointId + ", pointCategory=" + pointCategory + ")";
    }
}
