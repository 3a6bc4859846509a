/*
 * Handles a Boolean change for one backup item by adding a BackupItemState, built from the item's
 * required space and that Boolean, to a list held in a MutableState. Which constructor is used
 * sets the mode. Mode 0 builds an ArrayList from the current value, runs a helper with an
 * ItemIdMatcher using 1, appends the new entry, and stores the list with setValue. Mode 1 runs a
 * helper with an ItemIdMatcher using 0 on the SnapshotStateList held in the state and appends to
 * it in place, with no setValue.
 */
package app.backup4;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import app.backup5.BackupHandler;

import com.dradenia.locus.features.backup.BackupManagerActivity;

import androidx.compose.runtime.MutableState;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BackupFileListUpdater implements Function1 {
    public final int mode;
    public final MutableState listState;
    public final BackupHandler item;

    public BackupFileListUpdater(MutableState listState, BackupHandler item) {
        this.mode = 0;
        this.listState = listState;
        this.item = item;
    }

    /**
     * Item-first argument order selects mode 1, the in-place variant, so listState must hold a
     * SnapshotStateList there.
     */
    public BackupFileListUpdater(BackupHandler item, MutableState listState) {
        this.mode = 1;
        this.item = item;
        this.listState = listState;
    }

    @Override
    public final Object invoke(Object p1) {
        int mode = this.mode;
        Unit unit = Unit.INSTANCE;
        MutableState listState = this.listState;
        BackupHandler item = this.item;
        // p1 must be a non-null Boolean; it becomes the new entry's flag.
        boolean flag = (Boolean) p1;
        switch ( mode ) {
            case 0 : {
                int defaultFlags = BackupManagerActivity.$stable;
                ArrayList collection = fk0.q_2.x1( (Collection) listState.getValue() );
                fk0.v_2.v0(
                    collection,
                    new ItemIdMatcher(
                        item,
                        1
                    ),
                    true
                );
                collection.add(
                    new BackupItemState(
                        item.getRequiredSpace(),
                        flag
                    )
                );
                listState.setValue( (Object) collection );
                return unit;
            }
            default : {
                int defaultFlags = BackupManagerActivity.$stable;
                fk0.v_2.w0(
                    (SnapshotStateList) listState.getValue(),
                    new ItemIdMatcher(
                        item,
                        0
                    )
                );
                ((SnapshotStateList) listState.getValue()).add(
                    new BackupItemState(
                        item.getRequiredSpace(),
                        flag
                    )
                );
                return unit;
            }
        }
    }
}
