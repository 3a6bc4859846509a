package app.schedule;

import java.util.LinkedHashSet;

/**
 * Wraps an insertion-ordered set of URL strings with value equality.
 */
public final class IconSet {
    public final LinkedHashSet<String> urls;

    public IconSet(LinkedHashSet<String> linkedHashSet) {
        this.urls = linkedHashSet;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof IconSet) {
                IconSet icons = (IconSet) other;
                // Set equality ignores order, so the same URLs added in a different order still
                // compare equal, and the set's hashCode agrees with that.
                if (this.urls.equals(icons.urls)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        return this.urls.hashCode();
    }

    public String toString() {
        return "Icons(urls=" + this.urls + ")";
    }
}
