/*
 * List item holding a section title, with value equality on the title, so two headers with the
 * same text are equal and hash alike.
 */
package app.locus.ui;

import app.dispatch20.PathUtils;

/**
 * Header item for a list of items.
 */
public final class Header2 implements CoordinateListItem {
    public final String title;

    public Header2(String title) {
        this.title = title;
    }

    /**
     * A null title makes equals and hashCode throw NullPointerException.
     */
    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof Header2) && this.title.equals(((Header2) obj).title);
        }
        return true;
    }

    public final int hashCode() {
        return this.title.hashCode();
    }

    public final String toString() {
        return PathUtils.concat("Header(title=", this.title, ")");
    }
}
