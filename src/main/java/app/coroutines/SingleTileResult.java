/*
 * Immutable pair of tile image bytes and a completeness flag, compared by array contents rather
 * than by array identity.
 */
package app.coroutines;

import java.util.Arrays;

public final class SingleTileResult {
    public final byte[] bytes;
    public final boolean complete;

    public SingleTileResult(boolean complete, byte[] bytes) {
        this.bytes = bytes;
        this.complete = complete;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof SingleTileResult) {
                SingleTileResult other = (SingleTileResult) o;
                // Arrays.equals compares element by element and treats two null arrays as equal.
                if (Arrays.equals(bytes, other.bytes) && complete == other.complete) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Arrays.hashCode(bytes), here h, becomes h*31 plus Boolean.hashCode(complete), which is
        // 1231 for true and 1237 for false.
        int hash = Arrays.hashCode(bytes) * 31;
        return Boolean.hashCode(complete) + hash;
    }

    @Override
    public final String toString() {
        // Arrays.toString prints every byte, so large tiles give long strings.
        return "SingleTileResult(bytes=" + Arrays.toString(bytes) + ", complete=" + complete + ")";
    }
}
