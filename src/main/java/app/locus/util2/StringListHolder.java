/*
 * Localized item of type 17 with a title, empty by default, and a growable string list.
 */
package app.locus.util2;

import app.locus.util2.LocalizedItem;

import java.util.ArrayList;

public final class StringListHolder extends LocalizedItem {
    public String title = "";
    public final ArrayList<String> items = new ArrayList<>();

    public StringListHolder() {
        super(17);
    }
}
