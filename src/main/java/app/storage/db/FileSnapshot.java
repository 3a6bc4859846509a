package app.storage.db;

import java.io.File;

import app.storeitems.StoreItemsHelper;

/**
 * Represents the state of a file at a point in time.
 */
public final class FileSnapshot {

    public final String fileName;
    public final long size;
    public final File file;

    /**
     * The size is captured once at construction and is not refreshed if the file changes later.
     */
    public FileSnapshot(StoreItemsHelper storeItemsHelper, String fileName, File file) {
        this.fileName = fileName;
        this.file = file;

        // a missing file gets size -1
        long fileSize;
        if (!file.exists()) {
            file.getName();
            fileSize = -1L;
        } else {
            fileSize = file.length();
        }
        this.size = fileSize;
    }

}
