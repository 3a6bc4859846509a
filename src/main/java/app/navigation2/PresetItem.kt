/*
 * Id and display name of one selectable navigation preset.
 */
package app.navigation2

data class PresetItem(val id: Long, val name: String)
