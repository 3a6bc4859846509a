/*
 * Immutable value describing one action-list entry: type, id, name and icon.
 */
package app.actionlist

data class ActionListItem(
        @JvmField val type: MenuItemType,
        @JvmField val id: Long,
        @JvmField val name: String,
        @JvmField val icon: Int
)
