/*
 * Composable item lambda that renders one captured DataFilter through FilterStore: variant 0 draws
 * FilterSummary and every other variant draws FilterDetail. Both paths null-check the scope and
 * decide from the changed flags whether to run. When they do not run, they skip to the group end,
 * and either way they return Unit.
 */
package app.filter.ui;

import runtime.ComposerUtils;
import com.dradenia.android.library.dbData.domain.model.filter.DataFilter;

import androidx.compose.runtime.ComposerImpl;

public final class FilterActionLambda2 implements kotlin.jvm.functions.Function3 {
    public final int variant;
    public final FilterStore filterStore;
    public final DataFilter dataFilter;

    public FilterActionLambda2(FilterStore filterStore, DataFilter dataFilter, int i) {
        this.variant = i;
        this.filterStore = filterStore;
        this.dataFilter = dataFilter;
    }

    @Override
    public final Object invoke(Object scope, Object composerArg, Object changedArg) {
        kotlin.Unit unit2 = kotlin.Unit.INSTANCE;
        DataFilter dataFilter = this.dataFilter;
        FilterStore filterStore = this.filterStore;
        u1.y_2 itemScope = (u1.y_2) scope;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        // Unboxing requires a non-null Integer; a null flags argument throws NullPointerException.
        int intValue = (Integer) changedArg;
        switch (this.variant) {
            case 0: {
                itemScope.getClass();
                // Worked example: flags 16 give 16 & 17 = 16, so the value is false; flags 17 or 0
                // give true.
                boolean shouldExecute = (intValue & 17) != 16;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, intValue & 1, shouldExecute)) {
                    // The filter is captured at construction, so only DataFilter.$stable is passed
                    // as the callee's flags.
                    filterStore.FilterSummary(dataFilter, composerImpl, DataFilter.$stable);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit2;
            }
            // Any variant other than 0, negatives included, draws the detail view.
            default: {
                itemScope.getClass();
                boolean shouldExecute = (intValue & 17) != 16;
                ComposerImpl composerImpl2 = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl2, intValue & 1, shouldExecute)) {
                    filterStore.FilterDetail(dataFilter, composerImpl2, DataFilter.$stable);
                } else {
                    composerImpl2.skipToGroupEnd();
                }
                return unit2;
            }
        }
    }
}
