package app.storage;

import java.io.File;

import app.picker.StoragePaths;

import com.dradenia.android.library.logger.Logger;

/**
 * The app's temporary files: the "temp" folder of the app's cache directory
 * ({@link StoragePaths#TEMP_DIR}), where files live only while the app runs (resampled images,
 * exports handed to other apps, unpacked archives).
 */
public final class TempStorage {

    private TempStorage() {
    }

    /**
     * Deletes everything in the temporary folder; the folder itself stays. Called when the app
     * content is destroyed. A file that can't be deleted is only logged.
     */
    public static void clear() {
        File dir;
        try {
            dir = StoragePaths.TEMP_DIR.getDirCache2();
        } catch (IllegalStateException e) {
            // no cache location exists at all, so there is nothing to clear
            Logger.logWarning(e, "clear(), temporary directory not available");
            return;
        }
        deleteContent(dir);
    }

    private static void deleteContent(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContent(file);
            }
            if (!file.delete() && file.exists()) {
                Logger.logWarning("clear(), unable to delete " + file);
            }
        }
    }
}
