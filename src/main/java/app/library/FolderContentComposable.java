/*
 * Composable content lambda for an animated-visibility item that shows one piece of a folder's
 * header area. The folder content and the activity are captured at construction. Each invoke
 * checks the change flags to decide whether to draw or to skip the group. caseId 1 draws the close
 * row. Cases 0 and 2, and every other value, draw the item-count header.
 */
package app.library;

import androidx.compose.animation.AnimatedVisibilityScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import app.values.Unit2;
import com.dradenia.android.library.dbData.domain.model.FolderContent;
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;

import java.util.UUID;

import kotlin.jvm.functions.Function3;

public final class FolderContentComposable implements Function3 {
    public final int caseId;
    public final MyLibraryActivity activity;
    public final FolderContent content;

    public FolderContentComposable(MyLibraryActivity myLibraryActivity, FolderContent folderContent, int i) {
        this.caseId = i;
        this.activity = myLibraryActivity;
        this.content = folderContent;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        Unit2 unit = Unit2.INSTANCE;
        boolean z = false;
        FolderContent folderContent = this.content;
        MyLibraryActivity myLibraryActivity = this.activity;
        AnimatedVisibilityScope itemScope = (AnimatedVisibilityScope) obj;
        Composer composer = (Composer) obj2;
        int intValue = ((Integer) obj3).intValue();
        switch (this.caseId) {
            case 0:
                UUID uuid = MyLibraryActivity.folderUuid;
                itemScope.getClass();
                // z becomes false only when bit 4 is set and bit 0 is clear. For example, 16 & 17
                // = 16 gives false, while 17 or 0 give true. Together with bit 0, this lets
                // shouldExecute decide whether the body has to run.
                if ((intValue & 17) != 16) {
                    z = true;
                }
                // When shouldExecute refuses, skipToGroupEnd keeps the composer's group structure
                // intact without drawing anything. FolderContent.$stable is passed as the flags of
                // the inner call.
                if (runtime.ComposerUtils.shouldExecute((ComposerImpl) composer, intValue & 1, z)) {
                    myLibraryActivity.ItemCountHeader(folderContent, composer, FolderContent.$stable);
                    break;
                } else {
                    ((ComposerImpl) composer).skipToGroupEnd();
                    break;
                }
            case 1:
                UUID uuid2 = MyLibraryActivity.folderUuid;
                itemScope.getClass();
                if ((intValue & 17) != 16) {
                    z = true;
                }
                if (runtime.ComposerUtils.shouldExecute((ComposerImpl) composer, intValue & 1, z)) {
                    // Only case 1 differs from the others: it renders the close row instead of the
                    // item-count header.
                    myLibraryActivity.renderCloseRow(folderContent, composer, FolderContent.$stable);
                    break;
                } else {
                    ((ComposerImpl) composer).skipToGroupEnd();
                    break;
                }
            case 2:
                UUID uuid3 = MyLibraryActivity.folderUuid;
                itemScope.getClass();
                if ((intValue & 17) != 16) {
                    z = true;
                }
                if (runtime.ComposerUtils.shouldExecute((ComposerImpl) composer, intValue & 1, z)) {
                    myLibraryActivity.ItemCountHeader(folderContent, composer, FolderContent.$stable);
                    break;
                } else {
                    ((ComposerImpl) composer).skipToGroupEnd();
                    break;
                }
            default:
                UUID uuid4 = MyLibraryActivity.folderUuid;
                itemScope.getClass();
                if ((intValue & 17) != 16) {
                    z = true;
                }
                if (runtime.ComposerUtils.shouldExecute((ComposerImpl) composer, intValue & 1, z)) {
                    myLibraryActivity.ItemCountHeader(folderContent, composer, FolderContent.$stable);
                    break;
                } else {
                    ((ComposerImpl) composer).skipToGroupEnd();
                    break;
                }
        }
        return unit;
    }
}
