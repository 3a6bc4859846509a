/*
 * Status value for an entity that exists, identified by a descriptor string and a numeric id.
 * Equality and hashing use both fields, so two instances with the same pair are interchangeable as
 * map keys.
 */
package osm.entity;

import app.status.OsmEntityStatus;
import app.text.StringBuilders;

public final class ExistingEntity extends OsmEntityStatus {
    public final String osmEntityDescriptor;
    public final long osmId;

    public ExistingEntity(String osmEntityDescriptor, long osmId) {
        super(0);
        this.osmEntityDescriptor = osmEntityDescriptor;
        this.osmId = osmId;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ExistingEntity)) {
            return false;
        }
        ExistingEntity other = (ExistingEntity) o;
        // osmEntityDescriptor must be non-null here and in hashCode, since both dereference it.
        return osmEntityDescriptor.equals(other.osmEntityDescriptor) && osmId == other.osmId;
    }

    @Override
    public final int hashCode() {
        // Combines the fields as descriptorHash * 31 + Long.hashCode(osmId), which stays
        // consistent with equals.
        int result = osmEntityDescriptor.hashCode() * 31;
        return Long.hashCode(osmId) + result;
    }

    @Override
    public final String toString() {
        // Passes the id, the label text and the descriptor to StringBuilders.build, then appends
        // the closing parenthesis.
        return StringBuilders.build(osmId, "Existing(osmEntityDescriptor=", osmEntityDescriptor, ", osmId=")
                .append(")").toString();
    }
}
