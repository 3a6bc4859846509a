package app.library;

import com.dradenia.android.library.dbData.domain.model.FolderItem;
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;

import java.util.UUID;

/**
 * Renders the visibility button for one point. When the low two bits of flags are 2 and R returns
 * false, only U() runs and the button is not drawn.
 */
public final class PointItemContent implements uk0.n_2 {
    public final MyLibraryActivity activity;
    public final FolderItem.Point point;

    public PointItemContent(MyLibraryActivity myLibraryActivity, FolderItem.Point point) {
        this.activity = myLibraryActivity;
        this.point = point;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        g3.l_2 composer = (g3.l_2) obj;
        int flags = ((Number) obj2).intValue();
        g3.i0_2 composerImpl = (g3.i0_2) composer;
        if (composerImpl.R(flags & 1, (flags & 3) != 2)) {
            int stability = FolderItem.Point.$stable;
            UUID uuid = MyLibraryActivity.LIBRARY_UUID;
            this.activity.VisibilityButton(this.point, composerImpl, stability);
        } else {
            composerImpl.U();
        }
        return ek0.z_2.a;
    }
}
