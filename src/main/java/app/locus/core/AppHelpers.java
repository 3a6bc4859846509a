package app.locus.core;

import java.io.File;
import java.util.ArrayDeque;

import app.io.FileInfo;

/**
 * File-system and packing helpers shared by the backup, storage and layout code. The collection
 * helpers that once stood here are the Kotlin library's own (kotlin.collections.CollectionsKt).
 */
public final class AppHelpers {

    private AppHelpers() {
    }

    /**
     * Size and file count of a directory tree, or of a single file when given one. The returned
     * info holds the given file, the summed length of every regular file below it (sizeBytes) and
     * how many regular files there are (count). A missing path gives zero size and count;
     * directories that can't be listed count as empty.
     */
    public static FileInfo getDirectoryStats(File file) {
        FileInfo info = new FileInfo();
        info.file = file;
        if (file == null || !file.exists()) {
            return info;
        }
        if (file.isFile()) {
            info.sizeBytes = file.length();
            info.count = 1;
            return info;
        }
        long size = 0L;
        int count = 0;
        ArrayDeque<File> pending = new ArrayDeque<>();
        pending.add(file);
        while (!pending.isEmpty()) {
            File[] children = pending.poll().listFiles();
            if (children == null) {
                continue;
            }
            for (File child : children) {
                if (child.isDirectory()) {
                    pending.add(child);
                } else {
                    size += child.length();
                    count++;
                }
            }
        }
        info.sizeBytes = size;
        info.count = count;
        return info;
    }

    /**
     * Bytes available to the app on the volume holding the given path. A path that doesn't exist
     * yet (a download target, for example) is measured on its nearest existing parent; with no
     * existing parent at all the result is 0.
     */
    public static long getAvailableSpace(File file) {
        File current = file;
        while (current != null && !current.exists()) {
            current = current.getParentFile();
        }
        return current == null ? 0L : current.getUsableSpace();
    }

    /**
     * Packs a width and a height (dp) into one long, width in the high 32 bits and height in the
     * low 32 bits, both as raw float bits: the layout of Compose's DpSize, whose constructor Java
     * can't call by name.
     */
    public static long packSize(float width, float height) {
        return ((long) Float.floatToRawIntBits(width) << 32)
                | (Float.floatToRawIntBits(height) & 0xFFFFFFFFL);
    }

    /**
     * The address/POI database that lies beside an offline vector map (name.poi.db, else
     * name.osm.db for name.osm.map), or null when there is none.
     */
    public static File getDatabaseFile(File mapFile) {
        String path = mapFile.getAbsolutePath();
        String[] suffixes = {".poi.db", ".osm.db"};
        for (String suffix : suffixes) {
            String dbPath = path.replaceAll("(?i)\\.osm\\.map", suffix);
            if (dbPath.toLowerCase(java.util.Locale.ROOT).endsWith(suffix) && new File(dbPath).exists()) {
                return new File(dbPath);
            }
        }
        return null;
    }
}
