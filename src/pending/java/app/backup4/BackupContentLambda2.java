/*
 * Restore screen content for the backup manager, as a three-argument composable lambda whose mode
 * is the action id. Any id other than 0 draws a fullscreen screen with the RESTORE title and a
 * cross icon whose action is a remembered reference to the activity's finish. Its content is a
 * remembered lambda of this same class with id 0 and the same four states. Id 0 shows a select-all
 * button for the backups the checked file contains, but only while the file state is IdleState and
 * the checked state is ResourceSuccess. It then draws the content menu for the screen held in
 * modeState.
 */
package app.backup4;

import runtime.ComposerUtils;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import app.backup5.BackupHandler;

import com.dradenia.locus.features.backup.BackupFile;
import com.dradenia.locus.features.backup.BackupManagerActivity;

import app.ui6.FullScreenMode;
import app.ui6.ResourceImage;
import components.ScreenComponents;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.State;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import weltatra.android.locus.R;

import app.resource.IdleState;
import app.resource.ResourceSuccess;

public final class BackupContentLambda2 implements kotlin.jvm.functions.Function3 {
    /**
     * 0 draws the inner content; any other value draws the outer screen that wraps it.
     */
    public final int actionId;
    public final BackupManagerActivity activity;
    public final State fileState;
    public final State checkedState;
    public final State selectedState;
    /**
     * modeState must hold a BackupScreen and selectedState a SnapshotStateList, because both are
     * cast when read in id 0.
     */
    public final State modeState;

    public BackupContentLambda2(BackupManagerActivity activity, State fileState, State checkedState,
            State selectedState, State modeState, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
        this.fileState = fileState;
        this.checkedState = checkedState;
        this.selectedState = selectedState;
        this.modeState = modeState;
    }

    @Override
    public final Object invoke(
            Object p1, Object p2, Object p3
    ) {
        int action = this.actionId;
        Unit unit = Unit.INSTANCE;
        boolean flag = false;
        switch ( action ) {
            case 0 : {
                d2.e2_2 state = (d2.e2_2) p1;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) p2;
                int a = (Integer) p3;
                int defaultFlags = BackupManagerActivity.$stable;
                state.getClass();

                // flag is false only when bit 4 is set and bit 0 is clear. For a = 16 the test
                // gives 16, so the body may be skipped; a = 17 gives 17 and a = 0 gives 0, and
                // both force it to run.
                if ( (a & 0x11) != 16 ) {
                    flag = true;
                }

                ComposerImpl composer0 = (ComposerImpl) composer;
                if ( ComposerUtils.shouldExecute(composer0,  a & 0x1, flag ) ) {
                    // Checking both types first is what lets the loop cast checkedState's value to
                    // ResourceSuccess without failing.
                    if ( this.fileState.getValue() instanceof IdleState && this.checkedState.getValue() instanceof ResourceSuccess ) {
                        // Each branch opens its own replace group with a distinct key, and the
                        // empty one keeps the group structure matched when the condition flips.
                        composer0.startReplaceGroup( -1903472546 );
                        Iterable items = this.activity.getViewModel().backups;
                        Collection col0 = new ArrayList();

                        // keep only items that the selected backup file contains
                        for ( Object element : items ) {
                            Object element0 = element;
                            // The backup file is read from checkedState on each pass. A handler is
                            // kept when itemHasBackup is true at the slot BackupFile.indexOfItem
                            // gives it; for example, slot 2 true keeps it and slot 2 false drops
                            // it.
                            BackupFile file = (BackupFile) ((ResourceSuccess) this.checkedState.getValue()).data;
                            BackupHandler backup = (BackupHandler) element;
                            backup.getClass();
                            if ( file.itemHasBackup[ BackupFile.indexOfItem( backup ) ] ) {
                                col0.add( element0 );
                            }
                        }

                        this.activity.showSelectAllButton( (List) col0, (SnapshotStateList) this.selectedState.getValue(), composer0, 0 );
                        composer0.endReplaceGroup();
                    }
                    else {
                        composer0.startReplaceGroup( -1903093912 );
                        composer0.endReplaceGroup();
                    }

                    // Runs in both branches, after the optional select-all button.
                    this.activity.showContentMenu( (BackupScreen) this.modeState.getValue(), composer0, 0 );
                }
                else {
                    composer0.skipToGroupEnd();
                }

                return unit;
            }
            default : {
                d2.x_2 scope = (d2.x_2) p1;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) p2;
                int a = (Integer) p3;
                int defaultFlags = BackupManagerActivity.$stable;
                scope.getClass();
                if ( (a & 0x11) != 16 ) {
                    flag = true;
                }

                ComposerImpl composer1 = (ComposerImpl) composer;
                if ( ComposerUtils.shouldExecute(composer1,  a & 0x1, flag ) ) {
                    ResourceImage image = new ResourceImage( R.drawable.ic_cross_2, 6, null );
                    BackupManagerActivity activity = this.activity;
                    // The finish reference is rebuilt only when i(activity) returns true or O
                    // returns androidx.compose.runtime.Composer.Companion.getEmpty(). Otherwise the stored reference is reused.
                    boolean changed = composer1.changedInstance( activity );
                    Object remembered = composer1.rememberedValue();
                    if ( changed || remembered == androidx.compose.runtime.Composer.Companion.getEmpty() ) {
                        r2.j_2 finishReference = new r2.j_2( 0, activity, BackupManagerActivity.class, "finish", "finish()V", 0, 19 );
                        composer1.updateRememberedValue( finishReference );
                        remembered = finishReference;
                    }

                    // The content lambda is remembered under key 1886255866 with tracking on. Its
                    // instance is therefore reused across recompositions and receives these states
                    // unchanged.
                    ScreenComponents.screen(
                        FullScreenMode.FULLSCREEN,
                        BackupScreen.RESTORE.title,
                        image,
                        (Function0) (bl0.g_2) remembered,
                        androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(1886255866, true, new BackupContentLambda2(
                        activity,
                        this.fileState,
                        this.checkedState,
                        this.selectedState,
                        this.modeState,
                        0
                    ), composer1, 54),
                        0L,
                        0L,
                        null,
                        composer1,
                        24646,
                        224
                    );
                }
                else {
                    composer1.skipToGroupEnd();
                }

                return unit;
            }
        }
    }
}
