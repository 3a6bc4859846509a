/*
 * Measures disk usage by recursively summing file lengths below a directory. A plain file returns
 * its own length.
 */
package app.listeners2;

import android.content.Context;

import java.io.File;

public final class DirectorySizer {
    public final Context context;

    public DirectorySizer(Context context) {
        this.context = context;
    }

    public static long directorySize(File directory) {
        long size;
        // Recursion bottoms out at non-directories; File.length() returns 0 for a path that does
        // not exist.
        if (directory.isDirectory()) {
            long size2 = 0;
            File[] files = directory.listFiles();
            // listFiles() returns null when the directory cannot be read
            if (files != null) {
                for (File file : files) {
                    // Each child is sized the same way, so nested directories add up depth-first.
                    long dirSize = directorySize(file);
                    size2 += dirSize;
                }
            }
            size = size2;
        } else {
            size = directory.length();
        }
        return size;
    }
}
