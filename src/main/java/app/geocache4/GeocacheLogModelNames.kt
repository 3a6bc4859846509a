package app.geocache4

import locus.api.android.features.geocaching.fieldNotes.FieldNoteImage
import locus.api.android.features.geocaching.fieldNotes.TrackableLog

/*
 * The lists of a [GeocacheLogModel] under the names its log callback ([LogGeocacheCallback]) reads
 * them by.
 */

/**
 * The images attached to the field note, the list that [GeocacheLogModel.trackables] holds (it is
 * filled from the field note's images).
 */
@Suppress("UNCHECKED_CAST")
val GeocacheLogModel.images: ArrayList<FieldNoteImage>
    get() = trackables as ArrayList<FieldNoteImage>

/** The trackable logs of this visit ([GeocacheLogModel.itemsLogs]). */
fun GeocacheLogModel.getTrackables(): List<TrackableLog> = itemsLogs
