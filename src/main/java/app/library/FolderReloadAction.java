/*
 * Click callback tied to one folder list item: invoke looks up the item's folder id at call time,
 * browses to it through setModeBrowse with 2, then returns Unit.
 */
package app.library;

import com.dradenia.android.library.dbData.domain.model.FolderItem;
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;

public final class FolderReloadAction implements kotlin.jvm.functions.Function0 {
    public final MyLibraryActivity f$0;
    public final FolderItem.Folder f$1;

    public FolderReloadAction(MyLibraryActivity myLibraryActivity, FolderItem.Folder folder) {
        this.f$0 = myLibraryActivity;
        this.f$1 = folder;
    }

    @Override
    public final Object invoke() {
        FolderItem.Folder folder = this.f$1;
        kotlin.Unit unit2 = kotlin.Unit.INSTANCE;
        this.f$0.getViewModel().setModeBrowse(folder.getFolder().getId(), 2);
        return unit2;
    }
}
