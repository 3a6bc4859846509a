package weltatra.android.utils;

import android.content.Context;
import android.os.StatFs;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import app.context.AppContextHolder;

/**
 * Access to files of the application: its root directories and simple reading, writing and
 * deleting of files.
 * <p>
 * All directory paths end with a separator, so sub-paths are appended directly
 * ({@code ROOT + "data/"}).
 */
public final class FileSystem {

    private static final String TAG = "FileSystem";

    /**
     * Mode of {@link #getSize(String, int)}: size of the file (or of all files in the directory).
     */
    public static final int SIZE_FILE = 1;

    /**
     * Mode of {@link #getSize(String, int)}: free space available on the storage of the path.
     */
    public static final int SIZE_FREE_SPACE = 4;

    /**
     * Root directory of the application data.
     */
    public static String ROOT = resolveRoot();

    /**
     * Root directory of maps; same as {@link #ROOT} unless maps are moved to other storage.
     */
    public static String ROOT_MAP = ROOT;

    private FileSystem() {
    }

    /**
     * Root directory of the application on the shared storage (falls back to internal storage).
     */
    private static String resolveRoot() {
        File dir = null;
        try {
            Context ctx = AppContextHolder.getContext();
            dir = ctx.getExternalFilesDir(null);
            if (dir == null) {
                dir = ctx.getFilesDir();
            }
        } catch (Exception e) {
            Logger.e(TAG, "resolveRoot(), unable to get application directory", e);
        }
        if (dir == null) {
            return "";
        }
        String path = dir.getAbsolutePath();
        return path.endsWith(File.separator) ? path : path + File.separator;
    }

    // CHECKS

    /**
     * Check if the file or directory exists.
     *
     * @param path path to the file
     * @return {@code true} if it exists
     */
    public static boolean exists(String path) {
        return path != null && path.length() > 0 && new File(path).exists();
    }

    /**
     * Check if the file or directory exists.
     *
     * @param file file to check
     * @return {@code true} if it exists
     */
    public static boolean exists(File file) {
        return file != null && file.exists();
    }

    /**
     * Create all missing parent directories of the file. If the path ends with a separator,
     * the path itself is a directory and is created too.
     *
     * @param path path to the file or directory
     */
    public static void checkFolders(String path) {
        if (path == null || path.length() == 0) {
            return;
        }
        File dir = path.endsWith("/") ? new File(path) : new File(path).getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            Logger.w(TAG, "checkFolders(" + path + "), unable to create directories");
        }
    }

    /**
     * Size of a file or free space on a storage.
     *
     * @param path path to the file or directory
     * @param mode {@link #SIZE_FILE} for size of the file (sum of files for a directory),
     *             {@link #SIZE_FREE_SPACE} for free space on the storage of the path
     * @return size in bytes, {@code 0} if the path does not exist
     */
    public static long getSize(String path, int mode) {
        if (path == null || path.length() == 0) {
            return 0L;
        }
        File file = new File(path);
        if (mode == SIZE_FREE_SPACE) {
            // look for the nearest existing directory on the path
            File dir = file;
            while (dir != null && !dir.exists()) {
                dir = dir.getParentFile();
            }
            if (dir == null) {
                return 0L;
            }
            try {
                return new StatFs(dir.getAbsolutePath()).getAvailableBytes();
            } catch (IllegalArgumentException e) {
                return dir.getUsableSpace();
            }
        }
        return sizeOf(file);
    }

    private static long sizeOf(File file) {
        if (!file.exists()) {
            return 0L;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0L;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += sizeOf(f);
            }
        }
        return size;
    }

    // LISTING

    /**
     * Files and directories in the directory.
     *
     * @param path path to the directory
     * @param filter optional filter
     * @return found files, empty if the directory does not exist
     */
    public static Vector<File> getFiles1(String path, FileFilter filter) {
        Vector<File> res = new Vector<>();
        File[] files = getFiles2(path, filter);
        if (files != null) {
            for (File f : files) {
                res.add(f);
            }
        }
        return res;
    }

    /**
     * Files and directories in the directory.
     *
     * @param path path to the directory
     * @param filter optional filter
     * @return found files or {@code null} if the path is not a directory
     */
    public static File[] getFiles2(String path, FileFilter filter) {
        if (path == null || path.length() == 0) {
            return null;
        }
        File dir = new File(path);
        if (!dir.isDirectory()) {
            return null;
        }
        return filter != null ? dir.listFiles(filter) : dir.listFiles();
    }

    // READING

    /**
     * Read whole content of the file.
     *
     * @param file file to read
     * @return content or {@code null} if the file does not exist or cannot be read
     */
    public static byte[] loadBytes(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            long length = file.length();
            if (length > Integer.MAX_VALUE) {
                Logger.w(TAG, "loadBytes(" + file + "), file too large");
                return null;
            }
            byte[] data = new byte[(int) length];
            int read = 0;
            while (read < data.length) {
                int count = is.read(data, read, data.length - read);
                if (count < 0) {
                    break;
                }
                read += count;
            }
            if (read < data.length) {
                byte[] res = new byte[read];
                System.arraycopy(data, 0, res, 0, read);
                return res;
            }
            return data;
        } catch (IOException e) {
            Logger.e(TAG, "loadBytes(" + file + ")", e);
            return null;
        } finally {
            closeQuietly(is);
        }
    }

    /**
     * Read whole content of the file.
     *
     * @param path path to the file
     * @return content or {@code null} if the file does not exist or cannot be read
     */
    public static byte[] loadBytes(String path) {
        if (path == null || path.length() == 0) {
            return null;
        }
        return loadBytes(new File(path));
    }

    // WRITING

    /**
     * Write data into the file, replacing its content. Data are written into a temporary file
     * first, so the previous content stays untouched if writing fails.
     *
     * @param path path to the file
     * @param data data to write
     * @return {@code true} if written
     */
    public static boolean saveBytes(String path, byte[] data) {
        if (path == null || path.length() == 0 || data == null) {
            return false;
        }
        checkFolders(path);
        File target = new File(path);
        File tmp = new File(path + ".tmp");
        File backup = new File(path + ".bak");
        if (!writeBytes(tmp, data, false)) {
            tmp.delete();
            return false;
        }
        boolean hadOld = target.exists();
        if (hadOld && !target.renameTo(backup)) {
            Logger.w(TAG, "saveBytes(" + path + "), unable to replace file");
            tmp.delete();
            return false;
        }
        if (!tmp.renameTo(target)) {
            Logger.w(TAG, "saveBytes(" + path + "), unable to rename temporary file");
            tmp.delete();
            if (hadOld && !backup.renameTo(target)) {
                Logger.w(TAG, "saveBytes(" + path + "), unable to restore previous file");
            }
            return false;
        }
        if (hadOld) {
            backup.delete();
        }
        return true;
    }

    /**
     * Write data directly into the file.
     *
     * @param path path to the file
     * @param data data to write
     * @param append {@code true} to add data at the end of the existing content
     * @return {@code true} if written
     */
    public static boolean saveBytesInstant(String path, byte[] data, boolean append) {
        if (path == null || path.length() == 0 || data == null) {
            return false;
        }
        return writeBytes(new File(path), data, append);
    }

    private static boolean writeBytes(File file, byte[] data, boolean append) {
        checkFolders(file.getAbsolutePath());
        OutputStream os = null;
        try {
            os = new FileOutputStream(file, append);
            os.write(data);
            os.flush();
            return true;
        } catch (IOException e) {
            Logger.e(TAG, "writeBytes(" + file + ")", e);
            return false;
        } finally {
            closeQuietly(os);
        }
    }

    // DELETING

    /**
     * Delete the file (or an empty directory).
     *
     * @param path path to the file
     * @return {@code true} if the file no longer exists
     */
    public static boolean delete(String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        return delete(new File(path));
    }

    /**
     * Delete the file (or an empty directory).
     *
     * @param file file to delete
     * @return {@code true} if the file no longer exists
     */
    public static boolean delete(File file) {
        if (file == null) {
            return false;
        }
        return !file.exists() || file.delete();
    }

    /**
     * Delete the directory content, recursively.
     *
     * @param path path to the directory (or file)
     * @param deleteRoot {@code true} to delete also the directory itself, {@code false} to keep
     *                   it empty
     * @return {@code true} if everything was deleted
     */
    public static boolean deleteAll(String path, boolean deleteRoot) {
        if (path == null || path.length() == 0) {
            return false;
        }
        return deleteAll(new File(path), deleteRoot);
    }

    private static boolean deleteAll(File file, boolean deleteRoot) {
        if (!file.exists()) {
            return true;
        }
        boolean ok = true;
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    ok &= deleteAll(f, true);
                }
            }
        }
        if (deleteRoot) {
            ok &= file.delete();
        }
        return ok;
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
    }
}
