/*
 * Returns the picked folder to the caller of the library activity: invoke stores the folder's id
 * in a new Intent under the key folderId, sets it as the activity result and finishes the
 * activity.
 */
package app.library;

import android.content.Intent;

import com.dradenia.android.library.dbData.domain.model.FolderItem;
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;

public final class FolderSelectResult implements kotlin.jvm.functions.Function0 {
    public final MyLibraryActivity f$0;
    public final FolderItem.Folder f$1;

    public FolderSelectResult(MyLibraryActivity myLibraryActivity, FolderItem.Folder folder) {
        this.f$0 = myLibraryActivity;
        this.f$1 = folder;
    }

    @Override
    public final Object invoke() {
        FolderItem.Folder folder = this.f$1;
        kotlin.Unit unit2 = kotlin.Unit.INSTANCE;
        Intent intent = new Intent();
        long id = folder.getFolder().getId();
        MyLibraryActivity myLibraryActivity = this.f$0;
        intent.putExtra("folderId", id);
        // -1 equals Activity.RESULT_OK; the result is set before finish() so the caller receives
        // it.
        myLibraryActivity.setResult(-1, intent);
        myLibraryActivity.finish();
        return unit2;
    }
}
