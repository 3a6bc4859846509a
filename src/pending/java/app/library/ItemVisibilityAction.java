package app.library;

import com.dradenia.android.library.dbData.domain.model.FolderItem;
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;

import app.actions6.ExportDialogLauncher;
import g3.k2_2;
import app.actions6.VisibilityAction;

import java.util.List;
import java.util.UUID;

/**
 * Shows a single folder (type 0) or hides it (any other type) through the visibility dialog. No
 * point or track lists are passed, and the folder flag is false.
 */
public final class ItemVisibilityAction implements uk0.a_2 {
    public final int type;
    public final MyLibraryActivity activity;
    public final FolderItem.Folder folder;
    public final g3.a1_2 checkedState;

    public ItemVisibilityAction(MyLibraryActivity activity, FolderItem.Folder folder, g3.a1_2 checkedState, int type) {
        this.type = type;
        this.activity = activity;
        this.folder = folder;
        this.checkedState = checkedState;
    }

    @Override
    public final Object invoke() {
        int type = this.type;
        ek0.z_2 unit = ek0.z_2.a;
        k2_2 checkedState = this.checkedState;
        FolderItem folder = this.folder;
        switch (type) {
            case 0:
                {
                    UUID uuid = MyLibraryActivity.folderUuid;
                    List list = fk0.r_2.M(folder.getItemId());
                    // The checked state is read when the action runs, not when it is built, so the
                    // dialog gets the latest toggle value.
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
                    List list = fk0.r_2.M(folder.getItemId());
                    boolean booleanValue = (Boolean) checkedState.getValue();
                    MyLibraryActivity activity;
                    // Hiding uses callback code 8 and showing uses code 5.
                    LibraryActivityCallback callback = new LibraryActivityCallback(activity = this.activity, 8);
                    ExportDialogLauncher.showContentVisibilityDialog(activity, VisibilityAction.HIDE, list, booleanValue,
                            null, null, false, null, callback, 240);
                    return unit;
                }
        }
    }
}
