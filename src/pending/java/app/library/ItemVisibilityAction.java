/*
 * Opens the content visibility dialog for a single folder row: type 0 asks to show it, and any
 * other type asks to hide it. Both branches send a one-element list with the folder item's id, the
 * current value of checkedState, null point and track lists and false. Each also passes a
 * LibraryActivityCallback whose code differs by branch.
 */
package app.library;

import com.dradenia.android.library.dbData.domain.model.FolderItem;
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;

import app.actions6.ExportDialogLauncher;
import androidx.compose.runtime.State;
import app.actions6.VisibilityAction;

import java.util.List;
import java.util.UUID;

public final class ItemVisibilityAction implements kotlin.jvm.functions.Function0 {
    public final int type;
    public final MyLibraryActivity activity;
    public final FolderItem.Folder folder;
    /**
     * Read only when invoke runs, so the dialog gets the checked value at that moment and not the
     * value at construction.
     */
    public final androidx.compose.runtime.MutableState checkedState;

    public ItemVisibilityAction(MyLibraryActivity activity, FolderItem.Folder folder, androidx.compose.runtime.MutableState checkedState, int type) {
        this.type = type;
        this.activity = activity;
        this.folder = folder;
        this.checkedState = checkedState;
    }

    @Override
    public final Object invoke() {
        int type = this.type;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        State checkedState = this.checkedState;
        FolderItem folder = this.folder;
        switch (type) {
            case 0:
                {
                    UUID uuid = MyLibraryActivity.folderUuid;
                    // The request names only this folder's id; the point and track lists are null
                    // here, not empty lists as in the folder screen actions.
                    List list = kotlin.collections.CollectionsKt.listOf(folder.getItemId());
                    boolean booleanValue = (Boolean) checkedState.getValue();
                    MyLibraryActivity activity;
                    LibraryActivityCallback callback = new LibraryActivityCallback(activity = this.activity, 5);
                    ExportDialogLauncher.showContentVisibilityDialog(activity, VisibilityAction.SHOW, list, booleanValue,
                            null, null, false, null, callback, 240);
                    return unit;
                }
            default:
                {
                    UUID uuid = MyLibraryActivity.folderUuid;
                    List list = kotlin.collections.CollectionsKt.listOf(folder.getItemId());
                    boolean booleanValue = (Boolean) checkedState.getValue();
                    MyLibraryActivity activity;
                    // HIDE branch; its only other difference from case 0 is callback code 8
                    // instead of 5.
                    LibraryActivityCallback callback = new LibraryActivityCallback(activity = this.activity, 8);
                    ExportDialogLauncher.showContentVisibilityDialog(activity, VisibilityAction.HIDE, list, booleanValue,
                            null, null, false, null, callback, 240);
                    return unit;
                }
        }
    }
}
