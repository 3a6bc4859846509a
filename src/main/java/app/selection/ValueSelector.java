package app.selection;

import app.sorting.SortEntry;
import kotlin.jvm.functions.Function1;

/**
 * Selectors that pick the value a list is sorted by (handed to a comparator), one kind number per
 * selector.
 * <ul>
 *     <li>4: the text key of a {@link SortEntry} (geocache waypoints are ordered by their code)</li>
 * </ul>
 */
public final class ValueSelector implements Function1<Object, Object> {

    private final int kind;

    public ValueSelector(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value) {
        switch (kind) {
            case 4:
                return ((SortEntry) value).key;
            default:
                throw new IllegalStateException("unknown selector kind " + kind);
        }
    }
}
