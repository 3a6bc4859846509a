/*
 * Provides the two column bodies of the data import screen, picked by which constructor ran: the
 * fragment-first constructor gives variant 0, the state-first one variant 1. Variant 0 builds a
 * full-screen frame with a title and a remembered content block over the shared state. Variant 1
 * reads that state and renders it through the fragment, using renderState for an AnalyzerState and
 * renderActions for an ImporterStateImporter. Both skip their work when
 * ComposerUtils.shouldExecute returns false.
 */
package app.dataimport;

import runtime.ComposerUtils;
import androidx.compose.foundation.layout.ColumnScope;
import app.bravalio.ComposableBlock;
import app.persistent3.ComposableLambdaFactory;
import app.ui6.AnnotatedText;
import app.ui6.FullScreenMode;
import app.ui6.RichTextComponents;
import app.values.Unit2;

import kotlin.jvm.functions.Function3;

import weltatra.android.locus.R;

import androidx.compose.runtime.State;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.MutableState;

import text.StringUtils;

public final class ImporterScreenContent implements Function3 {

    public final int variant;

    public final State state;

    public final DataImportFragment fragment;

    public ImporterScreenContent(DataImportFragment importdatafragment, MutableState mutablestate) {
        this.variant = 0;
        this.fragment = importdatafragment;
        this.state = mutablestate;
    }

    public ImporterScreenContent(MutableState mutablestate, DataImportFragment importdatafragment) {
        this.variant = 1;
        this.state = mutablestate;
        this.fragment = importdatafragment;
    }

    @Override
    public final Object invoke(Object p0, Object p1, Object p2) {
        int variant = this.variant;
        Unit2 unit = Unit2.INSTANCE;
        DataImportFragment importdatafragment = this.fragment;
        State composestate = this.state;
        switch (variant) {
            case 0: {
                ColumnScope columnscope = (ColumnScope) p0;
                Composer composer = (Composer) p1;
                int changed = ((Integer) p2).intValue();
                columnscope.getClass();
                // changed & 17 equals 16 only when bit 4 is set and bit 0 is clear, which makes
                // this false: changed 16 gives false, while 0, 1 or 17 give true; bit 0 is also
                // passed separately to shouldExecute.
                boolean unchanged = (changed & 17) != 16;
                ComposerImpl composerimpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerimpl, changed & 1, unchanged)) {
                    FullScreenMode fullscreenmode = FullScreenMode.FULL_SCREEN;
                    String it = importdatafragment.createViewModel().getParams().getTitle();
                    // A non-null title from the view model's params is shown as literal text; with
                    // none, the import_data string resource is used.
                    AnnotatedText title = it != null ? new AnnotatedText(it, null, 0L, 0L, null, 254) : new AnnotatedText(R.string.import_data, new AnnotatedText[]{}, 0L, 252);
                    // The frame's body is a ComposableBlock built over the same state and passed
                    // through rememberComposableLambda with a fixed key.
                    RichTextComponents.showRangeSlider(fullscreenmode, title, null, null, ComposableLambdaFactory.rememberComposableLambda(1266503777, new ComposableBlock(4, composestate), composerimpl), 0L, 0L, null, composerimpl, 24646, 236);
                } else {
                    composerimpl.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                ColumnScope columnscope = (ColumnScope) p0;
                Composer composer = (Composer) p1;
                int changed = ((Integer) p2).intValue();
                columnscope.getClass();
                boolean unchanged = (changed & 17) != 16;
                ComposerImpl composerimpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerimpl, changed & 1, unchanged)) {
                    ImporterState it = (ImporterState) composestate.getValue();
                    if (it instanceof AnalyzerState) {
                        // Each branch opens its own replace group with a distinct key, so
                        // switching between the analyzer and importer cases swaps group contents
                        // instead of reusing the other branch's slots.
                        composerimpl.startReplaceGroup(1497275137);
                        AnalyzerState analyzerState = (AnalyzerState) it;
                        importdatafragment.renderState(analyzerState.state, composer, 8);
                        composerimpl.endReplaceGroup();
                    } else {
                        if (!(it instanceof ImporterStateImporter)) {
                            // Any other ImporterState subtype ends in an exception from
                            // StringUtils.unmatchedBranch.
                            throw StringUtils.unmatchedBranch(composerimpl, -921534755, false);
                        }
                        composerimpl.startReplaceGroup(1497479489);
                        ImporterStateImporter importerState = (ImporterStateImporter) it;
                        importdatafragment.renderActions(importerState.state, composer, 0);
                        composerimpl.endReplaceGroup();
                    }
                } else {
                    composerimpl.skipToGroupEnd();
                }
                return unit;
            }
        }
    }

}
