package app.backup4;

import com.dradenia.locus.features.backup.BackupManagerActivity;

import app.values.Unit;

import g3.ComposerImpl;
import g3.Composer;
import g3.a1_2;

import lambda.function.Function2;

public final class BackupActionComposable implements Function2 {
    public final int kind;
    public final BackupManagerActivity activity;
    public final a1_2 layers;

    /**
     * This overload ignores i and always sets kind 2. The byte overload is the one that picks the
     * kind.
     */
    public BackupActionComposable(BackupManagerActivity backupManagerActivity, a1_2 mutableState, int i) {
        this.kind = 2;
        this.activity = backupManagerActivity;
        this.layers = mutableState;
    }

    public BackupActionComposable(BackupManagerActivity backupManagerActivity, a1_2 mutableState, int i, byte b) {
        this.kind = i;
        this.activity = backupManagerActivity;
        this.layers = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            // Kinds 0 and 1 are identical: the edit button is drawn only when R allows the group
            // to run.
            case 0:
                Composer composer = (Composer) obj;
                int intValue = ((Integer) obj2).intValue();
                int i = BackupManagerActivity.DEFAULT_FLAGS;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (composerImpl.R(intValue & 1, (intValue & 3) != 2)) {
                    this.activity.showEditButton(this.layers, composerImpl, 0);
                } else {
                    composerImpl.U();
                }
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                int intValue2 = ((Integer) obj2).intValue();
                int i2 = BackupManagerActivity.DEFAULT_FLAGS;
                ComposerImpl composerImpl3 = (ComposerImpl) composer2;
                if (composerImpl3.R(intValue2 & 1, (intValue2 & 3) != 2)) {
                    this.activity.showEditButton(this.layers, composerImpl3, 0);
                } else {
                    composerImpl3.U();
                }
                return Unit.INSTANCE;
            default:
                Composer composer3 = (Composer) obj;
                Integer num = (Integer) obj2;
                // This kind rejects a null Integer and ignores its value. It calls showEditButton
                // without the R check, passing g3.r_2.G(1).
                num.getClass();
                int i3 = BackupManagerActivity.DEFAULT_FLAGS;
                this.activity.showEditButton(this.layers, composer3, g3.r_2.G(1));
                return Unit.INSTANCE;
        }
    }
}
