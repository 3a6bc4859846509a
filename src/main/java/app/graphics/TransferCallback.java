package app.graphics;

import app.file.StorageFile;

/**
 * Listener of a directory copy (FileUtils.copyDirectory): asked before each file is copied and
 * told after each copy, so it can filter or stop the walk and track the progress.
 */
public abstract class TransferCallback {

    /**
     * Called before the source file is copied into the target directory.
     *
     * @param targetDir directory the file is about to be copied into
     * @param source    file about to be copied
     * @return true to copy the file, false to skip it
     */
    public abstract boolean onFileVisit(StorageFile targetDir, StorageFile source);

    /**
     * Called after the source file was copied.
     *
     * @param source the copied file
     * @param copy   the new file in the target directory
     */
    public abstract void onFileProgress(StorageFile source, StorageFile copy);
}
