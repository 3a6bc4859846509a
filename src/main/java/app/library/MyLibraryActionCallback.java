/*
 * Adapts a call from a composition into one of two track-item composables on MyLibraryActivity.
 * The constructor captures the activity, the target TrackItem, the SortMode and a Modifier. invoke
 * casts its first argument to a Composer, ignores the second, and forwards the captured values
 * with a fixed change mask, so every call on the same instance draws the same item in the same
 * style.
 */
package app.library;

import com.dradenia.android.library.dbData.domain.model.SortMode;
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;

import app.values.Unit2;

import app.track6.TrackItem;

import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;

import kotlin.jvm.functions.Function2;

import androidx.compose.ui.Modifier;

import java.util.UUID;

public final class MyLibraryActionCallback implements Function2 {
    /**
     * Selects the branch in invoke: 0 calls TrackItemsSecondaryStyle, and any other value calls
     * TrackItemsPrimaryStyle.
     */
    public final int kind;
    public final MyLibraryActivity activity;
    public final Modifier filter;
    public final SortMode sortMode;
    public final TrackItem target;

    public MyLibraryActionCallback(MyLibraryActivity myLibraryActivity, TrackItem trackItem, SortMode sortMode, Modifier modifier2, int changed, int kind) {
        this.kind = kind;
        this.activity = myLibraryActivity;
        this.target = trackItem;
        this.sortMode = sortMode;
        this.filter = modifier2;
    }

    @Override // lambda.function.Function2
    public final Object invoke(Object p1, Object p2) {
        Unit2 unit2 = Unit2.INSTANCE;
        switch (this.kind) {
            case 0:
                Composer c = (Composer) p1;
                UUID uuid = MyLibraryActivity.folderUuid;
                // The mask given to updateChangedFlags is a constant for each branch, 393 here and
                // 9 below, so nothing the caller passes in p2 reaches the callee's flags.
                int $changed = ComposerUtils.updateChangedFlags(393);
                this.activity.TrackItemsSecondaryStyle(this.target, this.sortMode, this.filter, c, $changed);
                return unit2;
            default:
                Composer c2 = (Composer) p1;
                UUID uuid2 = MyLibraryActivity.folderUuid;
                int $changed2 = ComposerUtils.updateChangedFlags(9);
                this.activity.TrackItemsPrimaryStyle(this.target, this.sortMode, this.filter, c2, $changed2);
                return unit2;
        }
    }
}
