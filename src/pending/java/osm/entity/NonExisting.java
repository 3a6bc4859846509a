package osm.entity;

import app.status.OsmEntityStatus;

/**
 * Status value for an entity that does not exist. Every instance equals every other and shares one
 * fixed hash code, so INSTANCE and any new object behave the same in sets and maps.
 */
public final class NonExisting extends OsmEntityStatus {
    public static final NonExisting INSTANCE = new NonExisting();

    public NonExisting() {
        super(0);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        return o instanceof NonExisting;
    }

    @Override
    public final int hashCode() {
        return 260836644;
    }

    @Override
    public final String toString() {
        return "NonExisting";
    }
}
