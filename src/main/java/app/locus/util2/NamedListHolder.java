/*
 * Localized item of type 17 storing the given string as its default value, with an empty entry
 * list.
 */
package app.locus.util2;

import app.locus.util2.LocalizedItem;

import java.util.ArrayList;

public final class NamedListHolder extends LocalizedItem {
    public final ArrayList entries;

    public NamedListHolder(String str) {
        super(17);
        ((StringPrefMap) this.a).putValue(str, "def");
        this.entries = new ArrayList<>();
    }
}
