/*
 * Immutable event carrying a removed Tag; equality and hash code come from the tag alone, so
 * events for equal tags are equal. ServiceViewModel and TagsViewModel consume it through EventBus
 * subscribers.
 */
package app.services;

import search2.Tag;

public final class OnTagRemoved {

    public final Tag tag;

    public OnTagRemoved(Tag tag) {
        this.tag = tag;
    }

    public final boolean equals(Object object) {
        // Same instance returns true at once; otherwise only another OnTagRemoved with an equal
        // tag matches, and a null tag throws.
        if (this != object) {
            if (object instanceof OnTagRemoved) {
                OnTagRemoved other = (OnTagRemoved) object;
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
        return "OnTagRemoved(tag=" + this.tag + ')';
    }
}
