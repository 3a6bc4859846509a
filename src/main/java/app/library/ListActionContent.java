/*
 * Column-scope content lambda that renders a folder page in one of two browse layouts. Mode 0
 * delegates to renderPageBrowseContentMode, and any other mode delegates to renderBrowseMode. Both
 * get the same FolderContentState and the ActionLevel held in the shared state. Both paths run the
 * shouldExecute check and fall back to skipToGroupEnd when it returns false.
 */
package app.library;

import runtime.ComposerUtils;
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;

import app.browse.ActionLevel;

import java.util.UUID;

public final class ListActionContent implements kotlin.jvm.functions.Function3 {
    public final int mode;
    public final MyLibraryActivity activity;
    public final FolderContentState item;
    /**
     * Read with getValue() during composition, so a new ActionLevel recomposes this content; the
     * stored value must be an ActionLevel or the cast fails.
     */
    public final androidx.compose.runtime.State styleState;

    public /* synthetic */ ListActionContent(MyLibraryActivity myLibraryActivity, FolderContentState folderContentState, androidx.compose.runtime.MutableState mutableState, int mode) {
        this.mode = mode;
        this.activity = myLibraryActivity;
        this.item = folderContentState;
        this.styleState = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        androidx.compose.foundation.layout.ColumnScope columnScope = (androidx.compose.foundation.layout.ColumnScope) obj;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj2;
        // The skip check masks flags with 17 and compares the result with 16. For example, flags
        // 16 passes false as the third argument, while flags 17 passes true.
        int flags = (Integer) obj3;
        switch (this.mode) {
            case 0: {
                UUID uuid = MyLibraryActivity.folderUuid;
                // getClass() throws NullPointerException for a null ColumnScope, before any
                // composer work.
                columnScope.getClass();
                androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, flags & 1, (flags & 17) != 16)) {
                    this.activity.renderPageBrowseContentMode(this.item, (ActionLevel) this.styleState.getValue(), composerImpl, FolderContentState.$stable);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            }
            default: {
                UUID uuid2 = MyLibraryActivity.folderUuid;
                columnScope.getClass();
                androidx.compose.runtime.ComposerImpl composerImpl2 = (androidx.compose.runtime.ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl2, flags & 1, (flags & 17) != 16)) {
                    this.activity.renderBrowseMode(this.item, (ActionLevel) this.styleState.getValue(), composerImpl2, FolderContentState.$stable);
                } else {
                    composerImpl2.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
