/*
 * Composable lambdas for a filters screen, each bound to one FilterStore and chosen by variant.
 * Variants 0, 3 and the default take a DataFilter item, fold whether it changed into the flags and
 * forward to FilterEnabled, PointFilterEnabled or TrackFilterEnabled. Variant 1 draws a
 * full-screen top bar with a remembered back action, and variant 2 calls SaveBackButtons. Every
 * path either composes its content or calls skipToGroupEnd, and returns Unit.
 */
package app.filter.ui;

import runtime.ComposerUtils;
import com.dradenia.android.library.dbData.domain.model.filter.DataFilter;

import app.ui6.AnnotatedText;
import app.ui6.FullScreenMode;
import app.ui6.ResourceImage;
import app.ui6.RichTextComponents;
import androidx.compose.runtime.ComposerImpl;

import weltatra.android.locus.R;

public final class FilterContentLambda2 implements kotlin.jvm.functions.Function3 {
    public final int variant;
    public final FilterStore filterStore;

    public FilterContentLambda2(FilterStore filterStore, int i) {
        this.variant = i;
        this.filterStore = filterStore;
    }

    @Override
    public final Object invoke(Object item, Object composerArg, Object changedArg) {
        // Flag value 2 marks the item as unchanged when folded in below; the changed value is 4.
        int i = 2;
        FilterStore filterStore = this.filterStore;
        kotlin.Unit unit2 = kotlin.Unit.INSTANCE;
        switch (this.variant) {
            case 0: {
                DataFilter dataFilter = (DataFilter) item;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                int intValue = (Integer) changedArg;
                // getClass() is called only so that a null item throws NullPointerException here.
                dataFilter.getClass();
                // record whether the filter argument changed since the last composition
                if ((intValue & 6) == 0) {
                    // Bit 8 chooses the comparison: when it is clear, changed compares by
                    // equality, and when it is set, changedInstance compares by identity.
                    boolean changed = (intValue & 8) == 0 ? ((ComposerImpl) composer).changed(dataFilter) : ((ComposerImpl) composer).changedInstance(dataFilter);
                    // Worked example: flags 0 with a new filter become 4; with the same filter
                    // they become 2.
                    intValue |= changed ? 4 : i;
                }
                // Worked example: flags 18 (unchanged item, bit 16 set, bit 1 clear) give 18 & 19
                // = 18, so the body may be skipped; flags 20 give 16 and it runs.
                boolean shouldExecute = (intValue & 19) != 18;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, intValue & 1, shouldExecute)) {
                    // Bits 2, 4 and 8 of the flags (mask 14) carry the item's change state to the
                    // callee, merged with DataFilter.$stable.
                    filterStore.FilterEnabled(dataFilter, composerImpl, (intValue & 14) | DataFilter.$stable);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit2;
            }
            case 1: {
                d2.x_2 columnScope = (d2.x_2) item;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                int intValue = (Integer) changedArg;
                // The column scope is unused beyond this null check.
                columnScope.getClass();
                boolean shouldExecute = (intValue & 17) != 16;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, intValue & 1, shouldExecute)) {
                    FullScreenMode mode = FullScreenMode.FULLSCREEN;
                    AnnotatedText title = new AnnotatedText(R.string.filters_manager, new AnnotatedText[0], 0L, 252);
                    ResourceImage icon = new ResourceImage(R.drawable.ic_arrow_complex_left, 6, null);
                    // The back action is rebuilt only when a different FilterStore instance
                    // arrives or no value has been remembered yet, so TopAppBar receives the same
                    // callback across recompositions.
                    boolean changed = composerImpl.changedInstance(filterStore);
                    Object onBack = composerImpl.rememberedValue();
                    // Composer.Companion.getEmpty() marks a slot that has never been written.
                    if (changed || onBack == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                        onBack = new ScreenActionLambda(filterStore, 4);
                        composerImpl.updateRememberedValue(onBack);
                    }
                    // The remembered lambda is cast to Function0, which ScreenActionLambda must
                    // implement for this cast to succeed.
                    RichTextComponents.TopAppBar(mode, title, icon, (kotlin.jvm.functions.Function0) onBack, null, 0L, 0L, null, composerImpl, 70, 240);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit2;
            }
            case 2: {
                d2.x_2 columnScope = (d2.x_2) item;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                int intValue = (Integer) changedArg;
                columnScope.getClass();
                boolean shouldExecute = (intValue & 17) != 16;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, intValue & 1, shouldExecute)) {
                    // Passes 0 as the flags, so SaveBackButtons gets no change information from
                    // this lambda.
                    filterStore.SaveBackButtons(composerImpl, 0);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit2;
            }
            case 3: {
                DataFilter dataFilter = (DataFilter) item;
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) composerArg;
                int intValue2 = (Integer) changedArg;
                dataFilter.getClass();
                // Same change folding as variant 0, applied to the point filter call.
                if ((intValue2 & 6) == 0) {
                    boolean changed = (intValue2 & 8) == 0 ? ((ComposerImpl) composer2).changed(dataFilter) : ((ComposerImpl) composer2).changedInstance(dataFilter);
                    intValue2 |= changed ? 4 : i;
                }
                boolean shouldExecute = (intValue2 & 19) != 18;
                ComposerImpl composerImpl2 = (ComposerImpl) composer2;
                if (ComposerUtils.shouldExecute(composerImpl2, intValue2 & 1, shouldExecute)) {
                    filterStore.PointFilterEnabled(dataFilter, composerImpl2, (intValue2 & 14) | DataFilter.$stable);
                } else {
                    composerImpl2.skipToGroupEnd();
                }
                return unit2;
            }
            // Variant 4 and every unlisted value reach this track-filter branch.
            default: {
                DataFilter dataFilter2 = (DataFilter) item;
                androidx.compose.runtime.Composer composer3 = (androidx.compose.runtime.Composer) composerArg;
                int intValue3 = (Integer) changedArg;
                dataFilter2.getClass();
                if ((intValue3 & 6) == 0) {
                    boolean changed = (intValue3 & 8) == 0 ? ((ComposerImpl) composer3).changed(dataFilter2) : ((ComposerImpl) composer3).changedInstance(dataFilter2);
                    intValue3 |= changed ? 4 : i;
                }
                boolean shouldExecute = (intValue3 & 19) != 18;
                ComposerImpl composerImpl3 = (ComposerImpl) composer3;
                if (ComposerUtils.shouldExecute(composerImpl3, intValue3 & 1, shouldExecute)) {
                    filterStore.TrackFilterEnabled(dataFilter2, composerImpl3, (intValue3 & 14) | DataFilter.$stable);
                } else {
                    composerImpl3.skipToGroupEnd();
                }
                return unit2;
            }
        }
    }
}
