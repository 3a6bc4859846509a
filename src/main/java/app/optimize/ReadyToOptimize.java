/*
 * Value-style OptimizeState holding two longs, sizeBytes and estimatedMs. Equality, hashing and
 * the text form all use both fields.
 */
package app.optimize;

import app.dispatch20.PathUtils;
import pointer.PointerUtils;

public final class ReadyToOptimize extends OptimizeState {

    public final long estimatedMs;

    public final long sizeBytes;

    public ReadyToOptimize(long sizeBytes, long estimatedMs) {
        this.sizeBytes = sizeBytes;
        this.estimatedMs = estimatedMs;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ReadyToOptimize)) {
            return false;
        }
        ReadyToOptimize readyToOptimize = (ReadyToOptimize) obj;
        if (this.sizeBytes != readyToOptimize.sizeBytes) {
            return false;
        }
        return this.estimatedMs == readyToOptimize.estimatedMs;
    }

    @Override
    public final int hashCode() {
        // Mixes both fields, as equals needs. For example, sizeBytes 2 and estimatedMs 3 give 31 ×
        // 2 + 3 = 65.
        int hash = Long.hashCode(this.sizeBytes) * 31;
        return Long.hashCode(this.estimatedMs) + hash;
    }

    @Override
    public final String toString() {
        StringBuilder sb = PointerUtils.builderWithLong(this.sizeBytes, "ReadyToOptimize(sizeBytes=", ", estimatedMs=");
        return PathUtils.finish(this.estimatedMs, ")", sb);
    }
}
