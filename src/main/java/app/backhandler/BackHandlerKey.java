/*
 * Immutable key pairing an owner object with a long composite key. Two keys are equal only when
 * the owners are equal by equals() and the longs match, and the hash mixes both values, so keys
 * behave consistently in hash-based collections.
 */
package app.backhandler;

import app.listeners2.Utils;

public final class BackHandlerKey extends Object {
    public final Object owner;
    public final long compositeKey;

    public BackHandlerKey(Object owner, long compositeKey) {
        this.owner = owner;
        this.compositeKey = compositeKey;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof BackHandlerKey) {
            BackHandlerKey that = (BackHandlerKey) other;
            // owner is dereferenced without a check, so a null owner makes equals and hashCode
            // throw NullPointerException.
            return owner.equals(that.owner) && this.compositeKey == that.compositeKey;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.compositeKey) + (this.owner.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "BackHandlerInfo(owner=" + this.owner + ", compositeKey=" + this.compositeKey + ")";
    }
}
