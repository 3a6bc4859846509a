package app.util15;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Closing of streams, cursors, responses and archives where a failure to close must not
 * interrupt the caller (typically in finally blocks), and the copying of attachments into an
 * export's attachment folder.
 */
public final class MapUtils {

    private static final String TAG = "MapUtils";

    private MapUtils() {
    }

    /** Closes the resource; null is ignored and an exception on closing is only logged. */
    public static void closeQuietly(AutoCloseable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            Log.w(TAG, "closeQuietly(), problem closing " + closeable, e);
        }
    }

    /** Same as {@link #closeQuietly(AutoCloseable)}. */
    public static void closeQuietly2(AutoCloseable closeable) {
        closeQuietly(closeable);
    }

    /** Same as {@link #closeQuietly(AutoCloseable)}, for zip files and zip streams. */
    public static void closeZipQuietly(AutoCloseable zip) {
        closeQuietly(zip);
    }

    /**
     * Key under which two addresses of one web service compare equal: the address without its
     * scheme (http or https), leading "www." and trailing '/', '?' and '&', in lower case.
     */
    public static String normalizeUrlKey(String url) {
        String key = url.trim().toLowerCase(java.util.Locale.ROOT);
        int scheme = key.indexOf("://");
        if (scheme >= 0) {
            key = key.substring(scheme + 3);
        }
        if (key.startsWith("www.")) {
            key = key.substring(4);
        }
        int end = key.length();
        while (end > 0 && "/?&".indexOf(key.charAt(end - 1)) >= 0) {
            end--;
        }
        return key.substring(0, end);
    }

    /**
     * Copies the attachment file at sourcePath into dir (made when missing) and returns prefix
     * followed by the copy's name: the path by which an exported file refers to the copy, e.g.
     * "./trip-attachments/a.jpg". A file of the same name and size already in dir is taken as the
     * same attachment and reused; another file of that name keeps it, and the copy gets a free
     * name ("a-1.jpg"). Returns null when the source is no readable file or the copy fails.
     */
    public static String copyAttachment(File dir, String sourcePath, String prefix) {
        if (dir == null || sourcePath == null || sourcePath.isEmpty()) {
            return null;
        }
        File source = new File(sourcePath);
        if (!source.isFile() || !source.canRead()) {
            Log.w(TAG, "copyAttachment(), no readable file: " + sourcePath);
            return null;
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Log.w(TAG, "copyAttachment(), cannot create " + dir);
            return null;
        }
        String name = source.getName();
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        File target = new File(dir, name);
        for (int i = 1; target.exists(); i++) {
            if (target.length() == source.length()) {
                return (prefix == null ? "" : prefix) + target.getName();
            }
            target = new File(dir, base + "-" + i + ext);
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Log.w(TAG, "copyAttachment(), problem copying " + source + " to " + target, e);
            closeQuietly(out);
            out = null;
            target.delete();
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
        return (prefix == null ? "" : prefix) + target.getName();
    }
}
