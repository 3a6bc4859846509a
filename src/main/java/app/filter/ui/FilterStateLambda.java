/*
 * Builds the starting observable flag for a filter section from a geocache filter: kind 0 reports
 * whether any state count differs from 1, and any other kind reports whether any attribute is
 * selected.
 */
package app.filter.ui;

import com.dradenia.android.library.dbData.domain.model.filter.FilterGeocache;

import kotlin.jvm.functions.Function0;

public final class FilterStateLambda implements Function0 {

    public final int $kind;
    public final FilterGeocache geocache;

    public FilterStateLambda(FilterGeocache geocache, int kind) {
        this.$kind = kind;
        this.geocache = geocache;
    }

    @Override
    public final Object invoke() {
        boolean value = switch ($kind) {
            case 0 -> {
                // False only when all seven counts equal 1; for example, gcFound 0 with the other
                // six at 1 gives true.
                yield geocache.getGcFound() == 1 && geocache.getGcNotFound() == 1
                    && geocache.getGcDisabled() == 1 && geocache.getGcArchived() == 1
                    && geocache.getGcOwn() == 1 && geocache.getGcComputed() == 1
                    && geocache.getGcPremiumOnly() == 1 ? false : true;
            }
            default -> !geocache.getGcAttributes().isEmpty();
        };
        // Wrapped in Compose state with structural equality, so writing an equal value later does
        // not cause recomposition.
        return androidx.compose.runtime.SnapshotStateKt.mutableStateOf(value, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
    }
}
