/*
 * Keeps a WmsProvider and a shared regex matching the start of a <table tag.
 */
package wms;

import kotlin.text.Regex;

public final class TableParser {
    public static final Regex TABLE_PATTERN = new Regex("<table\\b");
    public final WmsProvider kind;

    public TableParser(WmsProvider provider) {
        this.kind = provider;
    }
}
