/*
 * Composable content lambda that draws the visibility button for one track. It skips the group
 * when the change flags allow it.
 */
package app.library;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import app.values.Unit2;
import com.dradenia.android.library.dbData.domain.model.FolderItem;
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;

import java.util.UUID;

import kotlin.jvm.functions.Function2;

public final class TrackItemContent implements Function2 {
    public final MyLibraryActivity activity;
    public final FolderItem.Track track;

    public TrackItemContent(MyLibraryActivity activity, FolderItem.Track track) {
        this.activity = activity;
        this.track = track;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        Unit2 unit = Unit2.INSTANCE;
        // z is false only when the low two bits equal 2, for example 2 & 3 = 2. For 3 or 0 it is
        // true, and shouldExecute then decides whether to redraw the button.
        boolean z = (intValue & 3) != 2;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        if (runtime.ComposerUtils.shouldExecute(composerImpl, intValue & 1, z)) {
            int i = FolderItem.Track.$stable;
            UUID uuid = MyLibraryActivity.folderUuid;
            this.activity.VisibilityButton(this.track, composerImpl, i);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return unit;
    }
}
