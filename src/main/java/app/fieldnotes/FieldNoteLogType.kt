package app.fieldnotes

import com.dradenia.android.library.geocaching.model.GcaLogType
import locus.api.android.features.geocaching.fieldNotes.FieldNote

/**
 * The geocache log type of this field note: the entry whose local id is the note's stored type.
 */
fun FieldNote.toLogType(): GcaLogType = GcaLogType.entries.first { it.id == type }
