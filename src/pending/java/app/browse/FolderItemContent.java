package app.browse;

import com.dradenia.android.library.dbData.domain.model.FolderItem;

import g3.i0_2;

import app.callbacks3.DispatchingFunction;
import theme.ThemeSelector;
import app.ui6.RichTextComponents;

import app.ui8.ka_2;
import app.ui8.y9_2;

/**
 * Two composable bodies, chosen by variant. Variant 0 draws the folder header card. Any other
 * value passes a variant 0 body to y9_2.a, together with the tertiary style value.
 */
public final class FolderItemContent implements uk0.n_2 {
    public final int variant;
    public final FolderItem.Folder folder;

    public FolderItemContent(FolderItem.Folder folder, int variant) {
        this.variant = variant;
        this.folder = folder;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        ek0.z_2 unit = ek0.z_2.a;
        FolderItem.Folder folder = this.folder;
        boolean active = false;
        int intValue = ((Integer) changedObject).intValue();
        switch (this.variant) {
            case 0:
                i0_2 composer = (i0_2) composerObject;
                // The active flag stays false only when the low two bits equal 2, and it is passed
                // with bit 0.
                if ((intValue & 3) != 2) {
                    active = true;
                }
                if (composer.R(intValue & 1, active)) {
                    // The text builder is recreated only when folder reports a change or the
                    // stored value equals g3.k_2.a. Otherwise the same instance is kept across
                    // recompositions.
                    boolean changed = composer.i(folder);
                    Object rememberedValue = composer.O();
                    if (changed || rememberedValue == g3.k_2.a) {
                        rememberedValue = new DispatchingFunction(folder, 8);
                        composer.m0(rememberedValue);
                    }
                    FolderViewsKt.FolderHeaderCard(null, RichTextComponents.buildRichText((uk0.k_2) rememberedValue), 0.0f, false, d2.d_2.F(w3.l_2.b, 0.0f, 0.0f, 12.0f, 0.0f, 11), composer, 24640, 13);
                    break;
                } else {
                    composer.U();
                    break;
                }
            default:
                i0_2 composer2 = (i0_2) composerObject;
                if ((intValue & 3) != 2) {
                    active = true;
                }
                if (composer2.R(intValue & 1, active)) {
                    y9_2.a(((ka_2) composer2.k(ThemeSelector.tertiaryStyle)).k, q3.e_2.e(-1266691958, new FolderItemContent(folder, 0), composer2), composer2, 48);
                    break;
                } else {
                    composer2.U();
                    break;
                }
        }
        return unit;
    }
}
