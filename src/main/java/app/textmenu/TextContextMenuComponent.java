package app.textmenu;

/**
 * Base of the entries of a text context menu ({@link TextContextMenuData#components}): a menu item,
 * a classification item or the separator. The key identifies the entry (for example the cut, copy,
 * paste or select-all action).
 */
public abstract class TextContextMenuComponent {
    public final Object key;

    public TextContextMenuComponent(Object key) {
        this.key = key;
    }
}
