package app.locus.core;

import java.io.File;
import java.util.ArrayDeque;

import app.io.FileInfo;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import kotlin.collections.CollectionsKt;

/**
 * File-system and packing helpers shared by the backup, storage and layout code. The collection
 * helpers under this name hand on to the Kotlin library's own (kotlin.collections.CollectionsKt).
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

    /** As CollectionsKt.arrayListOf. */
    public static <T> ArrayList<T> arrayListOf(T... elements) {
        return CollectionsKt.arrayListOf(elements);
    }

    /** As CollectionsKt.collectionSizeOrDefault. */
    public static <T> int collectionSizeOrDefault(Iterable<? extends T> items, int defaultSize) {
        return CollectionsKt.collectionSizeOrDefault(items, defaultSize);
    }

    /** As CollectionsKt.build. */
    public static <E> List<E> finalizeBuffer(List<E> list) {
        return CollectionsKt.build(list);
    }

    /** As CollectionsKt.getLastIndex. */
    public static <T> int lastIndex(List<? extends T> list) {
        return CollectionsKt.getLastIndex(list);
    }

    /** As CollectionsKt.listOf. */
    public static <T> List<T> listOf(T element) {
        return CollectionsKt.listOf(element);
    }

    /** As CollectionsKt.listOf. */
    public static <T> List<T> listOf(T... elements) {
        return CollectionsKt.listOf(elements);
    }

    /** As CollectionsKt.listOf. */
    public static <T> List<T> singletonList(T element) {
        return CollectionsKt.listOf(element);
    }

    /** As CollectionsKt.listOf. */
    public static <T> List<T> singletonList(T... elements) {
        return CollectionsKt.listOf(elements);
    }

    /** As CollectionsKt.collectionSizeOrDefault. */
    public static <T> int sizeOrDefault(Iterable<? extends T> items, int defaultSize) {
        return CollectionsKt.collectionSizeOrDefault(items, defaultSize);
    }

    /** As CollectionsKt.throwCountOverflow. */
    public static void throwCountOverflow() {
        CollectionsKt.throwCountOverflow();
    }

    /** As CollectionsKt.toIntArray. */
    public static int[] toIntArray(Collection<Integer> items) {
        return CollectionsKt.toIntArray(items);
    }
}
