package paths;

import java.io.File;

/**
 * Resolves the local path of a web map source whose url is no http address (a KML overlay's icon
 * href that names a file).
 */
public final class HashUtils {

    private HashUtils() {
    }

    /**
     * The file that {@code url} names: an absolute path (or a file:// url) as it is; a relative
     * one beside the source it was read from ({@code sourceName}, when that is a path of a file
     * on disk and the file is there), else under the application's root directory
     * {@code rootPath}. Callers check that the returned file exists.
     */
    public static String cachedPath(String rootPath, String sourceName, String url) {
        String path = url.startsWith("file://") ? url.substring("file://".length()) : url;
        File file = new File(path);
        if (file.isAbsolute()) {
            return file.getPath();
        }
        if (sourceName != null) {
            File parent = new File(sourceName).getParentFile();
            if (parent != null && parent.isAbsolute()) {
                File beside = new File(parent, path);
                if (beside.exists()) {
                    return beside.getPath();
                }
            }
        }
        if (rootPath == null || rootPath.isEmpty()) {
            return file.getPath();
        }
        return new File(rootPath, path).getPath();
    }
}
