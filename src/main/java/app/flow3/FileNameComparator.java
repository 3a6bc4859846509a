package app.flow3;

import kotlin.comparisons.ComparisonsKt;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files by name only through ComparisonsKt.compareValues; both kinds give the same order,
 * and equal names in different folders compare as equal.
 */
public final class FileNameComparator implements Comparator {
    public final int kind;

    public FileNameComparator(int i) {
        this.kind = i;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return ComparisonsKt.compareValues(((File) obj).getName(), ((File) obj2).getName());
            default:
                return ComparisonsKt.compareValues(((File) obj).getName(), ((File) obj2).getName());
        }
    }
}
