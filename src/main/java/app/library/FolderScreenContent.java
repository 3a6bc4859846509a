/*
 * Replays the activity's FolderScreen composable with the folder, position, metadata, action
 * level, filter, content and two flags captured at construction. The composer comes in as the
 * first argument of invoke. The second argument is ignored, so the change flags always come from
 * the stored changed field and not from the caller. The call returns Unit.
 */
package app.library;

import runtime.ComposerUtils;
import com.dradenia.android.library.dbData.domain.model.Folder;
import com.dradenia.android.library.dbData.domain.model.FolderContent;
import com.dradenia.android.library.dbData.domain.model.FolderMetaUi;
import com.dradenia.android.library.dbData.domain.model.filter.DataFilter;
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;

import app.browse.ActionLevel;

import java.util.UUID;

public final class FolderScreenContent implements kotlin.jvm.functions.Function2 {
    public final MyLibraryActivity activity;
    public final Folder folder;
    public final int position;
    public final FolderMetaUi metaUi;
    public final ActionLevel actionLevel;
    public final DataFilter filter;
    public final FolderContent content;
    public final boolean primaryFlag;
    public final boolean secondaryFlag;
    /**
     * Change bit mask recorded with the arguments; invoke adjusts it before each replay.
     */
    public final int changed;
    public final int defaults;

    public FolderScreenContent(MyLibraryActivity activity, Folder folder, int position, FolderMetaUi metaUi,
            ActionLevel actionLevel, DataFilter filter, FolderContent content, boolean primaryFlag,
            boolean secondaryFlag, int changed, int defaults) {
        this.activity = activity;
        this.folder = folder;
        this.position = position;
        this.metaUi = metaUi;
        this.actionLevel = actionLevel;
        this.filter = filter;
        this.content = content;
        this.primaryFlag = primaryFlag;
        this.secondaryFlag = secondaryFlag;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // The first argument must be a Composer; any other object makes this cast throw
        // ClassCastException.
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        UUID uuid = MyLibraryActivity.folderUuid;
        // Bit 1 is always forced on in the stored flags before they pass through
        // updateChangedFlags, and defaults is forwarded unchanged. For example, stored flags of 6
        // become 7.
        int updatedChanged = ComposerUtils.updateChangedFlags(changed | 1);
        // Every captured value reaches FolderScreen in the order it was stored, followed by the
        // composer and both masks.
        activity.FolderScreen(folder, position, metaUi, actionLevel, filter, content, primaryFlag, secondaryFlag,
                composer, updatedChanged, defaults);
        return kotlin.Unit.INSTANCE;
    }
}
