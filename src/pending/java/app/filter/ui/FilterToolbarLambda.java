package app.filter.ui;

import com.dradenia.android.library.dbData.domain.model.filter.DataFilter;
import com.dradenia.android.library.dbData.domain.model.filter.FilterContainer;

import app.resource.ResourceSuccess;
import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui6.ResourceImage;
import g3.a1_2;
import g3.i0_2;
import g3.k2_2;

import weltatra.android.locus.R;

/**
 * Variants 0 and the default build the filter/clear dual button, 0 with a close action and the
 * default with a back action. Variant 1 shows the geocaching full-screen dialog.
 */
public final class FilterToolbarLambda implements uk0.o_2 {
    public final int variant;
    public final k2_2 filterState;
    public final FilterStore filterStore;

    /**
     * The a1_2 argument is stored in the k2_2 field, so it must be a k2_2.
     */
    public FilterToolbarLambda(a1_2 mutableState, FilterStore filterStore, int i) {
        this.variant = i;
        this.filterState = mutableState;
        this.filterStore = filterStore;
    }

    /**
     * This constructor always selects variant 1, whose state must hold a Boolean.
     */
    public FilterToolbarLambda(FilterStore filterStore, k2_2 state) {
        this.variant = 1;
        this.filterStore = filterStore;
        this.filterState = state;
    }

    @Override
    public final Object i(Object scope, Object composerArg, Object changedArg) {
        k2_2 filterState = this.filterState;
        FilterStore filterStore = this.filterStore;
        ek0.z_2 unit2 = ek0.z_2.a;
        g3.d_2 composerEmpty = g3.k_2.a;
        // Only 0 and 1 are explicit. Every other variant gets the back-button toolbar.
        switch (this.variant) {
            case 0: {
                ((d2.x_2) scope).getClass();
                int intValue = (Integer) changedArg;
                boolean shouldExecute = (intValue & 17) != 16;
                i0_2 composerImpl = (i0_2) composerArg;
                if (!composerImpl.R(intValue & 1, shouldExecute)) {
                    composerImpl.U();
                    return unit2;
                }
                Object value = filterState.getValue();
                DataFilter dataFilter = null;
                // Any state value other than ResourceSuccess, including null, leaves dataFilter
                // null. That makes hasFilter and filterActive false.
                ResourceSuccess resourceSuccess = value instanceof ResourceSuccess ? (ResourceSuccess) value : null;
                if (resourceSuccess != null) {
                    dataFilter = (DataFilter) resourceSuccess.item;
                }
                AnnotatedText titleText = new AnnotatedText(R.string.filter, new AnnotatedText[0], 0L, 252);
                boolean storeChanged = composerImpl.i(filterStore);
                Object onTitle = composerImpl.O();
                // The title action is built once and then reused until filterStore compares
                // changed. It uses ScreenActionLambda 7 here and 5 in the default branch.
                if (storeChanged || onTitle == composerEmpty) {
                    onTitle = new ScreenActionLambda(filterStore, 7);
                    composerImpl.m0(onTitle);
                }
                uk0.a_2 titleAction = (uk0.a_2) onTitle;
                boolean hasFilter = dataFilter != null;
                AnnotatedText annotatedText = new AnnotatedText(R.string.close, new AnnotatedText[0], 0L, 252);
                boolean storeChanged2 = composerImpl.i(filterStore);
                Object onClose = composerImpl.O();
                if (storeChanged2 || onClose == composerEmpty) {
                    onClose = new ScreenActionLambda(filterStore, 8);
                    composerImpl.m0(onClose);
                }
                uk0.a_2 closeAction = (uk0.a_2) onClose;
                AnnotatedText annotatedText2 = new AnnotatedText(R.string.clear, new AnnotatedText[0], 0L, 252);
                // The non-short-circuit | runs both comparisons on every pass. The clear action is
                // rebuilt when either the filter or the store changes.
                boolean inputsChanged = composerImpl.i(dataFilter) | composerImpl.i(filterStore);
                Object onClear = composerImpl.O();
                if (inputsChanged || onClear == composerEmpty) {
                    // This uses FilterApplyLambda variant 4, while the default branch passes 3 for
                    // its clear action.
                    onClear = new FilterApplyLambda(dataFilter, filterStore, 4);
                    composerImpl.m0(onClear);
                }
                uk0.a_2 clearAction = (uk0.a_2) onClear;
                boolean filterActive = false;
                // filterActive is true only when a filter exists and its container is non-null and
                // active.
                if (dataFilter != null) {
                    FilterContainer filter = dataFilter.getFilter();
                    filterActive = filter != null && filter.isActive();
                }
                ComponentsKt.DualButton(titleText, titleAction, hasFilter, annotatedText, closeAction, false, annotatedText2, clearAction, filterActive, null, null, composerImpl, 134250504, 0, 6344);
                return unit2;
            }
            case 1: {
                ((d2.x_2) scope).getClass();
                int intValue = (Integer) changedArg;
                boolean shouldExecute = (intValue & 17) != 16;
                i0_2 composerImpl4 = (i0_2) composerArg;
                if (!composerImpl4.R(intValue & 1, shouldExecute)) {
                    composerImpl4.U();
                    return unit2;
                }
                AnnotatedText annotatedText3 = new AnnotatedText(R.string.geocaching, new AnnotatedText[0], 0L, 252);
                ResourceImage backIcon = new ResourceImage(R.drawable.ic_arrow_complex_left, 6, null);
                boolean storeChanged = composerImpl4.i(filterStore);
                Object onBack = composerImpl4.O();
                if (storeChanged || onBack == composerEmpty) {
                    onBack = new ScreenActionLambda(filterStore, 9);
                    composerImpl4.m0(onBack);
                }
                // The cast throws ClassCastException if the state holds anything other than a
                // Boolean. A null value passes through the cast.
                filterStore.FullScreenDialog(annotatedText3, backIcon, (uk0.a_2) onBack, (Boolean) filterState.getValue(), composerImpl4, 8);
                return unit2;
            }
            default: {
                ((d2.x_2) scope).getClass();
                int intValue = (Integer) changedArg;
                boolean shouldExecute = (intValue & 17) != 16;
                i0_2 composerImpl6 = (i0_2) composerArg;
                if (!composerImpl6.R(intValue & 1, shouldExecute)) {
                    composerImpl6.U();
                    return unit2;
                }
                // As in variant 0, a state that is not ResourceSuccess yields no filter, so the
                // clear action captures null.
                Object value2 = filterState.getValue();
                DataFilter dataFilter2 = null;
                ResourceSuccess resourceSuccess2 = value2 instanceof ResourceSuccess ? (ResourceSuccess) value2 : null;
                if (resourceSuccess2 != null) {
                    dataFilter2 = (DataFilter) resourceSuccess2.item;
                }
                AnnotatedText titleText = new AnnotatedText(R.string.filter, new AnnotatedText[0], 0L, 252);
                boolean storeChanged = composerImpl6.i(filterStore);
                Object onTitle = composerImpl6.O();
                if (storeChanged || onTitle == composerEmpty) {
                    onTitle = new ScreenActionLambda(filterStore, 5);
                    composerImpl6.m0(onTitle);
                }
                uk0.a_2 titleAction = (uk0.a_2) onTitle;
                boolean hasFilter = dataFilter2 != null;
                AnnotatedText annotatedText4 = new AnnotatedText(R.string.back, new AnnotatedText[0], 0L, 252);
                boolean storeChanged2 = composerImpl6.i(filterStore);
                Object onBack = composerImpl6.O();
                if (storeChanged2 || onBack == composerEmpty) {
                    onBack = new ScreenActionLambda(filterStore, 6);
                    composerImpl6.m0(onBack);
                }
                uk0.a_2 backAction = (uk0.a_2) onBack;
                AnnotatedText annotatedText5 = new AnnotatedText(R.string.clear, new AnnotatedText[0], 0L, 252);
                boolean inputsChanged = composerImpl6.i(dataFilter2) | composerImpl6.i(filterStore);
                Object onClear = composerImpl6.O();
                if (inputsChanged || onClear == composerEmpty) {
                    onClear = new FilterApplyLambda(dataFilter2, filterStore, 3);
                    composerImpl6.m0(onClear);
                }
                uk0.a_2 clearAction = (uk0.a_2) onClear;
                boolean filterActive = false;
                if (dataFilter2 != null) {
                    FilterContainer filter2 = dataFilter2.getFilter();
                    filterActive = filter2 != null && filter2.isActive();
                }
                ComponentsKt.DualButton(titleText, titleAction, hasFilter, annotatedText4, backAction, false, annotatedText5, clearAction, filterActive, null, null, composerImpl6, 134250504, 0, 6344);
                return unit2;
            }
        }
    }
}
