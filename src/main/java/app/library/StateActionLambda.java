/*
 * Draws the body of a Compose column for the library's mode sheet. Invoke receives the
 * ColumnScope, the Composer and the change flags, and passes the stored SearchState and the
 * current ActionLevel from stateHolder to the activity. caseIndex 0 shows the settings view; any
 * other value shows the content view.
 */
package app.library;

import runtime.ComposerUtils;
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;

import java.util.UUID;

import app.browse.ActionLevel;

import kotlin.jvm.functions.Function3;

import androidx.compose.foundation.layout.ColumnScope;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.State;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;

public final class StateActionLambda implements Function3 {
    public final int caseIndex;
    public final MyLibraryActivity activity;
    public final SearchState sheet;
    /**
     * Stored as read-only State although the constructor takes a MutableState; it is read on each
     * invoke, so the view follows the latest ActionLevel.
     */
    public final State stateHolder;

    public StateActionLambda(MyLibraryActivity activity, SearchState sheet, MutableState stateHolder, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = activity;
        this.sheet = sheet;
        this.stateHolder = stateHolder;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1, Object arg2) {
        ColumnScope columnScope = (ColumnScope)arg0;
        Composer composer = (Composer)arg1;
        int changed = (Integer)arg2;
        switch (this.caseIndex) {
            case 0: {
                UUID uuid = MyLibraryActivity.folderUuid;
                // getClass() throws NullPointerException when the scope is null, so a missing
                // scope fails here before anything is drawn.
                columnScope.getClass();
                ComposerImpl composerImpl = (ComposerImpl)composer;
                // Mask 0x11 tests bits 0 and 4: changed 16 gives (16 & 0x11) == 16, so the second
                // argument is false, while changed 17 gives 17, so it is true.
                if (ComposerUtils.shouldExecute(composerImpl, changed & 1, (changed & 0x11) != 16)) {
                    this.activity.showSettingsForMode(this.sheet, (ActionLevel)this.stateHolder.getValue(), composerImpl, SearchState.$stable);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
        UUID uuid = MyLibraryActivity.folderUuid;
        columnScope.getClass();
        ComposerImpl composerImpl = (ComposerImpl)composer;
        if (ComposerUtils.shouldExecute(composerImpl, changed & 1, (changed & 0x11) != 16)) {
            this.activity.showContentForMode(this.sheet, (ActionLevel)this.stateHolder.getValue(), composerImpl, SearchState.$stable);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
