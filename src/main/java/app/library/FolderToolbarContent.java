/*
 * Composable body that the library activity reuses for four rows of a folder page. The selector
 * fixed at construction picks which render method of the activity draws the captured content. Each
 * call passes the captured flags, with bit 0 set, through ComposerUtils.updateChangedFlags.
 */
package app.library;

import runtime.ComposerUtils;
import com.dradenia.android.library.dbData.domain.model.FolderContent;
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;

import java.util.UUID;

public final class FolderToolbarContent implements kotlin.jvm.functions.Function2 {
    public final int $r8$classId;
    public final MyLibraryActivity f$0;
    public final FolderContent f$1;
    public final int f$2;

    /**
     * Argument order differs from field order: i is stored as f$2, the flags, and i2 as the
     * selector.
     */
    public FolderToolbarContent(MyLibraryActivity myLibraryActivity, FolderContent folderContent, int i, int i2) {
        this.$r8$classId = i2;
        this.f$0 = myLibraryActivity;
        this.f$1 = folderContent;
        this.f$2 = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.$r8$classId;
        kotlin.Unit unit2 = kotlin.Unit.INSTANCE;
        FolderContent folderContent = this.f$1;
        MyLibraryActivity myLibraryActivity = this.f$0;
        int i2 = this.f$2;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Integer) obj2).getClass();
        UUID uuid = MyLibraryActivity.folderUuid;
        // Selector 0 calls ItemCountHeader, 1 calls renderToolbarRow, 2 calls renderContentRow and
        // any other value calls renderCloseRow. Example: f$2 of 4 becomes 5 before
        // updateChangedFlags.
        switch (i) {
            case 0:
                myLibraryActivity.ItemCountHeader(folderContent, composer, ComposerUtils.updateChangedFlags(i2 | 1));
                return unit2;
            case 1:
                myLibraryActivity.renderToolbarRow(folderContent, composer, ComposerUtils.updateChangedFlags(i2 | 1));
                return unit2;
            case 2:
                myLibraryActivity.renderContentRow(folderContent, composer, ComposerUtils.updateChangedFlags(i2 | 1));
                return unit2;
            default:
                myLibraryActivity.renderCloseRow(folderContent, composer, ComposerUtils.updateChangedFlags(i2 | 1));
                return unit2;
        }
    }
}
