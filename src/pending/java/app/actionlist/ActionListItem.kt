package app.actionlist

/**
 * Immutable entry, so equality and hashing cover all four fields.
 */
data class ActionListItem(
        val type: ActionListItemType,
        val id: Long,
        val name: String,
        val icon: Int
)
