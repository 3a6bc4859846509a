/*
 * Restartable content lambda that calls one of two point-item renderers again with the captured
 * item, sort mode and modifier. Mode 0 calls PointItemsPrimaryStyle and any other value calls
 * PointItemsSecondaryStyle. The incoming flags value is only null-checked. Each branch instead
 * passes a fixed value (9 or 393) through ComposerUtils.updateChangedFlags.
 */
package app.library;

import runtime.ComposerUtils;
import com.dradenia.android.library.dbData.domain.model.SortMode;
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;

import java.util.UUID;

import app.track6.GeocachePointItem;

public final class SortModeContent implements kotlin.jvm.functions.Function2 {
    /**
     * 0 selects PointItemsPrimaryStyle; every other value selects PointItemsSecondaryStyle.
     */
    public final int mode;
    public final MyLibraryActivity activity;
    public final GeocachePointItem item;
    public final SortMode sortMode;
    public final androidx.compose.ui.Modifier modifier;

    public /* synthetic */ SortModeContent(MyLibraryActivity myLibraryActivity, GeocachePointItem geocachePointItem, SortMode sortMode, androidx.compose.ui.Modifier modifier, int flags, int mode) {
        this.mode = mode;
        this.activity = myLibraryActivity;
        this.item = geocachePointItem;
        this.sortMode = sortMode;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                UUID uuid = MyLibraryActivity.folderUuid;
                // The composer is cast, not checked, so a different Composer type still reaches
                // the renderer unchanged.
                this.activity.PointItemsPrimaryStyle(this.item, this.sortMode, this.modifier, composer, ComposerUtils.updateChangedFlags(9));
                break;
            default:
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                UUID uuid2 = MyLibraryActivity.folderUuid;
                this.activity.PointItemsSecondaryStyle(this.item, this.sortMode, this.modifier, composer2, ComposerUtils.updateChangedFlags(393));
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
