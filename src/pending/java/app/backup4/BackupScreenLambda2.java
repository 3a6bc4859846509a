/*
 * Compose content lambda that calls one of five activity renderers chosen by the action id: 0 for
 * the restore card, 1 for the manual backup button, 2 for the automatic backup button, 3 for the
 * migrate card, and any other id for the automatic backup settings. Each call passes the composer
 * and the captured flags, with bit 0 set, through updateChangedFlags.
 */
package app.backup4;

import runtime.ComposerUtils;
import com.dradenia.locus.features.backup.BackupManagerActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class BackupScreenLambda2 implements Function2 {
    public final int actionId;
    public final BackupManagerActivity activity;
    /**
     * Changed mask captured at construction; for example, 0 becomes 1 before updateChangedFlags.
     * The incoming Integer is only checked for null.
     */
    public final int flags;

    public BackupScreenLambda2(BackupManagerActivity activity, int flags, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int action = this.actionId;
        Unit unit = Unit.INSTANCE;
        int flags = this.flags;
        BackupManagerActivity activity = this.activity;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) p1;
        ((Integer) p2).getClass();
        int defaultFlags = BackupManagerActivity.$stable;
        switch ( action ) {
            case 0 : {
                int a = flags | 0x1;
                activity.showRestoreCard( composer, ComposerUtils.updateChangedFlags( a ) );
                return unit;
            }
            case 1 : {
                int a0 = flags | 0x1;
                activity.showManualBackupButton( composer, ComposerUtils.updateChangedFlags( a0 ) );
                return unit;
            }
            case 2 : {
                int a1 = flags | 0x1;
                activity.showAutomaticBackupButton( composer, ComposerUtils.updateChangedFlags( a1 ) );
                return unit;
            }
            case 3 : {
                int a2 = flags | 0x1;
                activity.showMigrateCard( composer, ComposerUtils.updateChangedFlags( a2 ) );
                return unit;
            }
            default : {
                int a3 = flags | 0x1;
                activity.showAutomaticBackupSettings( composer, ComposerUtils.updateChangedFlags( a3 ) );
                return unit;
            }
        }
    }
}
