package app.filebrowser.model;

import app.file.StorageFile;
import app.storage2.LocalFileStorage;

import java.io.OutputStream;

/**
 * Base class for storage implementations
 */

public abstract class StorageProvider {
    /**
     * Shared do-nothing callback for copies that report no progress or status.
     */
    public final static StorageIcons NO_OP_LISTENER = new StorageIcons();
    /**
     * Represents the storage in filesystem data models
     */
    final public int storageId;
    public StorageProvider(final int storageId) {
        this.storageId = storageId;
    }
    /**
     * Creates the root folder entry
     *
     * @return root folder
     */
    public FileEntry createRootEntry() {
        // The root has an empty id and parentId, so isRoot() returns true for it.
        return new FileEntry(storageId, null);
    }
    public abstract boolean delete(String titleHint);
    /**
     * Downloads the file into the passed stream.
     */
    public abstract boolean download(String path, OutputStream outputStream, ProgressListener dl);
    /**
     * rename an entry
     */
    public abstract FileEntry rename(FileEntry file, String title) throws StorageException;
    /**
     * Create a folder
     */
    public abstract FileEntry createFolder(FileEntry parent, String title) throws StorageException;
    /**
     * Copies through the local storage with an empty title and NO_OP_LISTENER, so nothing is
     * reported while copying.
     */
    public static FileEntry copyTo(LocalFileStorage localStorage, FileEntry from, StorageFile canoicalFile) {
        return localStorage.copyEntry(from, canoicalFile, "", NO_OP_LISTENER);
    }

    public abstract FileExistsResult openStream(FileEntry toCopy, StorageFile to) throws StorageException;
    public abstract FileEntry copyEntry(FileEntry from, StorageFile to, String title, DownloadCallback cancelTarget);
    public abstract FileEntry getEntryAt(FileEntry anchor, int index);

    public abstract BrowserUiHooks getUiHooks();

}
