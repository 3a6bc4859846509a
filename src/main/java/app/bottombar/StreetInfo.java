/*
 * Icon resource id and street text shown together, compared by value.
 */
package app.bottombar;

public final class StreetInfo {
    public final int icon;
    public final String text;

    public StreetInfo(int i, String str) {
        this.icon = i;
        this.text = str;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The text must not be null, since equals and hashCode dereference it.
        return (obj instanceof StreetInfo) && this.icon == ((StreetInfo) obj).icon && this.text.equals(((StreetInfo) obj).text);
    }

    public final int hashCode() {
        // The hash is 31 * icon + text.hashCode().
        return this.text.hashCode() + (Integer.hashCode(this.icon) * 31);
    }

    public final String toString() {
        return "StreetInfo(icon=" + this.icon + ", text=" + this.text + ")";
    }
}
