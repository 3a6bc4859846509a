/*
 * Orders FileEntry values for a listing. Directories come before files in either direction and
 * compare by path among themselves. Files compare by modification time (mode 102), size (mode 101)
 * or path (any other mode), with ties broken by path.
 */
package app.filebrowser2;

import app.filebrowser.model.FileEntry;

import java.util.Comparator;

import text.TextCompare;

public final class ItemComparator implements Comparator {
    public final boolean descending;
    public final long sortMode;

    public ItemComparator(long sortMode, boolean descending) {
        this.descending = descending;
        this.sortMode = sortMode;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        FileEntry first = (FileEntry) obj;
        FileEntry second = (FileEntry) obj2;
        first.getClass();
        second.getClass();
        boolean firstIsDir = first.isDirectory;
        // directories always go before files
        if (firstIsDir && !second.isDirectory) {
            return -1;
        }
        // Stays 1 when the left value is larger, so only the smaller and equal cases change it.
        int result = 1;
        if (!firstIsDir && second.isDirectory) {
            return 1;
        }
        // two directories are compared by name only, regardless of the order
        if (firstIsDir && second.isDirectory) {
            return TextCompare.compare(first.resolveFilePath(), second.resolveFilePath());
        }
        long sortMode = this.sortMode;
        if (sortMode == 102L) {
            long left = first.lastModified;
            long right = second.lastModified;
            if (left < right) {
                result = -1;
            } else if (left == right) {
                result = TextCompare.compare(first.resolveFilePath(), second.resolveFilePath());
            }
        } else if (sortMode != 101L) {
            result = TextCompare.compare(first.resolveFilePath(), second.resolveFilePath());
        } else {
            long left = first.length;
            long right = second.length;
            if (left < right) {
                result = -1;
            } else if (left == right) {
                result = TextCompare.compare(first.resolveFilePath(), second.resolveFilePath());
            }
        }
        // Only the file comparison is reversed: with descending set, sizes 10 and 20 give -1,
        // which flips to 1, so the larger file comes first.
        return descending ? result * (-1) : result;
    }
}
