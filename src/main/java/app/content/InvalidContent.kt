/*
 * Immutable value pairing a type string with an item's name and icon strings.
 */
package app.content

data class InvalidContent(val type: String, val itemName: String, val itemIcon: String)
