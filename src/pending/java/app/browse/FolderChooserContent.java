package app.browse;

import com.dradenia.android.library.dbData.domain.model.Folder;
import com.dradenia.locus.basic.features.myLibrary.utils.DbFolderChooserView;

import g3.a1_2;
import g3.f2_2;
import g3.i0_2;

import helpers.AppHelpers;
import map.FolderSelectCallback;
import theme.ThemeSelector;
import app.ui6.AvatarKt;

/**
 * One class serves three composable bodies, chosen by variant. Variant 0 wraps variant 1 in the
 * theme. Variant 1 wraps variant 2 in toggleable content driven by the view's enabled state. Any
 * other value draws the folder bottom sheet.
 */
public final class FolderChooserContent implements uk0.n_2 {
    public final int variant;
    public final DbFolderChooserView view;
    public final a1_2 folderState;

    public FolderChooserContent(DbFolderChooserView view, a1_2 folderState, int variant) {
        this.variant = variant;
        this.view = view;
        this.folderState = folderState;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        ek0.z_2 unit = ek0.z_2.a;
        DbFolderChooserView view = this.view;
        a1_2 folderState = this.folderState;
        boolean active = false;
        int intValue = ((Integer) changedObject).intValue();
        switch (this.variant) {
            case 0:
                i0_2 composer = (i0_2) composerObject;
                int i = DbFolderChooserView.defaultFlags;
                // The active flag stays false only when the low two bits equal 2. It is passed
                // together with bit 0 of the same flags.
                if ((intValue & 3) != 2) {
                    active = true;
                }
                if (composer.R(intValue & 1, active)) {
                    ThemeSelector.ThemedContent(false, q3.e_2.e(-874400423, new FolderChooserContent(view, folderState, 1), composer), composer, 48, 1);
                    break;
                } else {
                    composer.U();
                    break;
                }
            case 1:
                i0_2 composer2 = (i0_2) composerObject;
                int i2 = DbFolderChooserView.defaultFlags;
                if ((intValue & 3) != 2) {
                    active = true;
                }
                if (composer2.R(intValue & 1, active)) {
                    AppHelpers.toggleableContent((Boolean) ((f2_2) view.enabledState).getValue(), q3.e_2.e(1996487595, new FolderChooserContent(folderState, view), composer2), composer2, 48);
                    break;
                } else {
                    composer2.U();
                    break;
                }
            default:
                i0_2 composer3 = (i0_2) composerObject;
                int i3 = DbFolderChooserView.defaultFlags;
                if ((intValue & 3) != 2) {
                    active = true;
                }
                if (composer3.R(intValue & 1, active)) {
                    Folder folder = (Folder) folderState.getValue();
                    boolean changed = composer3.g(folderState);
                    Object rememberedValue = composer3.O();
                    // The callback is rebuilt only when folderState reports a change or the stored
                    // value equals g3.k_2.a. Otherwise the same instance is reused across
                    // recompositions.
                    if (changed || rememberedValue == g3.k_2.a) {
                        rememberedValue = new FolderSelectCallback(28, folderState);
                        composer3.m0(rememberedValue);
                    }
                    int i4 = Folder.$stable;
                    FolderViewsKt.FolderBottomSheet(null, null, folder, (uk0.k_2) rememberedValue, null, view.showRoot, (Boolean) composer3.k(AvatarKt.defaultShape), null, composer3, i4 << 6, 147);
                    break;
                } else {
                    composer3.U();
                    break;
                }
        }
        return unit;
    }

    /**
     * This constructor always produces variant 2, the bottom sheet body used by variant 1.
     */
    public FolderChooserContent(a1_2 folderState, DbFolderChooserView view) {
        this.variant = 2;
        this.folderState = folderState;
        this.view = view;
    }
}
