/*
 * Compose content lambda that forwards to one of four activity section renderers chosen by the
 * action id: 0 for automatic backup, 1 for manual backup, 2 for migrate info, and any other id for
 * the backup screen. Each call passes the captured scroll state, the padding values and the
 * composer.
 */
package app.backup4;

import runtime.ComposerUtils;
import com.dradenia.locus.features.backup.BackupManagerActivity;

import androidx.compose.foundation.layout.PaddingValues;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import androidx.compose.foundation.ScrollState;

public final class BackupComposeLambda implements Function2 {
    public final int actionId;
    public final BackupManagerActivity activity;
    public final ScrollState state;
    public final PaddingValues holder;
    /**
     * Caller's changed mask, captured at construction. Every branch sets bit 0 before passing it
     * through updateChangedFlags; for example, 4 becomes 5.
     */
    public final int flags;

    public BackupComposeLambda(BackupManagerActivity activity, ScrollState state, PaddingValues holder, int flags, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
        this.state = state;
        this.holder = holder;
        this.flags = flags;
    }

    @Override
    public final Object invoke(
            Object p1, Object p2
    ) {
        int action = this.actionId;
        Unit unit = Unit.INSTANCE;
        int flags = this.flags;
        PaddingValues holder = this.holder;
        ScrollState state = this.state;
        BackupManagerActivity activity = this.activity;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) p1;
        ((Integer) p2).getClass();
        // The incoming Integer above is only checked for null; its flags are not used.
        int defaultFlags = BackupManagerActivity.$stable;
        switch ( action ) {
            case 0 : {
                int a = flags | 0x1;
                activity.showAutomaticBackupSection( state, holder, composer, ComposerUtils.updateChangedFlags( a ) );
                return unit;
            }
            case 1 : {
                int a0 = flags | 0x1;
                activity.showManualBackupSection( state, holder, composer, ComposerUtils.updateChangedFlags( a0 ) );
                return unit;
            }
            case 2 : {
                int a1 = flags | 0x1;
                activity.showMigrateInfo( state, holder, composer, ComposerUtils.updateChangedFlags( a1 ) );
                return unit;
            }
            default : {
                int a2 = flags | 0x1;
                activity.showBackupScreen( state, holder, composer, ComposerUtils.updateChangedFlags( a2 ) );
                return unit;
            }
        }
    }
}
