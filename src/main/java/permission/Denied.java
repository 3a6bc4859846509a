/*
 * A status value for a permission that is not held, carrying only whether a rationale should be
 * shown; equality and hashing depend on that one flag.
 */
package permission;

import strings.HashUtils;

/**
 * Denied permission status.
 *
 * @param shouldShowRationale Indicates if the app should show additional rationale to the user
 */
public final class Denied implements PermissionStatus {
    public final boolean shouldShowRationale;

    public Denied(boolean shouldShowRationale) {
        this.shouldShowRationale = shouldShowRationale;
    }

    @Override
    public final boolean equals(Object otherObj) {
        if (this == otherObj) {
            return true;
        } else if (!(otherObj instanceof Denied)) {
            return false;
        } else {
            Denied other = (Denied) otherObj;
            // Equal exactly when the flags match, so a structural-equality Compose state treats
            // Denied(true) and Denied(false) as different values.
            return this.shouldShowRationale == other.shouldShowRationale;
        }
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.shouldShowRationale);
    }

    @Override
    public final String toString() {
        return HashUtils.appendAndFinish(new StringBuilder("Denied(shouldShowRationale="), this.shouldShowRationale, ')');
    }
}
