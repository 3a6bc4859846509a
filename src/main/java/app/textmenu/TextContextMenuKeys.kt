package app.textmenu

/**
 * Keys of the standard text context menu entries. The menu builder gives its cut, copy, paste,
 * select-all and autofill items these keys, and the platform menu maps them to the system ids
 * (android.R.id.cut, copy, paste, selectAll, autofill).
 */
object TextContextMenuKeys {
    @JvmField val cutKey: Any = Key("cut")
    @JvmField val copyKey: Any = Key("copy")
    @JvmField val pasteKey: Any = Key("paste")
    @JvmField val selectAllKey: Any = Key("selectAll")
    @JvmField val autofillKey: Any = Key("autofill")

    /** A key compares by identity; [name] only shows in logs. */
    private class Key(val name: String) {
        override fun toString(): String = "TextContextMenuKey($name)"
    }
}
