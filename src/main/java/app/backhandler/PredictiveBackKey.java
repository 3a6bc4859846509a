/*
 * Identifies a predictive back handler by an owner object plus a long key; two keys are equal only
 * when the owners are equal and the numbers match, and the hash combines both.
 */
package app.backhandler;

import app.listeners2.Utils;

public final class PredictiveBackKey extends Object {

    public final Object owner;
    public final long compositeKey;

    public PredictiveBackKey(Object owner, long compositeKey) {
        this.owner = owner;
        this.compositeKey = compositeKey;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof PredictiveBackKey) {
            PredictiveBackKey predictiveBackKey = (PredictiveBackKey) other;
            // The owner must be non-null, since a null owner throws here and in hashCode.
            if (this.owner.equals(predictiveBackKey.owner) && this.compositeKey == predictiveBackKey.compositeKey) {
                return true;
            }
        }
        return false;
    }

    public final int hashCode() {
        return Long.hashCode(this.compositeKey) + (this.owner.hashCode() * 31);
    }

    public final String toString() {
        return "PredictiveBackHandlerInfo(owner=" + this.owner + ", compositeKey=" + this.compositeKey + ")";
    }
}
