/*
 * Click handler for a folder row in selection mode. Invoking it asks
 * MyLibraryActivity.updateSelection to set the folder's UUID in the shared selection set to the
 * opposite of the state captured when the handler was created.
 */
package app.library;

import com.dradenia.android.library.dbData.domain.model.FolderItem;
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;

import java.util.Set;
import java.util.UUID;

public final class FolderSelectAction implements kotlin.jvm.functions.Function0 {
    public final FolderItem.Folder folder;
    /**
     * The selection state at creation time. invoke passes !selected, so true leads to deselect and
     * false to select.
     */
    public final boolean selected;
    public final Set<UUID> selectedItems;
    public final MyLibraryActivity activity;

    public FolderSelectAction(FolderItem.Folder folder, boolean selected, Set<UUID> set, MyLibraryActivity myLibraryActivity) {
        this.folder = folder;
        this.selected = selected;
        this.selectedItems = set;
        this.activity = myLibraryActivity;
    }

    @Override
    public final Object invoke() {
        MyLibraryActivity.updateSelection(this.selectedItems, this.activity, this.folder.getItemUuid(), !this.selected);
        return kotlin.Unit.INSTANCE;
    }
}
