package app.folder;

import com.dradenia.android.library.dbData.domain.model.Folder;
import com.dradenia.android.library.dbData.domain.model.UiListStyle;

import app.browse.FolderViewsKt;
import app.ui6.ComponentsKt;
import app.dispatch15.InitializerDispatch;
import zc.AppHelpers;
import theme.ColorScheme;
import theme.ThemeSelector;
import app.ui.actions.DashboardContentLambda;
import app.weather.ui.UiLambda;

import app.layout.compose.b2_2;
import app.layout.compose.d2_2;

import g3.k2_2;

import java.util.List;

import app.ui8.j3_2;

/**
 * Draws one folder row at position index of items, then a divider below it, or a footer if it is
 * the last row.
 */
public final class FolderItemContent2 implements uk0.p_2 {
    public final int index;
    public final Object folder;
    public final List items;

    public FolderItemContent2(int index, Object folder, List items) {
        this.index = index;
        this.folder = folder;
        this.items = items;
    }

    @Override
    public final Object c(Object o, Object o1, Object o2, Object o3) {
        ns0.p_2 scrollRequest = (ns0.p_2) o;
        boolean flag = (Boolean) o1;
        g3.l_2 composer = (g3.l_2) o2;
        int changed = ((Number) o3).intValue();
        scrollRequest.getClass();
        int bits;
        // Bits 1-2 of changed describe scrollRequest. When the caller leaves them at zero they are
        // filled here with 4 or 2, from the composer's g check.
        if ((changed & 6) == 0) {
            bits = (((g3.i0_2) composer).g(scrollRequest) ? 4 : 2) | changed;
        } else {
            bits = changed;
        }
        // Bits 4-5 are filled the same way for flag, with 32 or 16 from h.
        if ((changed & 0x30) == 0) {
            bits |= ((g3.i0_2) composer).h(flag) ? 32 : 16;
        }
        // 0x93 is 147 and keeps bits 0, 1, 4 and 7. The result is false only when that gives 146;
        // for example bits = 0x92 sets bits 1, 4 and 7 and clears bit 0.
        boolean needsRecompose = (bits & 0x93) != 146;
        int dirtyBit = bits & 1;
        g3.i0_2 composerImpl = (g3.i0_2) composer;
        if (composerImpl.R(dirtyBit, needsRecompose)) {
            composerImpl.b0(-1683581842);
            g3.c0_2 primaryKey = ThemeSelector.primaryStyle;
            long contentColor = ((ColorScheme) composerImpl.k(primaryKey)).background;
            // Closes the b0 group opened just above. Every b0 here must stay paired with a q call,
            // or the groups no longer line up.
            composerImpl.q(false);
            w3.l_2 modifierCompanion = w3.l_2.b;
            d4.r0_2 colorValue = d4.f0_2.b;
            w3.o_2 outerModifier = x1.l_2.g(modifierCompanion, contentColor, colorValue);
            d2.w_2 stateHolder = d2.v_2.a(d2.d_2.e, w3.b_2.H0, composerImpl, 0);
            int hashCode = Long.hashCode(composerImpl.T);
            q3.i_2 hashMap = composerImpl.m();
            w3.o_2 modifierWithComposition = w3.a_2.c(composerImpl, outerModifier);
            v4.f_2.u0.getClass();
            composerImpl.f0();
            boolean inserting = composerImpl.S;
            InitializerDispatch composeNodeCtor = v4.e0_2.o1;
            if (inserting) {
                composerImpl.l(composeNodeCtor);
            } else {
                composerImpl.p0();
            }
            DashboardContentLambda setStateSetter = v4.e_2.e;
            g3.r_2.E(composerImpl, stateHolder, setStateSetter);
            DashboardContentLambda setMapSetter = v4.e_2.d;
            g3.r_2.E(composerImpl, hashMap, setMapSetter);
            Integer integer = hashCode;
            DashboardContentLambda setHashSetter = v4.e_2.f;
            g3.r_2.E(composerImpl, integer, setHashSetter);
            g3.r_2.z(composerImpl);
            DashboardContentLambda setModifierSetter = v4.e_2.c;
            g3.r_2.E(composerImpl, modifierWithComposition, setModifierSetter);
            Folder currentFolder = (Folder) folder;
            composerImpl.b0(1033124935);
            // Padding is 12 when flag is set and 0 otherwise.
            k2_2 paddingState = v1.d_2.a(flag ? 12.0F : 0.0F, null, composerImpl, 14);
            w3.h_2 colorSpec = w3.b_2.F0;
            w3.o_2 innerModifier = x1.l_2.g(a4.i_2.j(modifierCompanion, ((s5.f_2) paddingState.getValue()).a, null, 30), ((ColorScheme) composerImpl.k(primaryKey)).background, colorValue);
            d2_2 alignment = b2_2.a(d2.d_2.c, colorSpec, composerImpl, 48);
            int hashCode1 = Long.hashCode(composerImpl.T);
            q3.i_2 hashMap1 = composerImpl.m();
            w3.o_2 modifierWithComposition1 = w3.a_2.c(composerImpl, innerModifier);
            composerImpl.f0();
            if (composerImpl.S) {
                composerImpl.l(composeNodeCtor);
            } else {
                composerImpl.p0();
            }
            g3.r_2.E(composerImpl, alignment, setStateSetter);
            g3.r_2.E(composerImpl, hashMap1, setMapSetter);
            x7.d_2.w(hashCode1, composerImpl, setHashSetter, composerImpl);
            g3.r_2.E(composerImpl, modifierWithComposition1, setModifierSetter);
            AppHelpers.toggleableContent(false, q3.e_2.e(-1333846312, new UiLambda(scrollRequest, 3), composerImpl), composerImpl, 54);
            FolderViewsKt.FolderItem(currentFolder, null, 0, 0, 0, UiListStyle.SLIM, null, 0.0F, null, null, composerImpl, Folder.$stable | 0x30180, 2010);
            // The first q closes the inner node opened above; the second closes the b0 group
            // started before the padding.
            composerImpl.q(true);
            composerImpl.q(false);
            int lastIndex = items.size() - 1;
            // For an empty list lastIndex is -1, so every index takes the footer branch. Otherwise
            // only the last index gets the footer.
            if (index < lastIndex) {
                composerImpl.b0(-904745017);
                ComponentsKt.ListDivider(d2.d_2.F(modifierCompanion, 72.0F, 0.0F, 16.0F, 0.0F, 10), 0L, composerImpl, 0, 2);
                composerImpl.q(false);
            } else {
                composerImpl.b0(-904575354);
                ComponentsKt.ListFooter(j3_2.a, composerImpl);
                composerImpl.q(false);
            }
            composerImpl.q(true);
        } else {
            composerImpl.U();
        }
        return ek0.z_2.a;
    }
}
