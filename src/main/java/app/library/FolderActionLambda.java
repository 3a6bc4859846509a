/*
 * Renders a single folder row in Compose by calling the activity's FolderRow with the stored
 * folder, unless the change flags let the composer skip the group. Case 0 and the path after the
 * switch do the same thing, so every caseIndex draws the same row.
 */
package app.library;

import runtime.ComposerUtils;
import com.dradenia.android.library.dbData.domain.model.Folder;
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;

import java.util.UUID;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import kotlin.Unit;

public final class FolderActionLambda implements Function2 {
    public final int caseIndex;
    public final MyLibraryActivity activity;
    public final Folder folder;

    public FolderActionLambda(MyLibraryActivity activity, Folder folder, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = activity;
        this.folder = folder;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        Composer composer = (Composer)arg0;
        int changed = (Integer)arg1;
        switch (this.caseIndex) {
            case 0: {
                UUID uuid = MyLibraryActivity.folderUuid;
                ComposerImpl composerImpl = (ComposerImpl)composer;
                // The low two bits of changed decide the skip: with (changed & 3) == 2 the second
                // argument is false, and when shouldExecute returns false, skipToGroupEnd keeps
                // the group's earlier output.
                if (ComposerUtils.shouldExecute(composerImpl, changed & 1, (changed & 0x3) != 2)) {
                    Folder folder = this.folder;
                    // Folder.$stable is passed as the change flags, so the flags this lambda
                    // received never reach FolderRow.
                    this.activity.FolderRow(folder, composerImpl, Folder.$stable);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
        UUID uuid = MyLibraryActivity.folderUuid;
        ComposerImpl composerImpl = (ComposerImpl)composer;
        if (ComposerUtils.shouldExecute(composerImpl, changed & 1, (changed & 0x3) != 2)) {
            Folder folder = this.folder;
            this.activity.FolderRow(folder, composerImpl, Folder.$stable);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
