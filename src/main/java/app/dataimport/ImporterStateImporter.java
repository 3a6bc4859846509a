/*
 * Wraps a FileItem as the ImporterState case that the import screen renders with its action
 * controls.
 */
package app.dataimport;

import app.resource.FileItem;

public final class ImporterStateImporter extends ImporterState {

    public final FileItem state;

    public ImporterStateImporter(FileItem fileitem) {
        this.state = fileitem;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ImporterStateImporter)) {
            return false;
        }
        ImporterStateImporter other = (ImporterStateImporter) obj;
        // Equality and hash code both delegate to the wrapped FileItem, so state must be non-null;
        // two wrappers of equal items are equal.
        return this.state.equals(other.state);
    }

    @Override
    public final int hashCode() {
        return this.state.hashCode();
    }

    @Override
    public final String toString() {
        return "Importer(state=" + this.state + ")";
    }

}
