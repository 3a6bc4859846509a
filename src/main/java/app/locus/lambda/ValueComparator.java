/*
 * Orders MapTheme objects by title with compareValues, which places a null title before any
 * non-null one.
 */
package app.locus.lambda;


import java.util.Comparator;

public final class ValueComparator implements Comparator {
    @Override
    public final int compare(Object t, Object t2) {
        return kotlin.comparisons.ComparisonsKt.compareValues(((MapTheme) t).getTitle(), ((MapTheme) t2).getTitle());
    }
}
