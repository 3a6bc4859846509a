/*
 * Draws the folder chooser as three nested composable lambdas chosen by variant. Variant 0 applies
 * the theme and hosts variant 1. Variant 1 wraps its content in a toggle driven by the view's
 * enabled state and hosts variant 2, which shows the folder name field for the folder held in
 * folderState. The same view and folderState are handed down each level, so the field reads and
 * writes the state the outermost caller supplied. Each variant runs its content only when the
 * composer asks for it and otherwise skips its group.
 */
package app.browse;

import runtime.ComposerUtils;
import com.dradenia.android.library.dbData.domain.model.Folder;
import com.dradenia.locus.basic.features.myLibrary.utils.DbFolderChooserView;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ComposerImpl;

import helpers.AppHelpers;
import map.FolderSelectCallback;
import theme.ThemeSelector;
import app.ui6.AvatarKt;

public final class FolderChooserContent implements kotlin.jvm.functions.Function2 {
    /**
     * Picks the branch in invoke; the second constructor always sets 2, which reaches the folder
     * field branch, as does any value other than 0 and 1.
     */
    public final int variant;
    public final DbFolderChooserView view;
    /**
     * Holds the selected Folder; read by variant 2 and handed to the select callback.
     */
    public final MutableState folderState;

    public FolderChooserContent(DbFolderChooserView view, MutableState folderState, int variant) {
        this.variant = variant;
        this.view = view;
        this.folderState = folderState;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        DbFolderChooserView view = this.view;
        MutableState folderState = this.folderState;
        boolean active = false;
        int intValue = ((Integer) changedObject).intValue();
        switch (this.variant) {
            case 0:
                ComposerImpl composer = (ComposerImpl) composerObject;
                int i = DbFolderChooserView.$stable;
                // When the low two bits of the changed flags equal 2 the content counts as
                // inactive, which lets shouldExecute allow a skip; for example flags 6 give 6 & 3
                // = 2, while flags 5 give 1.
                if ((intValue & 3) != 2) {
                    active = true;
                }
                if (ComposerUtils.shouldExecute(composer, intValue & 1, active)) {
                    ThemeSelector.ThemedContent(false, androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-874400423, true, new FolderChooserContent(view, folderState, 1), composer, 54), composer, 48, 1);
                    break;
                } else {
                    // Skipping must still close the group so the composer's slot positions stay
                    // aligned.
                    composer.skipToGroupEnd();
                    break;
                }
            case 1:
                ComposerImpl composer2 = (ComposerImpl) composerObject;
                int i2 = DbFolderChooserView.$stable;
                if ((intValue & 3) != 2) {
                    active = true;
                }
                if (ComposerUtils.shouldExecute(composer2, intValue & 1, active)) {
                    // The enabled value is read from view.enabledState on each run, so the toggle
                    // follows its current value.
                    AppHelpers.toggleableContent((Boolean) ((MutableState) view.enabledState).getValue(), androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(1996487595, true, new FolderChooserContent(folderState, view), composer2, 54), composer2, 48);
                    break;
                } else {
                    composer2.skipToGroupEnd();
                    break;
                }
            default:
                ComposerImpl composer3 = (ComposerImpl) composerObject;
                int i3 = DbFolderChooserView.$stable;
                if ((intValue & 3) != 2) {
                    active = true;
                }
                if (ComposerUtils.shouldExecute(composer3, intValue & 1, active)) {
                    Folder folder = (Folder) folderState.getValue();
                    boolean changed = composer3.changed(folderState);
                    Object rememberedValue = composer3.rememberedValue();
                    // The callback is rebuilt only when folderState reports a change or the stored
                    // value equals androidx.compose.runtime.Composer.Companion.getEmpty(). Otherwise the same instance is reused across
                    // recompositions.
                    if (changed || rememberedValue == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                        rememberedValue = new FolderSelectCallback(28, folderState);
                        composer3.updateRememberedValue(rememberedValue);
                    }
                    int i4 = Folder.$stable;
                    // The field gets the current folder, the remembered callback, the view's
                    // showRoot flag and the shape provided under AvatarKt.defaultShape.
                    FolderViewsKt.FolderNameField(null, null, folder, (kotlin.jvm.functions.Function1) rememberedValue, null, view.showRoot, (Boolean) composer3.consume(AvatarKt.defaultShape), null, composer3, i4 << 6, 147);
                    break;
                } else {
                    composer3.skipToGroupEnd();
                    break;
                }
        }
        return unit;
    }

    public FolderChooserContent(MutableState folderState, DbFolderChooserView view) {
        this.variant = 2;
        this.folderState = folderState;
        this.view = view;
    }
}
