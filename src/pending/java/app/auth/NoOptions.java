/*
 * Options object with no settings, shared through instance. Any NoOptions equals any other, and
 * hashCode returns a constant computed from a fixed array of false and null entries, so every
 * instance hashes alike and equality and hashing stay consistent.
 */
package app.auth;

import java.util.Arrays;

public final class NoOptions implements com.google.android.gms.common.api.b_2 {
    public static final NoOptions instance = new NoOptions();

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (obj instanceof NoOptions) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        Boolean bool = Boolean.FALSE;
        Object[] objArr = {bool, bool, null, bool, bool, null, null, null, null};
        return Arrays.hashCode(objArr);
    }
}
