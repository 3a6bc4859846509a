package app.filebrowser.model;

import java.util.Objects;

/**
 * Answer of a storage to "does this file already exist in that folder": the state and, when it
 * exists, the entry found there (null for {@link ExistsState#NOT_EXISTS}).
 */
public final class FileExistsResult {

    public final ExistsState state;

    public final FileEntry entry;

    public FileExistsResult(ExistsState state, FileEntry entry) {
        this.state = state;
        this.entry = entry;
    }

    public ExistsState getState() {
        return state;
    }

    public FileEntry getEntry() {
        return entry;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof FileExistsResult)) return false;
        FileExistsResult that = (FileExistsResult) other;
        return state == that.state && Objects.equals(entry, that.entry);
    }

    @Override
    public int hashCode() {
        return state.hashCode() * 31 + (entry == null ? 0 : entry.hashCode());
    }

    @Override
    public String toString() {
        return "FileExistsResult(state=" + state + ", entry=" + entry + ')';
    }
}
