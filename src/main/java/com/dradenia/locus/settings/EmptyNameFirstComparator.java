/*
 * Sorts ModelInfo items so that those whose file name is empty come before those whose file name
 * is non-empty.
 */
package com.dradenia.locus.settings;

import app.geoid.ModelInfo;

import java.util.Comparator;

public final class EmptyNameFirstComparator implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        CharSequence nameA = ((ModelInfo) a).getFile().getName();
        boolean emptyA = nameA.length() > 0;
        
        CharSequence nameB = ((ModelInfo) b).getFile().getName();
        boolean emptyB = nameB.length() > 0;
        
        // Each flag is true when the name is non-empty, and Boolean false orders before true, so
        // an empty name sorts first; two empty or two named files compare equal.
        return Boolean.valueOf(emptyA).compareTo(emptyB);
    }
}
