package app.library;

import runtime.ComposerUtils;
import com.dradenia.android.library.dbData.domain.model.FolderItem;
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;

import java.util.UUID;

/**
 * Renders the visibility button for one point. When the low two bits of flags are 2 and
 * shouldExecute returns false, only skipToGroupEnd() runs and the button is not drawn.
 */
public final class PointItemContent implements kotlin.jvm.functions.Function2 {
    public final MyLibraryActivity activity;
    public final FolderItem.Point point;

    public PointItemContent(MyLibraryActivity myLibraryActivity, FolderItem.Point point) {
        this.activity = myLibraryActivity;
        this.point = point;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        int flags = ((Number) obj2).intValue();
        androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
        if (ComposerUtils.shouldExecute(composerImpl, flags & 1, (flags & 3) != 2)) {
            int stability = FolderItem.Point.$stable;
            UUID uuid = MyLibraryActivity.folderUuid;
            this.activity.VisibilityButton(this.point, composerImpl, stability);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
