/*
 * Orders GcListDto objects for sorting: mode 0 by name, any other mode by last-update time, newest
 * first.
 */
package app.lists;


import com.dradenia.android.library.geocaching.data.network.model.GcListDto;

import java.util.Comparator;

public final class GcListComparator implements Comparator {
    public final int mode;

    public GcListComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object a, Object b) {
        switch (this.mode) {
            case 0:
                // Kotlin compareValues puts a null name before any non-null one.
                return kotlin.comparisons.ComparisonsKt.compareValues(((GcListDto) a).getName(), ((GcListDto) b).getName());
            default:
                // The operands are swapped to sort in descending order: lists updated at times 100
                // and 200 come out with 200 first.
                return Long.valueOf(((GcListDto) b).getLastUpdatedDateUtc().getTime()).compareTo(((GcListDto) a).getLastUpdatedDateUtc().getTime());
        }
    }
}
