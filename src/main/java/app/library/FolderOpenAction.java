/*
 * Click callback that captures the library activity and a folder list item; invoke switches the
 * view model to browse the item's folder id, with 2 as the second argument of setModeBrowse.
 */
package app.library;

import com.dradenia.android.library.dbData.domain.model.FolderItem;
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;

/**
 * Browses into the wrapped folder's id. It always returns Unit.INSTANCE.
 */
public final class FolderOpenAction implements kotlin.jvm.functions.Function0 {
    public final MyLibraryActivity f$0;
    public final FolderItem.Folder f$1;

    public FolderOpenAction(MyLibraryActivity myLibraryActivity, FolderItem.Folder folder) {
        this.f$0 = myLibraryActivity;
        this.f$1 = folder;
    }

    @Override
    public final Object invoke() {
        this.f$0.getViewModel().setModeBrowse(this.f$1.getFolder().getId(), 2);
        return kotlin.Unit.INSTANCE;
    }
}
