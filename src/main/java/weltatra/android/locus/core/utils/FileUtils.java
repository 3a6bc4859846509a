package weltatra.android.locus.core.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import weltatra.android.utils.FileSystem;
import weltatra.android.utils.Logger;

/**
 * Files of the application: its root directory (set by {@link #init(Context, String)} at start of
 * the application) and helpers to read, write, list, copy and delete files.
 * <p>
 * Directory paths end with a separator, so sub-paths are appended directly
 * ({@code rootDir + "data/"}).
 */
public final class FileUtils {

    private static final String TAG = "FileUtils";

    /**
     * Prefix that turns an absolute path into an URL of a local file.
     */
    public static final String PATH_PREFIX = "file://";

    /**
     * Root directory of the application data.
     */
    public static String rootDir = FileSystem.ROOT;

    private FileUtils() {
    }

    // ROOT DIRECTORY

    /**
     * Initialize root directory of the application: directory named by the application on the
     * shared storage if it may be used, otherwise the application directory on external (or
     * internal) storage. The same root is used by {@link FileSystem}.
     *
     * @param ctx application context
     * @param appName name of the application directory
     */
    public static void init(Context ctx, String appName) {
        File root = null;
        if (appName != null && appName.trim().length() > 0
                && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File shared = new File(Environment.getExternalStorageDirectory(), appName.trim());
            if ((shared.isDirectory() || shared.mkdirs()) && shared.canWrite()) {
                root = shared;
            }
        }
        if (root == null) {
            root = ctx.getExternalFilesDir(null);
        }
        if (root == null) {
            root = ctx.getFilesDir();
        }
        rootDir = withSeparator(root.getAbsolutePath());
        FileSystem.ROOT = rootDir;
        FileSystem.ROOT_MAP = rootDir;
        Logger.d(TAG, "init(), root: " + rootDir);
    }

    /**
     * Root directory of the application.
     *
     * @param ctx current context
     * @return path ending with separator
     */
    public static String getAppDir(Context ctx) {
        return rootDir;
    }

    /**
     * Directory of application data (same as root directory, sub-directories are added by
     * callers).
     *
     * @param ctx current context
     * @return path ending with separator
     */
    public static String getDataDir(Context ctx) {
        return rootDir;
    }

    /**
     * Directory for backups of the application.
     *
     * @param ctx current context
     * @return path ending with separator
     */
    public static String getBackupDir(Context ctx) {
        return rootDir + "backup/";
    }

    /**
     * Absolute path of a directory; relative paths are taken as relative to the root
     * directory.
     *
     * @param path absolute or relative path
     * @return absolute path
     */
    public static String getAbsolutePath(String path) {
        if (path == null || path.length() == 0) {
            return rootDir;
        }
        if (path.startsWith("/")) {
            return path;
        }
        return rootDir + path;
    }

    private static String withSeparator(String path) {
        return path.endsWith(File.separator) ? path : path + File.separator;
    }

    // CHECKS

    public static boolean exists(File file) {
        return file != null && file.exists();
    }

    public static boolean exists(String path) {
        return FileSystem.exists(path);
    }

    /**
     * Create the directory with all its parents.
     *
     * @param path path to the directory
     * @return {@code true} if the directory exists
     */
    public static boolean createDirs(String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    // READ & WRITE

    /**
     * Read whole content of the file.
     *
     * @param file file to read
     * @return content or {@code null} if not available
     */
    public static byte[] readFile(File file) {
        return FileSystem.loadBytes(file);
    }

    /**
     * Read whole content of the file.
     *
     * @param path path to the file
     * @return content or {@code null} if not available
     */
    public static byte[] readFile(String path) {
        return FileSystem.loadBytes(path);
    }

    /**
     * Write data into the file; missing directories are created.
     *
     * @param path path to the file
     * @param data data to write
     * @param append {@code true} to add data at the end of the current content
     * @return {@code true} if written
     */
    public static boolean writeFile(String path, byte[] data, boolean append) {
        return FileSystem.saveBytesInstant(path, data, append);
    }

    /**
     * Write data into the file, replacing its content; missing directories are created.
     *
     * @param path path to the file
     * @param data data to write
     * @return {@code true} if written
     */
    public static boolean writeFile(String path, byte[] data) {
        return FileSystem.saveBytes(path, data);
    }

    /**
     * Copy all data from the input to the output stream. Streams are not closed.
     *
     * @param is source stream
     * @param os target stream
     * @throws IOException on problem with reading or writing
     */
    public static void copyStream(InputStream is, OutputStream os) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = is.read(buffer)) >= 0) {
            os.write(buffer, 0, read);
        }
        os.flush();
    }

    /**
     * Add the file as a new entry (named by the file) into the ZIP stream.
     *
     * @param file file to add
     * @param zos target ZIP stream
     * @throws IOException on problem with reading or writing
     */
    public static void copyFile(File file, ZipOutputStream zos) throws IOException {
        if (file == null || !file.isFile()) {
            return;
        }
        InputStream is = new FileInputStream(file);
        try {
            zos.putNextEntry(new ZipEntry(file.getName()));
            copyStream(is, zos);
            zos.closeEntry();
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
    }

    // DELETE

    public static boolean deleteFile(String path) {
        return FileSystem.delete(path);
    }

    public static boolean deleteFile(File file) {
        return FileSystem.delete(file);
    }

    // LISTING

    /**
     * Files in the directory accepted by the filter.
     *
     * @param path path to the directory
     * @param filter optional filter
     * @return found files, empty if the directory does not exist
     */
    public static Vector<File> listFiles(String path, FileFilter filter) {
        return FileSystem.getFiles1(path, filter);
    }

    /**
     * Files in the directory with certain extension.
     *
     * @param path path to the directory
     * @param extension required ending of file names (case insensitive), e.g. ".lb"
     * @return found files or {@code null} if the path is not a directory
     */
    public static File[] listFiles(String path, String extension) {
        final String ext = extension != null ? extension.toLowerCase(Locale.ROOT) : "";
        return FileSystem.getFiles2(path, f -> f.isFile()
                && f.getName().toLowerCase(Locale.ROOT).endsWith(ext));
    }

    /**
     * Collect files accepted by the filter from the directory.
     *
     * @param result list to add found files into
     * @param path path to the directory
     * @param filter filter of files (directories are searched regardless of it)
     * @param recursive {@code true} to search also in sub-directories
     */
    public static void findFiles(List<File> result, String path, FileFilter filter,
            boolean recursive) {
        File[] files = FileSystem.getFiles2(path, null);
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                if (recursive) {
                    findFiles(result, f.getAbsolutePath(), filter, true);
                }
            } else if (filter == null || filter.accept(f)) {
                result.add(f);
            }
        }
    }
}
