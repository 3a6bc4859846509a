package app.textmenu

/** An open text context menu, as its item click handlers see it: [close] dismisses the menu. */
interface TextContextMenuSession {
    fun close()
}
