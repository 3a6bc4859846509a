package app.ui.helpers

import java.util.UUID

/**
 * A new random (version 4) UUID in its usual 36-character text form, e.g. to tell the events of
 * one view model instance from another's.
 */
fun randomUuid(): String = UUID.randomUUID().toString()
