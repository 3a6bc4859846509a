/*
 * Draws the full-screen panels of ActionsMenuFragment for two UiState kinds, read from the shared
 * state on each composition. Type 0 shows a SectionState with the section title, a close icon that
 * calls closeScreen, and MenuComposable type 2 as content. Any other type shows a
 * SearchResultsState with an empty title, a back arrow that calls handleBack, ComposableBlock
 * content and a focus effect. When the state is not of the branch's kind, only an empty replace
 * group is emitted and nothing is drawn.
 */
package app.about;

import runtime.ComposerUtils;
import app.ui6.AnnotatedText;
import app.ui6.FullScreenMode;
import app.ui6.ResourceImage;
import app.ui6.RichTextComponents;
import app.ui2.ComposableBlock;
import app.settings2.LengthStateUpdater;
import weltatra.android.locus.R;

public final class FocusComposable implements kotlin.jvm.functions.Function3 {
    public final int type;
    public final androidx.compose.runtime.State state;
    public final ActionsMenuFragment viewModel;

    public FocusComposable(androidx.compose.runtime.MutableState mutableState, ActionsMenuFragment actionsMenuFragment, int i) {
        this.type = i;
        this.state = mutableState;
        this.viewModel = actionsMenuFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        SectionState sectionState;
        SearchResultsState searchResultsState;
        switch (this.type) {
            case 0:
                d2.x_2 columnScope = (d2.x_2) obj;
                androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) ((androidx.compose.runtime.Composer) obj2);
                int intValue = ((Integer) obj3).intValue();
                columnScope.getClass();
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                // Only bits 0 and 4 of the flags count here. Flags 16 give a low bit of 0 and a
                // masked value of 16, so both arguments are 0 or false, and a false result skips
                // to the group end.
                if (ComposerUtils.shouldExecute(composerImpl, intValue & 1, (intValue & 0x11) != 16)) {
                    UiState uiState = (UiState) this.state.getValue();
                    // Any other UiState, including null, leaves sectionState null, because
                    // instanceof is false for it.
                    if (uiState instanceof SectionState) {
                        sectionState = (SectionState) uiState;
                    } else {
                        sectionState = null;
                    }
                    if (sectionState == null) {
                        // The empty group and the filled group use different keys, so Compose
                        // replaces the group's content when the state switches between showing and
                        // not showing a section.
                        composerImpl.startReplaceGroup(319665014);
                        composerImpl.endReplaceGroup();
                    } else {
                        composerImpl.startReplaceGroup(319665015);
                        ActionsMenuFragment actionsMenuFragment = this.viewModel;
                        actionsMenuFragment.bindComposer(composerImpl);
                        FullScreenMode fullScreenMode = FullScreenMode.FULLSCREEN;
                        AnnotatedText title = sectionState.section.title;
                        ResourceImage closeIcon = new ResourceImage(R.drawable.ic_cross_2, 6, null);
                        boolean changed = composerImpl.changedInstance(actionsMenuFragment);
                        Object onClose = composerImpl.rememberedValue();
                        if (changed || onClose == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                            // ActionCallback has no case 5, so this value falls to its default
                            // branch, which calls closeScreen.
                            onClose = new ActionCallback(actionsMenuFragment, 5);
                            composerImpl.updateRememberedValue(onClose);
                        }
                        // MenuComposable type 2 reaches that class's default branch, a search icon
                        // button whose ActionCallback 3 clears the query.
                        RichTextComponents.showRangeSlider(fullScreenMode, title, closeIcon, (kotlin.jvm.functions.Function0) onClose, androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-131073059, true, new MenuComposable(actionsMenuFragment, 2), composerImpl, 54), 0L, 0L, null, composerImpl, 24640, 224);
                        composerImpl.endReplaceGroup();
                    }
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            default:
                d2.x_2 columnScope2 = (d2.x_2) obj;
                androidx.compose.runtime.ComposerImpl composerImpl2 = (androidx.compose.runtime.ComposerImpl) ((androidx.compose.runtime.Composer) obj2);
                int intValue2 = ((Integer) obj3).intValue();
                columnScope2.getClass();
                kotlin.Unit unit2 = kotlin.Unit.INSTANCE;
                if (ComposerUtils.shouldExecute(composerImpl2, intValue2 & 1, (intValue2 & 0x11) != 16)) {
                    UiState uiState2 = (UiState) this.state.getValue();
                    if (uiState2 instanceof SearchResultsState) {
                        searchResultsState = (SearchResultsState) uiState2;
                    } else {
                        searchResultsState = null;
                    }
                    if (searchResultsState == null) {
                        composerImpl2.startReplaceGroup(583389691);
                        composerImpl2.endReplaceGroup();
                    } else {
                        composerImpl2.startReplaceGroup(583389692);
                        // The text state is seeded from searchResultsState.query only while the
                        // slot is empty. Later recompositions keep the stored state even if the
                        // UiState's query changes.
                        Object rememberedValue = composerImpl2.rememberedValue();
                        if (rememberedValue == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                            rememberedValue = androidx.compose.runtime.SnapshotStateKt.mutableStateOf(new l5.w_2(searchResultsState.query, 0L, 6), androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
                            composerImpl2.updateRememberedValue(rememberedValue);
                        }
                        androidx.compose.runtime.MutableState mutableState = (androidx.compose.runtime.MutableState) rememberedValue;
                        Object rememberedValue2 = composerImpl2.rememberedValue();
                        // An empty slot takes a requester from
                        // j4.SharedCode.rememberFocusRequester; otherwise the stored object is
                        // cast and reused.
                        androidx.compose.ui.focus.FocusRequester coroutineHandle = (androidx.compose.ui.focus.FocusRequester) (rememberedValue2 == androidx.compose.runtime.Composer.Companion.getEmpty() ? j4.SharedCode.rememberFocusRequester(composerImpl2) : rememberedValue2);
                        ActionsMenuFragment actionsMenuFragment2 = this.viewModel;
                        actionsMenuFragment2.bindComposer(composerImpl2);
                        FullScreenMode fullScreenMode2 = FullScreenMode.FULLSCREEN;
                        AnnotatedText emptyTitle = new AnnotatedText("", null, 0L, 0L, null, 254);
                        ResourceImage backIcon = new ResourceImage(R.drawable.ic_arrow_complex_left, 6, null);
                        boolean changed2 = composerImpl2.changedInstance(actionsMenuFragment2);
                        Object onBack = composerImpl2.rememberedValue();
                        if (changed2 || onBack == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                            // ActionCallback type 1 calls handleBack on the fragment.
                            onBack = new ActionCallback(actionsMenuFragment2, 1);
                            composerImpl2.updateRememberedValue(onBack);
                        }
                        // ComposableBlock 19 receives the fragment, the focus requester and the
                        // text state, which are the same objects the focus effect below is built
                        // with.
                        RichTextComponents.showRangeSlider(fullScreenMode2, emptyTitle, backIcon, (kotlin.jvm.functions.Function0) onBack, androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(1492724242, true, new ComposableBlock(19, actionsMenuFragment2, coroutineHandle, mutableState), composerImpl2, 54), 0L, 0L, null, composerImpl2, 24640, 224);
                        Object rememberedValue3 = composerImpl2.rememberedValue();
                        // The LengthStateUpdater is created once per slot with the requester and
                        // the text state, then launched under the fixed key "focus". A
                        // recomposition therefore does not build a new effect body.
                        if (rememberedValue3 == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                            rememberedValue3 = new LengthStateUpdater(coroutineHandle, mutableState, null, 3);
                            composerImpl2.updateRememberedValue(rememberedValue3);
                        }
                        ComposerUtils.launchedEffect(composerImpl2, "focus", (kotlin.jvm.functions.Function2) rememberedValue3);
                        composerImpl2.endReplaceGroup();
                    }
                } else {
                    composerImpl2.skipToGroupEnd();
                }
                return unit2;
        }
    }
}
