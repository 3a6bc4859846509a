/*
 * Immutable pair of a backup item id and its enabled flag, with equality, hashing and text all
 * built from both fields.
 */
package app.backup4;

public final class BackupItemState {
    public final long itemId;
    public final boolean enabled;

    public BackupItemState(long itemId, boolean enabled) {
        this.itemId = itemId;
        this.enabled = enabled;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BackupItemState)) {
            return false;
        }
        BackupItemState backupItemState = (BackupItemState)other;
        // Ids are compared first, and a differing id ends the check before enabled is read.
        if (this.itemId != backupItemState.itemId) {
            return false;
        }
        return this.enabled == backupItemState.enabled;
    }

    @Override
    public final int hashCode() {
        // Example: itemId 5 with enabled true gives 5*31 + 1231 = 1386, so equal states hash
        // alike.
        return Long.hashCode(this.itemId) * 31 + Boolean.hashCode(this.enabled);
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("BackupItemState(itemId=");
        stringBuilder.append(this.itemId);
        stringBuilder.append(", enabled=");
        stringBuilder.append(this.enabled);
        stringBuilder.append(')');
        // That same state prints as BackupItemState(itemId=5, enabled=true).
        return stringBuilder.toString();
    }
}
