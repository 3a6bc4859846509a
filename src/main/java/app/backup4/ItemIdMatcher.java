/*
 * Predicate over BackupItemState that reports whether the item's id equals the held handler's
 * getRequiredSpace() value, the same match that isItemEnabled uses.
 */
package app.backup4;

import com.dradenia.locus.features.backup.BackupManagerActivity;

import app.backup5.BackupHandler;

import kotlin.jvm.functions.Function1;

public final class ItemIdMatcher implements Function1 {
    public final int kind;
    public final BackupHandler source;

    public ItemIdMatcher(BackupHandler backupHandler, int i) {
        this.kind = i;
        this.source = backupHandler;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
            // Every kind runs this one branch and returns a boxed Boolean. A null item throws at
            // getClass.
            default:
                int i = BackupManagerActivity.$stable;
                BackupItemState backupItemState = (BackupItemState) obj;
                backupItemState.getClass();
                return Boolean.valueOf(backupItemState.itemId == this.source.getRequiredSpace());
        }
    }
}
