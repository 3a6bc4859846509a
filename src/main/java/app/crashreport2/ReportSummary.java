/*
 * Value describing a pending report upload: the file count, their total size in bytes, the
 * hasHeapDump flag and the current network status. ReportActionsLambda reads fileCount and network
 * from it to set the Send button's flag.
 */
package app.crashreport2;

import app.dialog.MiscUtilsKt;

import hashing.HashUtils;

public final class ReportSummary {

    public final int fileCount;
    public final long totalSizeBytes;
    public final boolean hasHeapDump;
    public final NetworkStatus network;

    public ReportSummary(int i, long j, boolean z, NetworkStatus networkStatus) {
        this.fileCount = i;
        this.totalSizeBytes = j;
        this.hasHeapDump = z;
        this.network = networkStatus;
    }

    @Override
    public final int hashCode() {
        // fileCount, totalSizeBytes and hasHeapDump are folded through the helpers with multiplier
        // 31, then the network's hash is added, so summaries that are equal under equals share a
        // hash.
        int hash = HashUtils.hashBoolean(MiscUtilsKt.hashWithLong(Integer.hashCode(this.fileCount) * 31, this.totalSizeBytes, 31), 31, this.hasHeapDump);
        return this.network.hashCode() + hash;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof ReportSummary)) {
            return false;
        }
        ReportSummary other = (ReportSummary)object;
        if (this.fileCount != other.fileCount) {
            return false;
        }
        if (this.totalSizeBytes != other.totalSizeBytes) {
            return false;
        }
        if (this.hasHeapDump != other.hasHeapDump) {
            return false;
        }
        // Enum constants are unique, so comparing network by identity is exact.
        if (this.network != other.network) {
            return false;
        }
        return true;
    }

    @Override
    public final String toString() {
        return "Summary(fileCount=" + this.fileCount + ", totalSizeBytes=" + this.totalSizeBytes + ", hasHeapDump=" + this.hasHeapDump + ", network=" + this.network + ")";
    }
}
