/*
 * Immutable snapshot of the offline address search screen: the current level, whether a search is
 * running, and a version counter. LoadAddressesContinuation derives each new state with copy and
 * raises the version by one, so the new value never equals the one it replaces.
 */
package app.address;

import app.dispatch20.PathUtils;

import v1.HashUtils;

public final class ScreenState {
    public final AddressLevel level;
    public final boolean searching;
    public final long version;

    public ScreenState(AddressLevel level, boolean searching, long version) {
        super();
        this.level = level;
        this.searching = searching;
        this.version = version;
    }

    // bits of mask select the values taken over from state: 1 level, 2 searching, 4 version
    public static ScreenState copy(ScreenState state, AddressLevel level, boolean searching, long version, int mask) {
        // Example: copy(s, null, false, 0, 5) keeps s.level and s.version and sets searching to
        // false; with mask 3 only the version argument is taken.
        if ((mask & 1) != 0) {
            level = state.level;
        }

        boolean newSearching = (mask & 2) != 0 ? state.searching : searching;
        long newVersion = (mask & 4) != 0 ? state.version : version;
        // Arguments whose bit is set are ignored, so callers pass placeholders such as null or 0L
        // for them.
        return new ScreenState(level, newSearching, newVersion);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ScreenState)) {
            return false;
        } else {
            ScreenState state = (ScreenState) other;
            if (this.level != state.level) {
                return false;
            } else if (this.searching != state.searching) {
                return false;
            } else {
                return this.version == state.version;
            }
        }
    }

    @Override
    public final int hashCode() {
        // The hash covers all three fields, matching equals.
        int hash = HashUtils.combine(this.level.hashCode() * 31, 31, this.searching);
        return Long.hashCode(this.version) + hash;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("ScreenState(level=").append(this.level).append(", isSearching=")
                .append(this.searching).append(", version=");
        return PathUtils.appendLong(this.version, ")", builder);
    }
}
