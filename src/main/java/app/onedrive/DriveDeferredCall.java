/*
 * Captures a OneDrive storage, a folder entry and a name so that a storage call can run later
 * through invoke. A caseId of 0 creates a folder with that name, and any other value fetches item
 * metadata for it instead.
 */
package app.onedrive;

import app.filebrowser.model.FileEntry;

import kotlin.jvm.functions.Function0;

public final class DriveDeferredCall implements Function0 {
    public final int caseId;
    public final OneDriveStorage storage;
    public final FileEntry folder;
    public final String name;

    public DriveDeferredCall(OneDriveStorage oneDriveStorage, FileEntry fileEntry, String str, int i) {
        this.caseId = i;
        this.storage = oneDriveStorage;
        this.folder = fileEntry;
        this.name = str;
    }

    @Override
    public final Object invoke() {
        switch (this.caseId) {
            case 0:
                return this.storage.createFolder(this.folder, this.name);
            default:
                return this.storage.getItemMetadata3(this.folder, this.name);
        }
    }
}
