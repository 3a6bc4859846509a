/*
 * Compose content lambda that draws the folder action row for a folder in the given activity, or
 * skips its group when Compose allows it. $r8$classId chooses the action source passed with the
 * row: 0 for point detail and any other value for track detail. The two branches are otherwise
 * identical.
 */
package app.ui.actions;

import runtime.ComposerUtils;
import com.dradenia.android.library.dbData.domain.model.Folder;

import app.actions5.ActionSource;
import app.browse.FolderViewsKt;
import app.dialog.BaseDrawerActivity;

public final class FolderDetailLambda implements kotlin.jvm.functions.Function2 {
    public final int $r8$classId;
    public final Folder $folder;
    public final BaseDrawerActivity $context;

    public FolderDetailLambda(Folder folder, BaseDrawerActivity baseDrawerActivity, int i) {
        this.$r8$classId = i;
        this.$folder = folder;
        this.$context = baseDrawerActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.$r8$classId;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        boolean fallback = false;
        BaseDrawerActivity baseDrawerActivity = this.$context;
        Folder folder = this.$folder;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        // The second argument is the changed-flags integer; unboxing it throws
        // NullPointerException if it is null.
        int intValue = (Integer) obj2;
        switch (i) {
            case 0: {
                androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
                // Bit 0 is passed on alone, and the second test is false only when the low two
                // bits equal 2; for example, flags 2 gives false while 0, 1 or 3 give true.
                if (ComposerUtils.shouldExecute(composerImpl, intValue & 1, (intValue & 3) != 2 ? true : fallback)) {
                    FolderViewsKt.FolderActionRow(folder, baseDrawerActivity, ActionSource.POINT_DETAIL, composerImpl, Folder.$stable | 384);
                } else {
                    // Skipping keeps the row emitted by the last composition instead of emitting
                    // it again.
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                androidx.compose.runtime.ComposerImpl composerImpl2 = (androidx.compose.runtime.ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl2, intValue & 1, (intValue & 3) != 2 ? true : fallback)) {
                    FolderViewsKt.FolderActionRow(folder, baseDrawerActivity, ActionSource.TRACK_DETAIL, composerImpl2, Folder.$stable | 384);
                } else {
                    composerImpl2.skipToGroupEnd();
                }
                return unit;
            }
        }
    }
}
