/*
 * One-argument callback that compares two captured folders by id. When their ids match it sets the
 * captured MutableState to true; otherwise it browses into the first folder through setModeBrowse
 * with 2. The folder passed to invoke is only null-checked, and both selector branches run the
 * same steps.
 */
package app.library;

import com.dradenia.android.library.dbData.domain.model.Folder;
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;

import java.util.UUID;

public final class FolderSelectionCheck implements kotlin.jvm.functions.Function1 {
    public final int $r8$classId;
    public final Folder f$0;
    public final Folder f$1;
    public final androidx.compose.runtime.MutableState f$2;
    public final MyLibraryActivity f$3;

    public FolderSelectionCheck(Folder folder, Folder folder2, androidx.compose.runtime.MutableState state, MyLibraryActivity myLibraryActivity, int i) {
        this.$r8$classId = i;
        this.f$0 = folder;
        this.f$1 = folder2;
        this.f$2 = state;
        this.f$3 = myLibraryActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.$r8$classId;
        kotlin.Unit unit2 = kotlin.Unit.INSTANCE;
        MyLibraryActivity myLibraryActivity = this.f$3;
        androidx.compose.runtime.MutableState state = this.f$2;
        Folder folder = this.f$1;
        Folder folder2 = this.f$0;
        // A non-Folder argument fails here with ClassCastException.
        Folder folder3 = (Folder) obj;
        switch (i) {
            case 0:
                UUID uuid = MyLibraryActivity.folderUuid;
                folder3.getClass();
                // Example: ids 5 and 5 set the state to true and skip browsing; ids 5 and 7 call
                // setModeBrowse(5, 2) and leave the state as it was.
                if (folder2.getId() == folder.getId()) {
                    state.setValue(Boolean.TRUE);
                    return unit2;
                }
                myLibraryActivity.getViewModel().setModeBrowse(folder2.getId(), 2);
                return unit2;
            default:
                UUID uuid2 = MyLibraryActivity.folderUuid;
                folder3.getClass();
                if (folder2.getId() == folder.getId()) {
                    state.setValue(Boolean.TRUE);
                    return unit2;
                }
                myLibraryActivity.getViewModel().setModeBrowse(folder2.getId(), 2);
                return unit2;
        }
    }
}
