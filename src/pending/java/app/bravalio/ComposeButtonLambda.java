package app.bravalio;

import app.ui6.ButtonStyle;
import app.ui6.ComponentsKt;
import app.ui6.MapSource;
import app.ui6.MessageSeverity;
import app.ui6.RichTextComponents;

import app.layout.compose.h2_2;
import app.layout.compose.r0_2;

import g3.i0_2;

import weltatra.android.locus.R;

import theme.ColorScheme;
import theme.ThemeSelector;

import app.ui8.k1_2;

/**
 * Composable content lambdas for the photo screen; {@code variant} selects which one runs.
 */
public final class ComposeButtonLambda implements uk0.o_2 {

    /**
     * Variant 0 builds the info section bar and variant 1 the suggest-photos box. Any other value
     * builds the close button.
     */
    public final int variant;

    public final PremiumViewModel first;

    public ComposeButtonLambda(PremiumViewModel premiumViewModel, int variant) {
        this.variant = variant;
        this.first = premiumViewModel;
    }

    @Override
    public final Object i(Object scope, Object composerArg, Object changedFlags) {
        int variant = this.variant;
        ek0.z_2 unit = ek0.z_2.a;
        g3.d_2 composerEmpty = g3.k_2.a;
        w3.l_2 modifierCompanion = w3.l_2.b;
        PremiumViewModel viewModel = this.first;
        switch (variant) {
            case 0: {
                g2.m grid = (g2.m) scope;
                g3.l_2 composer = (g3.l_2) composerArg;
                int flags = (Integer) changedFlags;
                grid.getClass();
                i0_2 composerImpl = (i0_2) composer;
                // (flags & 17) != 16 is false only when bit 4 is set and bit 0 is clear: flags 16
                // gives false and 17 gives true. When R returns false, nothing is emitted.
                if (composerImpl.R(flags & 1, (flags & 17) != 16)) {
                    // A new handler is built only when viewModel changed or the slot holds
                    // composerEmpty. Otherwise the stored one is reused, so the handler keeps its
                    // identity across passes.
                    boolean changed = composerImpl.i(viewModel);
                    Object onClickValue = composerImpl.O();
                    if (changed || onClickValue == composerEmpty) {
                        onClickValue = new AuthActivity2(viewModel, 4);
                        composerImpl.m0(onClickValue);
                    }
                    uk0.a_2 onClick = (uk0.a_2) onClickValue;
                    // The two cached values are read and stored in this same order on every pass.
                    // Swapping them would return each value from the other's slot.
                    boolean changed2 = composerImpl.i(viewModel);
                    Object textBuilder = composerImpl.O();
                    if (changed2 || textBuilder == composerEmpty) {
                        textBuilder = new DashboardItemState(viewModel, 1);
                        composerImpl.m0(textBuilder);
                    }
                    MapSource message = RichTextComponents.buildRichText((uk0.k_2) textBuilder);
                    ComponentsKt.showSectionBar(MessageSeverity.INFO, false, onClick, null, message, false, null, 0.0f, d2.d_2.B(modifierCompanion, 16.0F), composerImpl, 805568518, 474);
                } else {
                    composerImpl.U();
                }
                return unit;
            }
            case 1: {
                g2.m grid2 = (g2.m) scope;
                g3.l_2 composer2 = (g3.l_2) composerArg;
                int flags2 = (Integer) changedFlags;
                grid2.getClass();
                i0_2 composerImpl = (i0_2) composer2;
                if (composerImpl.R(flags2 & 1, (flags2 & 17) != 16)) {
                    r0_2 arrangement = d2.d_2.f;
                    w3.g_2 alignment = w3.b_2.I0;
                    w3.o_2 sizeModifier = d2.d_2.j(modifierCompanion);
                    g3.c0_2 localColors = ThemeSelector.localColorScheme;
                    w3.o_2 backgroundModifier = x1.l_2.g(sizeModifier, ((ColorScheme) composerImpl.k(localColors)).background, d4.f0_2.b);
                    boolean changed = composerImpl.i(viewModel);
                    Object onClick = composerImpl.O();
                    if (changed || onClick == composerEmpty) {
                        // Each button passes its own number to AuthActivity2: 4 for the section
                        // bar, 3 here and 1 for the close button.
                        onClick = new AuthActivity2(viewModel, 3);
                        composerImpl.m0(onClick);
                    }
                    w3.o_2 clickableModifier = x1.l_2.m(backgroundModifier, false, null, (uk0.a_2) onClick, 15);
                    d2.w_2 measurePolicy = d2.v_2.a(arrangement, alignment, composerImpl, 54);
                    // This is captured before the node is emitted and is written into the node
                    // with the locals and the modifier.
                    int hashCode = Long.hashCode(composerImpl.T);
                    q3.i_2 locals = composerImpl.m();
                    w3.o_2 materializedModifier = w3.a_2.c(composerImpl, clickableModifier);
                    v4.f_2.u0.getClass();
                    // Emit the layout node and set its policy, locals, hash and modifier
                    composerImpl.f0();
                    if (composerImpl.S) {
                        composerImpl.l(v4.e0_2.o1);
                    } else {
                        composerImpl.p0();
                    }
                    g3.r_2.E(composerImpl, measurePolicy, v4.e_2.e);
                    g3.r_2.E(composerImpl, locals, v4.e_2.d);
                    g3.r_2.E(composerImpl, hashCode, v4.e_2.f);
                    g3.r_2.z(composerImpl);
                    g3.r_2.E(composerImpl, materializedModifier, v4.e_2.c);
                    g3.c0_2 localContentColor = k1_2.a;
                    // The suggestion content gets onBackground as its content color, matching the
                    // background colour set on the box.
                    g3.r_2.a(x7.d_2.m(((ColorScheme) composerImpl.k(localColors)).onBackground, localContentColor), AddMapsBackAction.suggestPhotosContent, composerImpl, 56);
                    composerImpl.q(true);
                } else {
                    composerImpl.U();
                }
                return unit;
            }
            default: {
                d2.x_2 columnScope = (d2.x_2) scope;
                g3.l_2 applier = (g3.l_2) composerArg;
                int flags3 = (Integer) changedFlags;
                columnScope.getClass();
                i0_2 changer = (i0_2) applier;
                if (changer.R(flags3 & 1, (flags3 & 17) != 16)) {
                    // The close label has no format arguments.
                    MapSource closeText = new MapSource(R.string.close, new MapSource[0], 0L, 252);
                    // The button fills the full width of the column.
                    w3.o_2 fillWidth = h2_2.c(modifierCompanion, 1.0F);
                    boolean changed = changer.i(viewModel);
                    Object onClick = changer.O();
                    if (changed || onClick == composerEmpty) {
                        onClick = new AuthActivity2(viewModel, 1);
                        changer.m0(onClick);
                    }
                    ComponentsKt.styledButton(ButtonStyle.OUTLINED, null, closeText, null, false, false, null, 0.0f, 0, fillWidth, (uk0.a_2) onClick, changer, 805306886, 0, 506);
                } else {
                    changer.U();
                }
                return unit;
            }
        }
    }
}
