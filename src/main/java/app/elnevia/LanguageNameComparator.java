package app.elnevia;

import com.dradenia.locus.basic.features.elnevia.entities.LanguageEntity;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

/**
 * Orders LanguageEntity values by name via ComparisonsKt.compareValues. Other element types throw
 * ClassCastException.
 */
public final class LanguageNameComparator implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        LanguageEntity first = (LanguageEntity) a;
        LanguageEntity second = (LanguageEntity) b;
        return ComparisonsKt.compareValues(first.getName(), second.getName());
    }
}
