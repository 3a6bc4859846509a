/*
 * Restart lambda that runs MyLibraryActivity.FolderScreen again with the folder, metadata, filter,
 * content, sort order and three display flags captured when it was built. It ignores the int
 * passed as p2. Instead it recomputes the first flag word from the stored $flags with bit 1 set,
 * through ComposerUtils.updateChangedFlags, and forwards $changed1 unchanged.
 */
package app.library;

import runtime.ComposerUtils;
import com.dradenia.android.library.dbData.domain.model.Folder;
import com.dradenia.android.library.dbData.domain.model.FolderContent;
import com.dradenia.android.library.dbData.domain.model.FolderMetaUi;
import com.dradenia.android.library.dbData.domain.model.filter.DataFilter;
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;

import java.util.UUID;

public final class FolderScreenContent2 implements kotlin.jvm.functions.Function2 {
    public final MyLibraryActivity activity;
    public final FolderContent content;
    public final DataFilter filter;
    public final Folder folder;
    public final FolderMetaUi folderMeta;
    /**
     * The first change-flag word of the original FolderScreen call; bit 1 is OR-ed in on every
     * rerun.
     */
    public final int $flags;
    /**
     * The second flag word, taken from the constructor's $$force argument and forwarded to
     * FolderScreen as it is.
     */
    public final int $changed1;
    public final app.browse.ActionLevel sortOrder;
    public final boolean withHeader;
    public final boolean withFooter;
    public final boolean selectable;

    public FolderScreenContent2(MyLibraryActivity $activity, Folder $folder, FolderMetaUi $folderMeta, DataFilter $filter, FolderContent $content, app.browse.ActionLevel $sortOrder, boolean $withHeader, boolean $withFooter, boolean $selectable, int $$changed, int $$force) {
        this.activity = $activity;
        this.folder = $folder;
        this.folderMeta = $folderMeta;
        this.filter = $filter;
        this.content = $content;
        this.sortOrder = $sortOrder;
        this.withHeader = $withHeader;
        this.withFooter = $withFooter;
        this.selectable = $selectable;
        this.$flags = $$changed;
        this.$changed1 = $$force;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) p1;
        UUID uuid = MyLibraryActivity.folderUuid;
        // Bit 1 is the force bit, the one the other composables in this package read as flags & 1.
        this.activity.FolderScreen(this.folder, this.folderMeta, this.filter, this.content, this.sortOrder, this.withHeader, this.withFooter, this.selectable, composer, ComposerUtils.updateChangedFlags($flags | 1), $changed1);
        return kotlin.Unit.INSTANCE;
    }
}
