package app.events

import app.db2.ChangeType
import java.util.UUID

/**
 * Posted on the event bus after a folder was created, updated or deleted in the folder database.
 */
data class FolderChangedEvent(
    val changeType: ChangeType,
    val uuid: UUID
)
