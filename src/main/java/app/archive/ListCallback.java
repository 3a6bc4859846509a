/*
 * Receives index changes, storage file selections and replaced item lists.
 */
package app.archive;

import java.util.List;

import app.file.StorageFile;

public interface ListCallback {
    void onIndexChanged(int i);

    void onItemSelected(StorageFile storageFile, String str);

    void setItems(List list, boolean changed);
}
