/*
 * Immutable record of a link: its type and its begin and end indices, with a readable toString.
 */
package app.geotagged;

import linkify.LinkType;

public final class Link {

    public final int beginIndex;
    public final int endIndex;
    public final LinkType type;

    public Link(LinkType type, int beginIndex, int endIndex) {
        this.type = type;
        this.beginIndex = beginIndex;
        this.endIndex = endIndex;
    }

    @Override
    public final String toString() {
        return "Link{type=" + this.type + ", beginIndex=" + this.beginIndex + ", endIndex=" + this.endIndex + '}';
    }
}
