/*
 * Chooser option for a section header, identified only by an integer title resource id. Equality
 * and hash use that id alone.
 */
package app.crs3;

import v1.HashUtils;

public final class HeaderItem implements CrsOption {
    public final int titleRes;

    public HeaderItem(int titleRes) {
        this.titleRes = titleRes;
    }

    @Override
    public final boolean equals(Object obj) {
        // Two separate headers with the same titleRes compare equal, so they are interchangeable
        // in sets and maps.
        return this == obj || ((obj instanceof HeaderItem) && this.titleRes == ((HeaderItem) obj).titleRes);
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.titleRes);
    }

    @Override
    public final String toString() {
        return HashUtils.format(this.titleRes, "Header(titleRes=", ")");
    }
}
