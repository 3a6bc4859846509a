/*
 * Composable list content for ActionsMenuFragment, which takes its input from one shared UI state.
 * Kind 0 lists the items of a SectionState. Any other kind lists the results of a
 * SearchResultsState or, when there are none, shows an empty-result illustration. When the state
 * holds the other type, nothing is drawn. It first merges the caller's change flags with its own
 * checks for scope and padding, may skip the body, and then hands the items to
 * listRenderer.renderItems.
 */
package app.about;

import runtime.ComposerUtils;
import base.ComposeArgs;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.State;

import images.ImageResources;

import java.util.ArrayList;

import weltatra.android.locus.R;

import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;

public final class SearchResultsContent implements kotlin.jvm.functions.Function5 {
    public final int kind;
    public final State state;
    public final ActionsMenuFragment listRenderer;

    public SearchResultsContent(MutableState mutableState, ActionsMenuFragment actionsMenuFragment, int i) {
        this.kind = i;
        this.state = mutableState;
        this.listRenderer = actionsMenuFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4, Object obj5) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        f2.y_2 scope = (f2.y_2) obj;
        d2.v1_2 padding = (d2.v1_2) obj2;
        d2.v1_2 extraPadding = (d2.v1_2) obj3;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj4;
        int changed = ComposeArgs.changedFlags((Integer) obj5, scope, padding, extraPadding);
        int dirty;
        // If the caller left the scope bits clear, the composer is asked: 4 marks changed and 2
        // unchanged, and padding gets 32 or 16 the same way. For example, changed 0 with a new
        // scope and the same padding gives dirty 4 | 16 = 20.
        if ((changed & 6) == 0) {
            dirty = (((ComposerImpl) composer).changed(scope) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= ((ComposerImpl) composer).changed(padding) ? 32 : 16;
        }
        // extraPadding gets no change check here. The body may be skipped only when dirty masked
        // with 0x413 equals 0x412 (1042) and shouldExecute agrees.
        boolean shouldRun = (dirty & 0x413) != 1042;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        if (!ComposerUtils.shouldExecute(composerImpl, dirty & 1, shouldRun)) {
            composerImpl.skipToGroupEnd();
            return unit;
        }
        UiState value = (UiState) state.getValue();
        switch (kind) {
            case 0: {
                SectionState sectionState = null;
                if (value instanceof SectionState) {
                    sectionState = (SectionState) value;
                }
                if (sectionState == null) {
                    // Separate group keys for the empty and filled branches keep their slot
                    // contents apart when the state changes type.
                    composerImpl.startReplaceGroup(-2084361874);
                    composerImpl.endReplaceGroup();
                } else {
                    composerImpl.startReplaceGroup(-2084361873);
                    ArrayList items = sectionState.section.items;
                    // The flags move up three bits, one parameter slot, because renderItems takes
                    // the list first; dirty 20 becomes 160.
                    listRenderer.renderItems(items, scope, padding, composerImpl, dirty << 3 & 0x3f0);
                    composerImpl.endReplaceGroup();
                }
                return unit;
            }
            default: {
                SearchResultsState searchState = null;
                if (value instanceof SearchResultsState) {
                    searchState = (SearchResultsState) value;
                }
                if (searchState == null) {
                    composerImpl.startReplaceGroup(-1820628548);
                    composerImpl.endReplaceGroup();
                } else {
                    ArrayList results = searchState.results;
                    composerImpl.startReplaceGroup(-1820628547);
                    // An empty result list shows the illustration, and its hint fills in 2,
                    // matching the two-character minimum that SearchViewModel.search applies.
                    if (results.isEmpty()) {
                        composerImpl.startReplaceGroup(1744324908);
                        ComponentsKt.ContentScaffold(ImageResources.painter(composerImpl, 1743811239, R.drawable.ill_empty),
                                new AnnotatedText(R.string.no_search_results, new AnnotatedText[0], 0L, 252),
                                new AnnotatedText(R.string.write_X_chars_to_start_search,
                                        new AnnotatedText[]{new AnnotatedText("2", null, 0L, 0L, null, 254)}, 0L, 252),
                                null, null, null, null, composerImpl, 576, 120);
                        composerImpl.endReplaceGroup();
                    } else {
                        composerImpl.startReplaceGroup(1744324909);
                        listRenderer.renderItems(results, scope, padding, composerImpl, dirty << 3 & 0x3f0);
                        composerImpl.endReplaceGroup();
                    }
                    composerImpl.endReplaceGroup();
                }
                return unit;
            }
        }
    }
}
