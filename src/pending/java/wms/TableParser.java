package wms;

import app.text2.m;

/**
 * Holds the WmsProvider passed in by reference, not a copy.
 */
public final class TableParser {
    public static final m TABLE_PATTERN = new m("<table\\b", 0);
    public final WmsProvider kind;

    public TableParser(WmsProvider provider) {
        this.kind = provider;
    }
}
