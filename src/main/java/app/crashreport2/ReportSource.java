/*
 * Holds one TaggedDispatcher as its source and has no behaviour of its own.
 */
package app.crashreport2;

import app.poi.folder.TaggedDispatcher;

public final class ReportSource {

    public final TaggedDispatcher source;

    public ReportSource(TaggedDispatcher folderType) {
        this.source = folderType;
    }
}
