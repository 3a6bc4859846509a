/*
 * Holds a text context menu item with a label, a leading icon number and an icon function, keyed
 * by the base class.
 */
package app.textmenu;

import kotlin.jvm.functions.Function1;

import strings.HashUtils;

public final class TextContextMenuItem extends TextContextMenuComponent {
    public final String label;
    public final int leadingIcon;
    public final Function1 icon;

    public TextContextMenuItem(Object obj, String str, int i, Function1 function1) {
        super(obj);
        this.label = str;
        this.leadingIcon = i;
        this.icon = function1;
    }

    @Override
    public final String toString() {
        Object key = this.key;
        StringBuilder sb = new StringBuilder("TextContextMenuItem(key=");
        sb.append(key);
        sb.append(", label=\"");
        sb.append(this.label);
        sb.append("\", leadingIcon=");
        // The icon function is left out; the string ends with what HashUtils.appendInt builds from
        // the number, ")" and the builder.
        return HashUtils.appendInt(this.leadingIcon, ")", sb);
    }
}
