package app.ui.actions

import app.events2.FieldNoteState
import locus.api.android.features.geocaching.fieldNotes.FieldNote

/*
 * The names under which PointDetailViewModel reads the stored-log event (FieldNoteState, posted
 * by LogGeocacheCallback after a geocache log was stored).
 */

/** The stored log. */
val FieldNoteState.msg: FieldNote
    get() = fieldNote

/** The log's type (found, archived, ...). */
val FieldNote.message: Int
    get() = type

/** Set for a new log: only then do the after-log actions (hide, move, guide to the next) run. */
val FieldNoteState.runAfterLogActions: Boolean
    get() = saved

/*
 * The names under which PointDetailViewModel reads the item-database change event
 * (ContentHolder2, posted by BaseItemsDatabase).
 */

/** The database's type number: 1 for the waypoints table. */
val app.db2.ContentHolder2.type: Int
    get() = dataType

/** Row id of the changed item. */
val app.db2.ContentHolder2.id: Long
    get() = itemId

/** The class of the fragment that was closed (DialogClosedEvent, posted by BaseDialogFragment2). */
val app.event.DialogClosedEvent.fragmentClass: Class<*>
    get() = dialogClass

/*
 * The names under which PointDetailViewModel reads an activity result (app.event.OnTaskResult).
 */

/** The request code the activity was started with. */
val app.event.OnTaskResult.msgType: Int
    get() = requestCode

/**
 * Runs [onResult] with the result's intent when the activity returned RESULT_OK with data, once
 * per result (OnTaskResult.handleResult).
 */
fun app.event.OnTaskResult.start(onResult: (android.content.Intent) -> Unit) =
    app.event.OnTaskResult.handleResult(this, onResult)
