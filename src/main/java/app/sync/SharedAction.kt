package app.sync

import app.db2.ChangeType

/**
 * What happened to a shared item, as the shared-items cache handles it: created, updated
 * (also when only its fields changed) or deleted.
 */
enum class SharedAction {
    CREATE,
    UPDATE,
    DELETE;

    companion object {

        /** The action for a database [change]. */
        @JvmStatic
        fun of(change: ChangeType): SharedAction = when (change) {
            ChangeType.CREATE -> CREATE
            ChangeType.UPDATE, ChangeType.FIELD -> UPDATE
            ChangeType.DELETE -> DELETE
        }
    }
}
