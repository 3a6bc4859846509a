/*
 * Immutable event carrying a picked Tag; equality and hash code come from the tag alone, so events
 * for equal tags are equal. ServiceViewModel and TagsViewModel consume it through EventBus
 * subscribers.
 */
package app.services;

import search2.Tag;

public final class OnTagSelected {

    public final Tag tag;

    public OnTagSelected(Tag tag) {
        this.tag = tag;
    }

    public final boolean equals(Object object) {
        // Same instance returns true at once; otherwise only another OnTagSelected with an equal
        // tag matches, and a null tag throws.
        if (this != object) {
            if (object instanceof OnTagSelected) {
                OnTagSelected other = (OnTagSelected) object;
                if (this.tag.equals(other.tag)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.tag.hashCode();
    }

    public final String toString() {
        return "OnTagSelected(tag=" + this.tag + ')';
    }
}
