/*
 * Pairs a FieldNote with a flag that records whether it was saved. Both values are fixed when the
 * object is constructed.
 */
package app.events2;

import locus.api.android.features.geocaching.fieldNotes.FieldNote;

public final class FieldNoteState {
    public final FieldNote fieldNote;
    public final boolean saved;

    public FieldNoteState(FieldNote fieldNote, boolean z) {
        this.fieldNote = fieldNote;
        this.saved = z;
    }
}
