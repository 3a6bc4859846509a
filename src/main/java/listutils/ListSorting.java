package listutils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** Sorting of mutable lists in place (Kotlin's {@code MutableList.sortWith}). */
public final class ListSorting {

    private ListSorting() {
    }

    /** Sorts the list in place by the comparator; the sort is stable, and shorter lists stay. */
    public static <T> void sortWith(List<T> list, Comparator<? super T> comparator) {
        if (list.size() > 1) {
            Collections.sort(list, comparator);
        }
    }
}
