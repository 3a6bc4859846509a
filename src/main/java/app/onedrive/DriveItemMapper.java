/*
 * Maps OneDrive responses into BackupSuccess results tied to a parent folder, with caseId choosing
 * the input shape. Cases 0 and 2 expect a single DriveItemEntity and wrap it through the storage.
 * Case 1 and any other value expect a ContentEntity and wrap each of its items, in order, into a
 * list. Passing an object of the other shape fails with a ClassCastException.
 */
package app.onedrive;

import com.dradenia.locus.data.dataStorage.oneDrive.entity.ContentEntity;
import com.dradenia.locus.data.dataStorage.oneDrive.entity.DriveItemEntity;

import app.locus.core.AppHelpers;

import app.filebrowser.model.FileEntry;

import app.resource.BackupSuccess;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.Iterator;

public final class DriveItemMapper implements Function1 {
    public final int caseId;
    public final OneDriveStorage storage;
    public final FileEntry folder;

    public DriveItemMapper(OneDriveStorage oneDriveStorage, FileEntry folderEntry, int i) {
        this.caseId = i;
        this.storage = oneDriveStorage;
        this.folder = folderEntry;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.caseId) {
            case 0:
                return new BackupSuccess(this.storage.wrapEntity((DriveItemEntity) obj, this.folder));
            case 1:
                ContentEntity contentEntity = (ContentEntity) obj;
                OneDriveStorage oneDriveStorage = this.storage;
                FileEntry fileEntry = this.folder;
                Iterable iterableValue = contentEntity.getValue();
                // The list is presized from the item collection through AppHelpers.sizeOrDefault,
                // with 10 passed as the fallback. Each item is wrapped against the same folder,
                // and an empty value yields an empty list inside BackupSuccess.
                ArrayList arrayList = new ArrayList(AppHelpers.sizeOrDefault(iterableValue, 10));
                Iterator it = iterableValue.iterator();
                while (it.hasNext()) {
                    arrayList.add(oneDriveStorage.wrapEntity((DriveItemEntity) it.next(), fileEntry));
                }
                return new BackupSuccess(arrayList);
            case 2:
                return new BackupSuccess(this.storage.wrapEntity((DriveItemEntity) obj, this.folder));
            default:
                // Same mapping as case 1, reached for every caseId other than 0, 1 and 2.
                ContentEntity contentEntity2 = (ContentEntity) obj;
                OneDriveStorage storage = this.storage;
                FileEntry folder = this.folder;
                Iterable iterableValue2 = contentEntity2.getValue();
                ArrayList arrayList2 = new ArrayList(AppHelpers.sizeOrDefault(iterableValue2, 10));
                Iterator it2 = iterableValue2.iterator();
                while (it2.hasNext()) {
                    arrayList2.add(storage.wrapEntity((DriveItemEntity) it2.next(), folder));
                }
                return new BackupSuccess(arrayList2);
        }
    }
}
