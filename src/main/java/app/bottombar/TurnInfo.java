/*
 * Value pairing a turn icon with its distance. Equality and the hash delegate to both fields, so
 * neither may be null, and the hash is 31 * icon.hashCode() + distance.hashCode().
 */
package app.bottombar;

public final class TurnInfo {
    public final TurnIconInfo icon;
    public final Distance2 distance;

    public TurnInfo(TurnIconInfo icon, Distance2 distance) {
        this.icon = icon;
        this.distance = distance;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof TurnInfo) && this.icon.equals(((TurnInfo) obj).icon) && this.distance.equals(((TurnInfo) obj).distance);
    }

    public final int hashCode() {
        return this.distance.hashCode() + (this.icon.hashCode() * 31);
    }

    public final String toString() {
        return "TurnInfo(icon=" + this.icon + ", distance=" + this.distance + ")";
    }
}
