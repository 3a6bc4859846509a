/*
 * Composable toolbar content bound to a FilterStore and a State. Variants 0 and the default read
 * the state and take a DataFilter out of it only when it holds a ResourceSuccess. They then show a
 * DualButton with title, close or back, and clear actions, each remembered against its inputs.
 * Variant 1 reads the state as a Boolean and shows FilterStore.FullScreenDialog with a remembered
 * back action. On a skipped composition every variant calls skipToGroupEnd and returns Unit
 * without reading the state.
 */
package app.filter.ui;

import runtime.ComposerUtils;
import com.dradenia.android.library.dbData.domain.model.filter.DataFilter;
import com.dradenia.android.library.dbData.domain.model.filter.FilterContainer;

import app.resource.ResourceSuccess;
import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui6.ResourceImage;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.State;

import weltatra.android.locus.R;

public final class FilterToolbarLambda implements kotlin.jvm.functions.Function3 {
    public final int variant;
    /**
     * Holds different value types per variant: a Boolean for variant 1, anything for the others,
     * where non-success values count as no filter.
     */
    public final State filterState;
    public final FilterStore filterStore;

    /**
     * Used for variant 0 and the default branch; passing 1 here also works, but then the state
     * must hold a Boolean.
     */
    public FilterToolbarLambda(MutableState mutableState, FilterStore filterStore, int i) {
        this.variant = i;
        this.filterState = mutableState;
        this.filterStore = filterStore;
    }

    /**
     * Fixes the variant at 1, so the state must hold a Boolean or invoke throws
     * ClassCastException; a null value also passes the cast.
     */
    public FilterToolbarLambda(FilterStore filterStore, State state) {
        this.variant = 1;
        this.filterStore = filterStore;
        this.filterState = state;
    }

    @Override
    public final Object invoke(Object scope, Object composerArg, Object changedArg) {
        State filterState = this.filterState;
        FilterStore filterStore = this.filterStore;
        kotlin.Unit unit2 = kotlin.Unit.INSTANCE;
        // Read once per call so every remembered-value check compares against the same
        // never-written marker.
        Object composerEmpty = androidx.compose.runtime.Composer.Companion.getEmpty();
        switch (this.variant) {
            case 0: {
                ((d2.x_2) scope).getClass();
                int intValue = (Integer) changedArg;
                boolean shouldExecute = (intValue & 17) != 16;
                ComposerImpl composerImpl = (ComposerImpl) composerArg;
                // When skipped, the state is not read and no remembered slot is touched.
                if (!ComposerUtils.shouldExecute(composerImpl, intValue & 1, shouldExecute)) {
                    composerImpl.skipToGroupEnd();
                    return unit2;
                }
                Object value = filterState.getValue();
                DataFilter dataFilter = null;
                // Anything other than a ResourceSuccess, including null, leaves the filter null.
                ResourceSuccess resourceSuccess = value instanceof ResourceSuccess ? (ResourceSuccess) value : null;
                if (resourceSuccess != null) {
                    // The item is cast to DataFilter; a success carrying another type throws
                    // ClassCastException.
                    dataFilter = (DataFilter) resourceSuccess.item;
                }
                AnnotatedText titleText = new AnnotatedText(R.string.filter, new AnnotatedText[0], 0L, 252);
                boolean storeChanged = composerImpl.changedInstance(filterStore);
                Object onTitle = composerImpl.rememberedValue();
                // Rebuilt only when the FilterStore instance changes or the slot is new.
                if (storeChanged || onTitle == composerEmpty) {
                    onTitle = new ScreenActionLambda(filterStore, 7);
                    composerImpl.updateRememberedValue(onTitle);
                }
                kotlin.jvm.functions.Function0 titleAction = (kotlin.jvm.functions.Function0) onTitle;
                boolean hasFilter = dataFilter != null;
                AnnotatedText annotatedText = new AnnotatedText(R.string.close, new AnnotatedText[0], 0L, 252);
                boolean storeChanged2 = composerImpl.changedInstance(filterStore);
                // Remembered values are read in call order, so these three remember blocks must
                // keep their order and always run together on a composing pass.
                Object onClose = composerImpl.rememberedValue();
                if (storeChanged2 || onClose == composerEmpty) {
                    onClose = new ScreenActionLambda(filterStore, 8);
                    composerImpl.updateRememberedValue(onClose);
                }
                kotlin.jvm.functions.Function0 closeAction = (kotlin.jvm.functions.Function0) onClose;
                AnnotatedText annotatedText2 = new AnnotatedText(R.string.clear, new AnnotatedText[0], 0L, 252);
                // The bitwise | makes both changedInstance checks run every pass, so the clear
                // action is rebuilt when either the filter or the store changes, including a
                // change to or from null.
                boolean inputsChanged = composerImpl.changedInstance(dataFilter) | composerImpl.changedInstance(filterStore);
                Object onClear = composerImpl.rememberedValue();
                if (inputsChanged || onClear == composerEmpty) {
                    // The captured filter may be null when the state holds no success.
                    onClear = new FilterApplyLambda(dataFilter, filterStore, 4);
                    composerImpl.updateRememberedValue(onClear);
                }
                kotlin.jvm.functions.Function0 clearAction = (kotlin.jvm.functions.Function0) onClear;
                // Worked example: no filter or a null container leaves this false; a container
                // whose isActive() is true makes it true.
                boolean filterActive = false;
                if (dataFilter != null) {
                    FilterContainer filter = dataFilter.getFilter();
                    filterActive = filter != null && filter.isActive();
                }
                // Each label is followed by its action, then a flag: hasFilter for the title, a
                // fixed false for close and filterActive for clear; the trailing integers are
                // passed unchanged.
                ComponentsKt.DualButton(titleText, titleAction, hasFilter, annotatedText, closeAction, false, annotatedText2, clearAction, filterActive, null, null, composerImpl, 134250504, 0, 6344);
                return unit2;
            }
            case 1: {
                ((d2.x_2) scope).getClass();
                int intValue = (Integer) changedArg;
                boolean shouldExecute = (intValue & 17) != 16;
                ComposerImpl composerImpl4 = (ComposerImpl) composerArg;
                if (!ComposerUtils.shouldExecute(composerImpl4, intValue & 1, shouldExecute)) {
                    composerImpl4.skipToGroupEnd();
                    return unit2;
                }
                AnnotatedText annotatedText3 = new AnnotatedText(R.string.geocaching, new AnnotatedText[0], 0L, 252);
                ResourceImage backIcon = new ResourceImage(R.drawable.ic_arrow_complex_left, 6, null);
                boolean storeChanged = composerImpl4.changedInstance(filterStore);
                Object onBack = composerImpl4.rememberedValue();
                if (storeChanged || onBack == composerEmpty) {
                    // Variant 1 uses ScreenActionLambda 9 for back, distinct from the 7 and 8 used
                    // by variant 0.
                    onBack = new ScreenActionLambda(filterStore, 9);
                    composerImpl4.updateRememberedValue(onBack);
                }
                // The state's Boolean is read on each composing pass and handed straight to the
                // dialog.
                filterStore.FullScreenDialog(annotatedText3, backIcon, (kotlin.jvm.functions.Function0) onBack, (Boolean) filterState.getValue(), composerImpl4, 8);
                return unit2;
            }
            // Variant 2 and any value other than 0 and 1 build the back-labelled toolbar.
            default: {
                ((d2.x_2) scope).getClass();
                int intValue = (Integer) changedArg;
                boolean shouldExecute = (intValue & 17) != 16;
                ComposerImpl composerImpl6 = (ComposerImpl) composerArg;
                if (!ComposerUtils.shouldExecute(composerImpl6, intValue & 1, shouldExecute)) {
                    composerImpl6.skipToGroupEnd();
                    return unit2;
                }
                Object value2 = filterState.getValue();
                DataFilter dataFilter2 = null;
                ResourceSuccess resourceSuccess2 = value2 instanceof ResourceSuccess ? (ResourceSuccess) value2 : null;
                if (resourceSuccess2 != null) {
                    dataFilter2 = (DataFilter) resourceSuccess2.item;
                }
                AnnotatedText titleText = new AnnotatedText(R.string.filter, new AnnotatedText[0], 0L, 252);
                boolean storeChanged = composerImpl6.changedInstance(filterStore);
                Object onTitle = composerImpl6.rememberedValue();
                if (storeChanged || onTitle == composerEmpty) {
                    // Title and back use ScreenActionLambda variants 5 and 6 here, and clear uses
                    // FilterApplyLambda variant 3, where variant 0 uses 7, 8 and 4.
                    onTitle = new ScreenActionLambda(filterStore, 5);
                    composerImpl6.updateRememberedValue(onTitle);
                }
                kotlin.jvm.functions.Function0 titleAction = (kotlin.jvm.functions.Function0) onTitle;
                boolean hasFilter = dataFilter2 != null;
                AnnotatedText annotatedText4 = new AnnotatedText(R.string.back, new AnnotatedText[0], 0L, 252);
                boolean storeChanged2 = composerImpl6.changedInstance(filterStore);
                Object onBack = composerImpl6.rememberedValue();
                if (storeChanged2 || onBack == composerEmpty) {
                    onBack = new ScreenActionLambda(filterStore, 6);
                    composerImpl6.updateRememberedValue(onBack);
                }
                kotlin.jvm.functions.Function0 backAction = (kotlin.jvm.functions.Function0) onBack;
                AnnotatedText annotatedText5 = new AnnotatedText(R.string.clear, new AnnotatedText[0], 0L, 252);
                boolean inputsChanged = composerImpl6.changedInstance(dataFilter2) | composerImpl6.changedInstance(filterStore);
                Object onClear = composerImpl6.rememberedValue();
                if (inputsChanged || onClear == composerEmpty) {
                    // As in variant 0, the clear action is rebuilt when either the filter or the
                    // store instance changes.
                    onClear = new FilterApplyLambda(dataFilter2, filterStore, 3);
                    composerImpl6.updateRememberedValue(onClear);
                }
                kotlin.jvm.functions.Function0 clearAction = (kotlin.jvm.functions.Function0) onClear;
                boolean filterActive = false;
                if (dataFilter2 != null) {
                    FilterContainer filter2 = dataFilter2.getFilter();
                    filterActive = filter2 != null && filter2.isActive();
                }
                // Same layout as variant 0, except that the middle button is labelled back and
                // runs the back action.
                ComponentsKt.DualButton(titleText, titleAction, hasFilter, annotatedText4, backAction, false, annotatedText5, clearAction, filterActive, null, null, composerImpl6, 134250504, 0, 6344);
                return unit2;
            }
        }
    }
}
