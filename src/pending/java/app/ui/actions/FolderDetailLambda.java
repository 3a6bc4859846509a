package app.ui.actions;

import com.dradenia.android.library.dbData.domain.model.Folder;

import app.actions5.ActionSource;
import app.browse.FolderViewsKt;
import app.dialog.BaseDrawerActivity;

/**
 * Draws folder actions. $r8$classId 0 tags them with POINT_DETAIL as the source and any other
 * value with TRACK_DETAIL.
 */
public final class FolderDetailLambda implements uk0.n_2 {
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
        ek0.z_2 unit = ek0.z_2.a;
        // This is never reassigned, so each ternary below equals its comparison alone.
        boolean fallback = false;
        BaseDrawerActivity baseDrawerActivity = this.$context;
        Folder folder = this.$folder;
        g3.l_2 composer = (g3.l_2) obj;
        int intValue = (Integer) obj2;
        switch (i) {
            case 0: {
                g3.i0_2 composerImpl = (g3.i0_2) composer;
                // False only when bit 0 is clear and bit 1 is set, e.g. intValue 2. Then U() runs
                // and no actions are drawn.
                if (composerImpl.R(intValue & 1, (intValue & 3) != 2 ? true : fallback)) {
                    FolderViewsKt.FolderActions(folder, baseDrawerActivity, ActionSource.POINT_DETAIL, composerImpl, Folder.$stable | 384);
                } else {
                    composerImpl.U();
                }
                return unit;
            }
            default: {
                g3.i0_2 composerImpl2 = (g3.i0_2) composer;
                if (composerImpl2.R(intValue & 1, (intValue & 3) != 2 ? true : fallback)) {
                    FolderViewsKt.FolderActions(folder, baseDrawerActivity, ActionSource.TRACK_DETAIL, composerImpl2, Folder.$stable | 384);
                } else {
                    composerImpl2.U();
                }
                return unit;
            }
        }
    }
}
