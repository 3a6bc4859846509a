/*
 * Holds a point's local and external notes, with upload defaulting to false.
 */
package app.events2

data class OnGeocacheNotesChanged(
    val ptId: Long,
    val notesLocal: String,
    val notesExternal: String,
    val upload: Boolean = false
)
