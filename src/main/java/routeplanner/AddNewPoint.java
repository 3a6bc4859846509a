/*
 * Event value carrying a dialog title, whose equality, hash and text form all depend on that title
 * alone.
 */
package routeplanner;

import app.ui4.ElmeVioEvent;

public final class AddNewPoint implements ElmeVioEvent {

    public final String dialogTitle;

    public AddNewPoint(String dialogTitle) {
        this.dialogTitle = dialogTitle;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AddNewPoint)) {
            return false;
        }
        // dialogTitle must be non-null, since equals and hashCode call its methods directly. Two
        // events with equal titles are equal.
        if (!this.dialogTitle.equals(((AddNewPoint) other).dialogTitle)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.dialogTitle.hashCode();
    }

    @Override
    public final String toString() {
        return "AddNewPoint(dialogTitle=" + this.dialogTitle + ")";
    }
}
