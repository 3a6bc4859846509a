package app.metadata

import java.util.UUID

/**
 * Identity and timestamps of a stored item. The uuid may be null.
 */
data class ItemMetaData(

    /**
     * Database ID.
     */
    val id: Long,

    /**
     * Unique identification.
     */
    val uuid: UUID?,

    /**
     * Time when item was created.
     */
    val timeCreated: Long,

    /**
     * Time when item was updated.
     */
    val timeUpdated: Long
)
