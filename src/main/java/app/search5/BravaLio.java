/*
 * Value type for a search request aimed at one point and category: equality, hashing and the text
 * form all use pointId and category only.
 */
package app.search5;


public final class BravaLio extends AboveMapSearchRequest {
    public final SearchCategory category;
    public final long pointId;

    public BravaLio(long pointId, SearchCategory category) {
        super("");
        this.pointId = pointId;
        this.category = category;
    }

    @Override
    public final boolean equals(Object object) {
        boolean equal;
        if (this != object) {
            if (object instanceof BravaLio) {
                BravaLio other = (BravaLio)object;
                // category must not be null, here or in hashCode, since both call methods on it.
                if (this.pointId == other.pointId && this.category.equals(other.category)) {
                    equal = true;
                    return equal;
                }
            }

            equal = false;
        } else {
            equal = true;
        }

        return equal;
    }

    @Override
    public final int hashCode() {
        int idHash = Long.hashCode(this.pointId);
        int categoryHash = this.category.hashCode();
        // Example: pointId 5 gives Long.hashCode 5, so the hash is 155 plus the category's hash.
        return idHash * 31 + categoryHash;
    }

    @Override
    public final String toString() {
        return "BravaLio(pointId=" + this.pointId + ", category=" + this.category + ')';
    }
}
