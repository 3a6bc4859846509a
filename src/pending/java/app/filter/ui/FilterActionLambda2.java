package app.filter.ui;

import com.dradenia.android.library.dbData.domain.model.filter.DataFilter;

import g3.i0_2;

/**
 * Variant 0 renders FilterSummary and any other value renders FilterDetail, both for the
 * dataFilter captured at construction.
 */
public final class FilterActionLambda2 implements uk0.o_2 {
    public final int variant;
    public final FilterStore filterStore;
    public final DataFilter dataFilter;

    public FilterActionLambda2(FilterStore filterStore, DataFilter dataFilter, int i) {
        this.variant = i;
        this.filterStore = filterStore;
        this.dataFilter = dataFilter;
    }

    @Override
    public final Object i(Object scope, Object composerArg, Object changedArg) {
        ek0.z_2 unit2 = ek0.z_2.a;
        DataFilter dataFilter = this.dataFilter;
        FilterStore filterStore = this.filterStore;
        u1.y_2 itemScope = (u1.y_2) scope;
        g3.l_2 composer = (g3.l_2) composerArg;
        int intValue = (Integer) changedArg;
        switch (this.variant) {
            case 0: {
                itemScope.getClass();
                // The body is skipped only when mask 17 yields 16, as with flags 16 or 18.
                boolean shouldExecute = (intValue & 17) != 16;
                i0_2 composerImpl = (i0_2) composer;
                if (composerImpl.R(intValue & 1, shouldExecute)) {
                    // Only DataFilter.$stable is passed on. None of the incoming flag bits are
                    // forwarded.
                    filterStore.FilterSummary(dataFilter, composerImpl, DataFilter.$stable);
                } else {
                    composerImpl.U();
                }
                return unit2;
            }
            default: {
                itemScope.getClass();
                boolean shouldExecute = (intValue & 17) != 16;
                i0_2 composerImpl2 = (i0_2) composer;
                if (composerImpl2.R(intValue & 1, shouldExecute)) {
                    filterStore.FilterDetail(dataFilter, composerImpl2, DataFilter.$stable);
                } else {
                    composerImpl2.U();
                }
                return unit2;
            }
        }
    }
}
