package app.about;

import app.ui6.AnnotatedText;
import app.ui6.FullScreenMode;
import app.ui6.ResourceImage;
import app.ui6.RichTextComponents;
import app.ui2.ComposableBlock;
import app.settings2.LengthStateUpdater;
import weltatra.android.locus.R;

/**
 * Both bodies read the same UiState. type 0 draws a section only for SectionState, any other type
 * a search screen only for SearchResultsState. Other states emit nothing.
 */
public final class FocusComposable implements uk0.o_2 {
    public final int type;
    public final g3.k2_2 state;
    public final ActionsMenuFragment viewModel;

    public FocusComposable(g3.a1_2 mutableState, ActionsMenuFragment actionsMenuFragment, int i) {
        this.type = i;
        this.state = mutableState;
        this.viewModel = actionsMenuFragment;
    }

    @Override
    public final Object i(Object obj, Object obj2, Object obj3) {
        SectionState sectionState;
        SearchResultsState searchResultsState;
        switch (this.type) {
            case 0:
                d2.x_2 columnScope = (d2.x_2) obj;
                g3.i0_2 composerImpl = (g3.i0_2) ((g3.l_2) obj2);
                int intValue = ((Integer) obj3).intValue();
                columnScope.getClass();
                ek0.z_2 unit = ek0.z_2.a;
                if (composerImpl.R(intValue & 1, (intValue & 0x11) != 16)) {
                    UiState uiState = (UiState) this.state.getValue();
                    if (uiState instanceof SectionState) {
                        sectionState = (SectionState) uiState;
                    } else {
                        sectionState = null;
                    }
                    if (sectionState == null) {
                        // Each branch calls b0 with its own key and ends with q(false); keep the
                        // keys distinct and each pair balanced when editing a branch.
                        composerImpl.b0(319665014);
                        composerImpl.q(false);
                    } else {
                        composerImpl.b0(319665015);
                        ActionsMenuFragment actionsMenuFragment = this.viewModel;
                        actionsMenuFragment.bindComposer(composerImpl);
                        FullScreenMode fullScreenMode = FullScreenMode.FULLSCREEN;
                        // The title comes from the section itself, not from a string resource.
                        AnnotatedText title = sectionState.section.title;
                        ResourceImage closeIcon = new ResourceImage(R.drawable.ic_cross_2, 6, null);
                        boolean changed = composerImpl.i(actionsMenuFragment);
                        Object onClose = composerImpl.O();
                        if (changed || onClose == g3.k_2.a) {
                            // Callback type 5 closes the screen, like type 0.
                            onClose = new ActionCallback(actionsMenuFragment, 5);
                            composerImpl.m0(onClose);
                        }
                        // The content slot is a MenuComposable of type 2, whose clear action is
                        // callback type 3.
                        RichTextComponents.showRangeSlider(fullScreenMode, title, closeIcon, (uk0.a_2) onClose, q3.e_2.e(-131073059, new MenuComposable(actionsMenuFragment, 2), composerImpl), 0L, 0L, null, composerImpl, 24640, 224);
                        composerImpl.q(false);
                    }
                } else {
                    composerImpl.U();
                }
                return unit;
            default:
                d2.x_2 columnScope2 = (d2.x_2) obj;
                g3.i0_2 composerImpl2 = (g3.i0_2) ((g3.l_2) obj2);
                int intValue2 = ((Integer) obj3).intValue();
                columnScope2.getClass();
                ek0.z_2 unit2 = ek0.z_2.a;
                if (composerImpl2.R(intValue2 & 1, (intValue2 & 0x11) != 16)) {
                    UiState uiState2 = (UiState) this.state.getValue();
                    if (uiState2 instanceof SearchResultsState) {
                        searchResultsState = (SearchResultsState) uiState2;
                    } else {
                        searchResultsState = null;
                    }
                    if (searchResultsState == null) {
                        composerImpl2.b0(583389691);
                        composerImpl2.q(false);
                    } else {
                        composerImpl2.b0(583389692);
                        Object rememberedValue = composerImpl2.O();
                        // The text state is created once from the query seen first; later query
                        // values do not replace it while it stays stored.
                        if (rememberedValue == g3.k_2.a) {
                            rememberedValue = androidx.compose.runtime.e_2.e(new l5.w_2(searchResultsState.query, 0L, 6));
                            composerImpl2.m0(rememberedValue);
                        }
                        g3.a1_2 mutableState = (g3.a1_2) rememberedValue;
                        Object rememberedValue2 = composerImpl2.O();
                        b4.v_2 coroutineHandle = (b4.v_2) (rememberedValue2 == g3.k_2.a ? j4.b0_2.d(composerImpl2) : rememberedValue2);
                        ActionsMenuFragment actionsMenuFragment2 = this.viewModel;
                        actionsMenuFragment2.bindComposer(composerImpl2);
                        FullScreenMode fullScreenMode2 = FullScreenMode.FULLSCREEN;
                        // The empty title leaves only the back arrow and the content in the bar.
                        AnnotatedText emptyTitle = new AnnotatedText("", null, 0L, 0L, null, 254);
                        ResourceImage backIcon = new ResourceImage(R.drawable.ic_arrow_complex_left, 6, null);
                        boolean changed2 = composerImpl2.i(actionsMenuFragment2);
                        Object onBack = composerImpl2.O();
                        if (changed2 || onBack == g3.k_2.a) {
                            // Callback type 1 calls handleBack.
                            onBack = new ActionCallback(actionsMenuFragment2, 1);
                            composerImpl2.m0(onBack);
                        }
                        RichTextComponents.showRangeSlider(fullScreenMode2, emptyTitle, backIcon, (uk0.a_2) onBack, q3.e_2.e(1492724242, new ComposableBlock(19, actionsMenuFragment2, coroutineHandle, mutableState), composerImpl2), 0L, 0L, null, composerImpl2, 24640, 224);
                        Object rememberedValue3 = composerImpl2.O();
                        // Built once with the first handle and text state; later passes reuse the
                        // stored instance.
                        if (rememberedValue3 == g3.k_2.a) {
                            rememberedValue3 = new LengthStateUpdater(coroutineHandle, mutableState, null, 3);
                            composerImpl2.m0(rememberedValue3);
                        }
                        g3.r_2.f(composerImpl2, "focus", (uk0.n_2) rememberedValue3);
                        composerImpl2.q(false);
                    }
                } else {
                    composerImpl2.U();
                }
                return unit2;
        }
    }
}
