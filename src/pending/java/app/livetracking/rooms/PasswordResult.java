/*
 * Immutable screen state that carries the status of a password operation.
 */
package app.livetracking.rooms;

import app.password.PasswordStatus;

/**
 * <p>
 *     State holding the result of a password operation.
 * </p>
 *
 */
public final class PasswordResult extends ResultState {

    /**
     * Password operation result
     */
    public final PasswordStatus result;

    public PasswordResult(PasswordStatus result) {
        this.result = result;
    }

    @Override
    public final boolean equals(Object obj) {
        // Status values are compared by reference, so two results are equal only when they hold
        // the same PasswordStatus instance.
        if (this == obj) return true;
        if (!(obj instanceof PasswordResult)) return false;
        PasswordResult passwordResult = (PasswordResult) obj;
        return result == passwordResult.result;
    }

    @Override
    public final int hashCode() {
        // A null result makes hashCode throw NullPointerException.
        return result.hashCode();
    }

    @Override
    public final String toString() {
        return "PasswordResult(result=" + result + ")";
    }
}
