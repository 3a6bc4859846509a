package app.textmenu;

import app.dispatch20.PathUtils;

import kotlin.collections.EmptyList;

import java.util.List;

import collections.ListJoiner;

public final class TextContextMenuData {

    /**
     * Shared instance with no components.
     */
    public static final TextContextMenuData EMPTY = new TextContextMenuData(EmptyList.INSTANCE);

    public final List components;

    public TextContextMenuData(List components) {
        this.components = components;
    }

    @Override
    public final String toString() {
        // Components are joined with a newline and tab between items.
        return PathUtils.concat("TextContextMenuData(components=", ListJoiner.join(this.components, "\n\t", null, 56), ")");
    }
}
