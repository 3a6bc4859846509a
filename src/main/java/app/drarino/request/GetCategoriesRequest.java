/*
 * Wraps a list of categories as a request value whose source is fixed at OFFLINE rather than
 * stored in a field.
 */
package app.drarino.request;

import java.util.List;

public final class GetCategoriesRequest {

    /**
     * Must be non-null, because equals and hashCode call methods on it.
     */
    public final List categories;

    public GetCategoriesRequest(List categories) {
        this.categories = categories;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof GetCategoriesRequest) {
            // The source is left out because it is the same constant for every instance.
            return this.categories.equals(((GetCategoriesRequest) other).categories);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Follows BravaLioRequest's hash layout, with OFFLINE as the constant source term, so only
        // the list varies.
        return categories.hashCode() + (BravaLioSource.OFFLINE.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "GetCategoriesRequest(source=" + BravaLioSource.OFFLINE +
                ", categories=" + categories + ")";
    }
}
