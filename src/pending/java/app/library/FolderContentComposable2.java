/*
 * Renders one row of folder controls inside a RowScope. The folder rank and a badge are always
 * drawn, then the full FolderScreen is added only when the layout style is ActionLevel.BASIC. All
 * data the row needs is captured at construction, so invoke depends only on the scope and the
 * composer's change flags.
 */
package app.library;

import runtime.ComposerUtils;
import java.util.UUID;

import com.dradenia.android.library.dbData.domain.model.Folder;
import com.dradenia.android.library.dbData.domain.model.FolderContent;
import com.dradenia.android.library.dbData.domain.model.FolderMetaUi;
import com.dradenia.android.library.dbData.domain.model.filter.DataFilter;
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;

import app.browse.ActionLevel;
import app.ui6.ComponentsKt;

import androidx.compose.foundation.layout.RowScope;

import kotlin.Unit;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function3;

public final class FolderContentComposable2 implements Function3 {
    public final MyLibraryActivity activity;
    public final Folder folder;
    public final DataFilter folderFilter;
    public final FolderContent folderMeta;
    public final FolderMetaUi folderUi;
    public final ActionLevel layoutStyle;
    public final boolean showSearch;
    public final boolean showToolbar;

    /**
     * The two trailing booleans map in order to showToolbar, then showSearch.
     */
    public FolderContentComposable2(MyLibraryActivity activity, FolderContent folderContent, ActionLevel actionLevel, Folder folder,
            FolderMetaUi folderMetaUi, DataFilter dataFilter, boolean z, boolean z2) {
        this.activity = activity;
        this.folderMeta = folderContent;
        this.layoutStyle = actionLevel;
        this.folder = folder;
        this.folderUi = folderMetaUi;
        this.folderFilter = dataFilter;
        this.showToolbar = z;
        this.showSearch = z2;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        RowScope scope = (RowScope) p1;
        Composer composer = (Composer) p2;
        int it = (Integer) p3;
        UUID uuid = MyLibraryActivity.folderUuid;
        scope.getClass();
        if ((it & 6) == 0) {
            it |= ((ComposerImpl) composer).changed(scope) ? 4 : 2;
        }
        // 0x13 keeps bits 0, 1 and 4. Skipping needs the scope flagged unchanged (2), bit 16
        // already set by the caller, and bit 0 clear; for example, it = 16 with an unchanged scope
        // gives 18.
        boolean shouldRender = (it & 0x13) != 18;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        if (ComposerUtils.shouldExecute(composerImpl, it & 1, shouldRender)) {
            int contentStable = FolderContent.$stable;
            MyLibraryActivity activity = this.activity;
            FolderContent folderMeta = this.folderMeta;
            // Called before the style check, so the rank and badge appear for every layout style.
            activity.renderMyRank(folderMeta, composerImpl, contentStable);
            ComponentsKt.renderBadge(scope, composerImpl);
            ActionLevel layoutStyle = this.layoutStyle;
            ActionLevel basic = ActionLevel.BASIC;
            if (layoutStyle == basic) {
                composerImpl.startReplaceGroup(-459306123);
                // Each captured type's stability flag goes into its parameter's three-bit slot,
                // matching the argument order of FolderScreen: Folder in slot 0, FolderMetaUi
                // shifted by 3, DataFilter by 6 and FolderContent by 9.
                int flags = 0x36000 | Folder.$stable | FolderMetaUi.$stable << 3 | DataFilter.$stable << 6 | contentStable << 9;
                activity.FolderScreen(this.folder, this.folderUi, this.folderFilter, folderMeta, basic, true, this.showToolbar,
                        this.showSearch, composerImpl, flags, 0);
                composerImpl.endReplaceGroup();
            } else {
                // A non-BASIC style still opens and closes a group, with a key distinct from the
                // BASIC branch.
                composerImpl.startReplaceGroup(-458823701);
                composerImpl.endReplaceGroup();
            }
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
