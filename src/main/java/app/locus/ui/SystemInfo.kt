/*
 * Holds a coordinate format as a list entry, removable by default, whose description defaults to
 * the format's own.
 */
package app.locus.ui

data class SystemInfo(
    val definition: CoordinateFormat,
    val description: String = definition.description,
    val removable: Boolean = true
) : CoordinateListItem {

  override fun toString(): String =
      "System(definition=$definition, description=$description, removable=$removable)"
}
