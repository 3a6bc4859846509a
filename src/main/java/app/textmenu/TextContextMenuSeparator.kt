package app.textmenu

/**
 * The separator line between groups of a text context menu; one shared instance with a private
 * key of its own.
 */
object TextContextMenuSeparator : TextContextMenuComponent(SeparatorKey) {
    override fun toString(): String = "TextContextMenuSeparator"
}

/** Key of [TextContextMenuSeparator] (an object cannot pass itself to its base constructor). */
private object SeparatorKey
