/*
 * Per-folder actions for the library activity, one per selector value given at construction.
 * Selector 0 opens the add/edit folder dialog for this folder, 1 the export dialog, 2 a folder
 * picker and 3 the delete dialog. Selector 4 browses to the parent folder, and any other value
 * browses into the folder itself. Branch 3 registers a new instance with selector 4 as its
 * fragment-result callback, so the two branches work as a pair.
 */
package app.library;

import android.os.Bundle;

import com.dradenia.android.library.dbData.domain.model.Folder;
import com.dradenia.android.library.dbData.domain.model.FolderHierarchy;
import com.dradenia.android.library.dbData.domain.model.FolderHierarchyKt;
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;

import java.util.UUID;

import app.actions6.DeleteDataFragment;
import app.actions6.ExportDataFragment;
import app.actions6.SelectionStore;
import app.browse.FolderPrefs;
import app.browse.ViewSettings;
import app.bundles.BundleHelper;
import app.callbacks.ResultCallbackListener;
import app.dispatch10.SwitchLambda;
import app.folder.AddEditFolderFragment;
import folders.FolderPicker;
import app.geocaching2.GeocachingUtils;
import app.listeners.FragmentResultLambda;

public final class FolderActionCallback implements kotlin.jvm.functions.Function0 {
    public final int $r8$classId;
    public final MyLibraryActivity f$0;
    public final Folder f$1;

    public FolderActionCallback(MyLibraryActivity myLibraryActivity, Folder folder, int i) {
        this.$r8$classId = i;
        this.f$0 = myLibraryActivity;
        this.f$1 = folder;
    }

    @Override
    public final Object invoke() {
        int i = this.$r8$classId;
        kotlin.Unit unit2 = kotlin.Unit.INSTANCE;
        Folder folder = this.f$1;
        MyLibraryActivity myLibraryActivity = this.f$0;
        switch (i) {
            case 0:
                UUID uuid = MyLibraryActivity.folderUuid;
                long id = folder.getId();
                AddEditFolderFragment addEditFolderFragment = new AddEditFolderFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("modeAdd", false);
                bundle.putLong("folderId", id);
                addEditFolderFragment.N0(bundle);
                GeocachingUtils.showFragment(myLibraryActivity, addEditFolderFragment, "AddEditFolderDialog");
                return unit2;
            case 1:
                UUID uuid2 = MyLibraryActivity.folderUuid;
                String nameForUi = folder.getNameForUi();
                long[] jArr = {folder.getId()};
                long[] jArr2 = new long[0];
                long[] jArr3 = new long[0];
                nameForUi.getClass();
                // The listener for resultKey is registered on the activity before the dialog is
                // shown, so a result posted under that key reaches it. A later registration for
                // the same key replaces this one.
                myLibraryActivity.getSupportFragmentManager().setFragmentResultListener("resultKey", myLibraryActivity, new FragmentResultLambda(11));
                ExportDataFragment exportDataFragment = new ExportDataFragment();
                Bundle bundle2 = BundleHelper.withString("exportName", nameForUi);
                SelectionStore selectionStore = SelectionStore.instance;
                // The selection holds this folder's id as the single entry of the first array,
                // with the second and third arrays empty.
                selectionStore.saveSelection(bundle2, jArr, jArr2, jArr3);
                exportDataFragment.N0(bundle2);
                GeocachingUtils.showFragment(myLibraryActivity, exportDataFragment, "DIALOG_TAG_EXPORT_DATA");
                return unit2;
            case 2:
                UUID uuid3 = MyLibraryActivity.folderUuid;
                FolderHierarchy folderHierarchy = FolderHierarchyKt.getFolder(myLibraryActivity.getViewModel().getFolderRepository().getFolderHierarchy(), folder.getId());
                // A folder absent from the hierarchy counts as inner depth 0.
                int maxDepth = folderHierarchy != null ? FolderHierarchyKt.getMaxDepthInner(folderHierarchy) : 0;
                // The fifth argument is the column count minus the folder's inner depth minus 2;
                // example: 6 columns and depth 1 give 3. The folder's own id is passed as a
                // one-element list.
                FolderPicker.show(myLibraryActivity, FolderPrefs.getCopyMoveFolder(), null, kotlin.collections.CollectionsKt.listOf(folder.getId()), ViewSettings.getColumnCount() - maxDepth - 2, new SwitchLambda(4, myLibraryActivity, folder), 36);
                return unit2;
            case 3:
                UUID uuid4 = MyLibraryActivity.folderUuid;
                long[] jArr4 = {folder.getId()};
                // Selector 4 makes the follow-up browse to this folder's parent; it is wrapped in
                // the result listener registered for resultKey just below.
                FolderActionCallback folderActionCallback = new FolderActionCallback(myLibraryActivity, folder, 4);
                long[] jArr5 = new long[0];
                long[] jArr6 = new long[0];
                myLibraryActivity.getSupportFragmentManager().setFragmentResultListener("resultKey", myLibraryActivity, new ResultCallbackListener(2, folderActionCallback));
                DeleteDataFragment deleteDataFragment = new DeleteDataFragment();
                Bundle bundle3 = new Bundle();
                SelectionStore selectionStore2 = SelectionStore.instance;
                selectionStore2.saveSelection(bundle3, jArr4, jArr5, jArr6);
                deleteDataFragment.N0(bundle3);
                GeocachingUtils.showFragment(myLibraryActivity, deleteDataFragment, "DIALOG_TAG_DELETE_DATA");
                return unit2;
            case 4:
                UUID uuid5 = MyLibraryActivity.folderUuid;
                MyLibraryViewModel viewModel = myLibraryActivity.getViewModel();
                Long parentId = folder.getParentId();
                // A folder with no parent id throws NullPointerException here, before
                // setModeBrowse runs.
                parentId.getClass();
                viewModel.setModeBrowse(parentId, 2);
                return unit2;
            default:
                UUID uuid6 = MyLibraryActivity.folderUuid;
                myLibraryActivity.getViewModel().setModeBrowse(folder.getId(), 2);
                return unit2;
        }
    }
}
