package app.lazylist;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;

import com.dradenia.android.library.geocaching.view.model.filter.SearchFilter;

import java.util.List;

import kotlin.jvm.functions.Function0;

/**
 * The initial state of a geocache filter section's "expanded" flag, which FilterSections keeps
 * with rememberSaveable: a section opens expanded while its filter is active, that is while some
 * but not all of its values are selected. No selection and a full selection both mean "all
 * selected" (the rule FilterSummaryContent's summary labels use), and such a section opens
 * collapsed. The kind picks the section, and with it the number of values it offers:
 * <ul>
 * <li>4: difficulty or terrain (FilterSections.filterSection): the ratings of
 * SearchFilter.possibleDiffTerrValues;</li>
 * <li>27: sizes (sizeFilterSection): the listed sizes, {@code all} as a List;</li>
 * <li>28: types (typeFilterSection): the offered types, {@code all} as an array.</li>
 * </ul>
 */
public final class ExpandedStateInit implements Function0<MutableState<Boolean>> {
    public final int kind;
    public final List selected;
    public final Object all;

    /** Kind 4: only the selection is captured; the values are the fixed rating steps. */
    public ExpandedStateInit(List selected, int kind) {
        this(kind, selected, null);
    }

    public ExpandedStateInit(int kind, List selected, Object all) {
        this.kind = kind;
        this.selected = selected;
        this.all = all;
    }

    @Override
    public final MutableState<Boolean> invoke() {
        int total;
        switch (kind) {
            case 4:
                total = SearchFilter.Companion.getPossibleDiffTerrValues().length;
                break;
            case 27:
                total = ((List) all).size();
                break;
            case 28:
                total = ((Object[]) all).length;
                break;
            default:
                throw new IllegalStateException("ExpandedStateInit kind " + kind + " not written");
        }
        boolean active = !selected.isEmpty() && selected.size() != total;
        return SnapshotStateKt.mutableStateOf(active, SnapshotStateKt.structuralEqualityPolicy());
    }
}
