/*
 * Deferred call that asks the library activity to load a folder's content. The constructor
 * captures the activity, the folder, its current content and a data filter, and invoke forwards
 * those three values to loadFolderContent and returns Unit.
 */
package app.library;

import com.dradenia.android.library.dbData.domain.model.Folder;
import com.dradenia.android.library.dbData.domain.model.FolderContent;
import com.dradenia.android.library.dbData.domain.model.filter.DataFilter;
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;

import java.util.UUID;

public final class FolderLoadAction implements kotlin.jvm.functions.Function0 {
    public final int $r8$classId;
    public final MyLibraryActivity f$0;
    public final Folder f$1;
    public final FolderContent f$2;
    public final DataFilter f$3;

    /**
     * The last argument is kept as the branch selector for invoke; the others are held unchanged
     * until the call.
     */
    public FolderLoadAction(MyLibraryActivity myLibraryActivity, Folder folder, FolderContent folderContent, DataFilter dataFilter, int i) {
        this.$r8$classId = i;
        this.f$0 = myLibraryActivity;
        this.f$1 = folder;
        this.f$2 = folderContent;
        this.f$3 = dataFilter;
    }

    @Override
    public final Object invoke() {
        int i = this.$r8$classId;
        kotlin.Unit unit2 = kotlin.Unit.INSTANCE;
        DataFilter dataFilter = this.f$3;
        FolderContent folderContent = this.f$2;
        Folder folder = this.f$1;
        MyLibraryActivity myLibraryActivity = this.f$0;
        // Selector 0 and every other value reach the same loadFolderContent call, so the selector
        // does not change the result.
        switch (i) {
            case 0:
                UUID uuid = MyLibraryActivity.folderUuid;
                myLibraryActivity.loadFolderContent(folder, folderContent, dataFilter);
                return unit2;
            default:
                UUID uuid2 = MyLibraryActivity.folderUuid;
                myLibraryActivity.loadFolderContent(folder, folderContent, dataFilter);
                return unit2;
        }
    }
}
