package app.library;

import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;

import app.browse.ActionLevel;

import java.util.UUID;

/**
 * Mode selects the renderer. Mode 0 draws renderPageBrowseContentMode and any other value draws
 * renderBrowseMode, and both read the current ActionLevel from styleState.
 */
public final class ListActionContent implements uk0.o_2 {
    public final int mode;
    public final MyLibraryActivity activity;
    public final FolderContentState item;
    public final g3.k2_2 styleState;

    public /* synthetic */ ListActionContent(MyLibraryActivity myLibraryActivity, FolderContentState folderContentState, g3.a1_2 mutableState, int mode) {
        this.mode = mode;
        this.activity = myLibraryActivity;
        this.item = folderContentState;
        this.styleState = mutableState;
    }

    @Override
    public final Object i(Object obj, Object obj2, Object obj3) {
        d2.x_2 columnScope = (d2.x_2) obj;
        g3.l_2 composer = (g3.l_2) obj2;
        int flags = (Integer) obj3;
        switch (this.mode) {
            case 0: {
                UUID uuid = MyLibraryActivity.LIBRARY_UUID;
                columnScope.getClass();
                g3.i0_2 composerImpl = (g3.i0_2) composer;
                // This three-argument block masks flags with 17 and compares with 16, not the 3/2
                // pair used in two-argument blocks. When the check fails, only U() runs.
                if (composerImpl.R(flags & 1, (flags & 17) != 16)) {
                    // styleState must hold an ActionLevel, or this cast throws ClassCastException.
                    this.activity.renderPageBrowseContentMode(this.item, (ActionLevel) this.styleState.getValue(), composerImpl, FolderContentState.$stable);
                } else {
                    composerImpl.U();
                }
                return ek0.z_2.a;
            }
            default: {
                UUID uuid2 = MyLibraryActivity.LIBRARY_UUID;
                columnScope.getClass();
                g3.i0_2 composerImpl2 = (g3.i0_2) composer;
                if (composerImpl2.R(flags & 1, (flags & 17) != 16)) {
                    this.activity.renderBrowseMode(this.item, (ActionLevel) this.styleState.getValue(), composerImpl2, FolderContentState.$stable);
                } else {
                    composerImpl2.U();
                }
                return ek0.z_2.a;
            }
        }
    }
}
