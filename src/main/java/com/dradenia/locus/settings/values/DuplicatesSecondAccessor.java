/*
 * An EnumAccessor bound to the gcMode field of one PrefCheckForDuplicates. It gives the mode's
 * ordinal and overwrites the mode.
 */
package com.dradenia.locus.settings.values;

import settingsui.DuplicateCheckMode;

public final class DuplicatesSecondAccessor implements EnumAccessor {
    public final PrefCheckForDuplicates pref;

    public DuplicatesSecondAccessor(PrefCheckForDuplicates prefCheckForDuplicates) {
        this.pref = prefCheckForDuplicates;
    }

    @Override
    public final int getOrdinal() {
        // gcMode must not be null when this is read, or ordinal() throws.
        return this.pref.gcMode.ordinal();
    }

    @Override
    public final void setValue(DuplicateCheckMode value) {
        this.pref.gcMode = value;
    }
}
