/*
 * Wraps the list of menu components, with EMPTY as a shared instance over an empty list.
 */
package app.textmenu;

import app.dispatch20.PathUtils;

import kotlin.collections.EmptyList;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class TextContextMenuData {

    public static final TextContextMenuData EMPTY = new TextContextMenuData(EmptyList.INSTANCE);

    public final List components;

    public TextContextMenuData(List components) {
        this.components = components;
    }

    @Override
    public final String toString() {
        // Components are joined with a newline and tab between them, with no limit on their
        // number.
        return PathUtils.concat("TextContextMenuData(components=", CollectionsKt.joinToString(this.components, "\n\t", "", "", -1, "...", null), ")");
    }
}
