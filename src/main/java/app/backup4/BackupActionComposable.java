/*
 * Adapts two-argument composable calls, a Composer plus an Integer of change flags, into calls of
 * BackupManagerActivity.showEditButton with the held state. The kind field picks a branch once, at
 * construction. Kinds 0 and 1 run the same flag-gated call. Any other kind calls showEditButton
 * unconditionally, passing updateChangedFlags(1).
 */
package app.backup4;

import runtime.ComposerUtils;
import com.dradenia.locus.features.backup.BackupManagerActivity;

import kotlin.Unit;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function2;

public final class BackupActionComposable implements Function2 {
    public final int kind;
    public final BackupManagerActivity activity;
    public final MutableState layers;

    public BackupActionComposable(BackupManagerActivity backupManagerActivity, MutableState mutableState, int i) {
        // This constructor always selects the default branch, because its int argument is not
        // stored.
        this.kind = 2;
        this.activity = backupManagerActivity;
        this.layers = mutableState;
    }

    /**
     * The byte argument only distinguishes this overload. Here the int becomes kind, so 0 and 1
     * reach the gated branches.
     */
    public BackupActionComposable(BackupManagerActivity backupManagerActivity, MutableState mutableState, int i, byte b) {
        this.kind = i;
        this.activity = backupManagerActivity;
        this.layers = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                int intValue = ((Integer) obj2).intValue();
                int i = BackupManagerActivity.$stable;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                // The body runs only when shouldExecute agrees, given the low flag bit and whether
                // the low two bits differ from 2. Otherwise skipToGroupEnd moves the composer past
                // this group.
                if (ComposerUtils.shouldExecute(composerImpl, intValue & 1, (intValue & 3) != 2)) {
                    this.activity.showEditButton(this.layers, composerImpl, 0);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                int intValue2 = ((Integer) obj2).intValue();
                int i2 = BackupManagerActivity.$stable;
                ComposerImpl composerImpl3 = (ComposerImpl) composer2;
                if (ComposerUtils.shouldExecute(composerImpl3, intValue2 & 1, (intValue2 & 3) != 2)) {
                    this.activity.showEditButton(this.layers, composerImpl3, 0);
                } else {
                    composerImpl3.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                Composer composer3 = (Composer) obj;
                Integer num = (Integer) obj2;
                // This kind rejects a null Integer and ignores its value. It calls showEditButton
                // without the shouldExecute check, passing updateChangedFlags(1).
                num.getClass();
                int i3 = BackupManagerActivity.$stable;
                this.activity.showEditButton(this.layers, composer3, ComposerUtils.updateChangedFlags(1));
                return Unit.INSTANCE;
        }
    }
}
