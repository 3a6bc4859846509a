/*
 * Keeps the full string as name; its file-name part becomes the default localized value.
 */
package app.locus.util2;

import app.locus.util2.LocalizedItem;

import app.files2.FileUtils;

public final class NamedValueHolder extends LocalizedItem {
    public final String name;

    public NamedValueHolder(String str) {
        super(17);
        this.name = str;
        ((StringPrefMap) this.a).putValue(FileUtils.getFileName(str), "def");
    }
}
