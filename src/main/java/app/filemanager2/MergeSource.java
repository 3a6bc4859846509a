/*
 * Pairs a candidate merge directory with its size. Equality and hashing use both fields.
 */
package app.filemanager2;

import app.file.StorageFile;

public final class MergeSource {
    public final StorageFile dir;
    public final long size;

    public MergeSource(StorageFile storageFile, long j) {
        this.dir = storageFile;
        this.size = j;
    }

    public final boolean equals(Object obj) {
        MergeSource mergeSource;
        if (this == obj) {
            return true;
        }
        // Two instances are equal only when dir.equals matches and the sizes are identical, so the
        // same directory with different sizes stays distinct.
        return (obj instanceof MergeSource) && this.dir.equals((mergeSource = (MergeSource) obj).dir) && this.size == mergeSource.size;
    }

    public final int hashCode() {
        // Combines the two hashes the usual way: 31 times the directory's hash plus the size's
        // hash.
        return Long.hashCode(this.size) + (this.dir.hashCode() * 31);
    }

    public final String toString() {
        return "MergeFromDir(dir=" + this.dir + ", size=" + this.size + ")";
    }
}
