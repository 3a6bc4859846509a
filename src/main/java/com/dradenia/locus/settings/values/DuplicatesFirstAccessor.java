/*
 * An EnumAccessor bound to the basicMode field of one PrefCheckForDuplicates. It reads that
 * field's ordinal and replaces its value.
 */
package com.dradenia.locus.settings.values;

import settingsui.DuplicateCheckMode;

public final class DuplicatesFirstAccessor implements EnumAccessor {
    public final PrefCheckForDuplicates pref;

    public DuplicatesFirstAccessor(PrefCheckForDuplicates prefCheckForDuplicates) {
        this.pref = prefCheckForDuplicates;
    }

    @Override
    public final int getOrdinal() {
        // basicMode must be non-null here, or ordinal() throws.
        return this.pref.basicMode.ordinal();
    }

    @Override
    public final void setValue(DuplicateCheckMode value) {
        this.pref.basicMode = value;
    }
}
