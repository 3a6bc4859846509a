package app.icons

/**
 * Class that holds source type to know which icon set we selected and actual
 * icon name.
 *
 * The [source] of current icon, [iconName] its name
 */
data class SourceIcon (val source: IconPackType, @JvmField val iconName: String)
