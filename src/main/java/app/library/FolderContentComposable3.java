/*
 * Composable lambda that draws one folder row by calling MyLibraryActivity.FolderItemRow with the
 * captured folder, passing FolderItem.Folder.$stable as its flags, unless Compose lets the call be
 * skipped.
 */
package app.library;

import runtime.ComposerUtils;
import com.dradenia.android.library.dbData.domain.model.FolderItem;
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;

import java.util.UUID;

public final class FolderContentComposable3 implements kotlin.jvm.functions.Function2 {
    public final MyLibraryActivity activity;
    public final FolderItem.Folder folder;

    public FolderContentComposable3(MyLibraryActivity $activity, FolderItem.Folder $folder) {
        this.activity = $activity;
        this.folder = $folder;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) p1;
        int i = ((Number) p2).intValue();
        // p2 holds the caller's change flags. The body can be skipped only when the low two bits
        // equal 2, and bit 1 forces it to run. Example: 2 gives shouldRun false, and 3 gives true.
        boolean shouldRun = (i & 3) != 2;
        int force = i & 1;
        androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
        if (ComposerUtils.shouldExecute(composerImpl, force, shouldRun)) {
            int stability = FolderItem.Folder.$stable;
            UUID uuid = MyLibraryActivity.folderUuid;
            this.activity.FolderItemRow(this.folder, composerImpl, stability);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
