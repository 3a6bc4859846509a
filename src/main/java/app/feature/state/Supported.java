/*
 * Wraps a resolved feature group as a feature group state, with value-style equality, hash code
 * and string form.
 */
package app.feature.state;

import androidx.camera.core.featuregroup.impl.ResolvedFeatureGroup;

/** State holding a resolved, supported feature group. */
public final class Supported implements FeatureGroup {

    public final ResolvedFeatureGroup resolvedFeatureGroup;

    public Supported(ResolvedFeatureGroup resolvedFeatureGroup) {
        this.resolvedFeatureGroup = resolvedFeatureGroup;
    }

    @Override public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Supported)) return false;
        Supported that = (Supported) obj;
        // Equality checks for the same resolved group object, not for equal groups. hashCode stays
        // consistent with this, because one object has one hash.
        return this.resolvedFeatureGroup == that.resolvedFeatureGroup;
    }

    @Override public int hashCode() {
        return this.resolvedFeatureGroup.hashCode();
    }

    @Override public String toString() {
        return "Supported(resolvedFeatureGroup=" + this.resolvedFeatureGroup + ')';
    }
}
