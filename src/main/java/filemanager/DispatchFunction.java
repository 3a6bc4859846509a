package filemanager;

import com.dradenia.locus.data.dataStorage.oneDrive.entity.DriveItemEntity;
import com.dradenia.locus.data.dataStorage.oneDrive.entity.FileEntity;

import java.io.OutputStream;

import app.filebrowser.model.FileEntry;
import app.filebrowser.model.ProgressListener;
import app.locus.util2.DateFormats;
import app.ntrip.DataReadCallback;
import app.resource.BackupSuccess;
import app.streams.StreamUtils;
import app.values.Unit2;
import kotlin.jvm.functions.Function1;
import okhttp3.ResponseBody;

/**
 * Functions of the OneDrive storage (app.onedrive.OneDriveStorage), picked by {@code kind}:
 * <ul>
 * <li>14: the download's answer handler. It copies the file's content ({@link ResponseBody}) into
 * the target stream ({@code first}), reporting the progress to the listener ({@code second}, may be
 * null) and stopping when the listener is cancelled; the result is a BackupSuccess.</li>
 * <li>15: the set-up of a {@link FileEntry} made from a OneDrive item ({@code first}, a
 * DriveItemEntity) of the folder {@code second}: id, name, size, time of the last change, folder
 * flag and MIME type of the item, and the folder as its parent.</li>
 * </ul>
 */
public final class DispatchFunction implements Function1 {

    public final int kind;
    public final Object first;
    public final Object second;

    public DispatchFunction(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public Object invoke(Object obj) {
        switch (this.kind) {
            case 14: {
                ResponseBody body = (ResponseBody) obj;
                OutputStream target = (OutputStream) this.first;
                ProgressListener listener = (ProgressListener) this.second;
                // Kind 3 reports the bytes copied so far against the body's length and stops the
                // copy once the listener is cancelled. A read or write failure (IOException) goes
                // up to OneDriveStorage.download, which turns it into a StorageException.
                StreamUtils.copy(body.byteStream(), target,
                        listener != null ? new DataReadCallback(3, listener, body) : null);
                return new BackupSuccess(Unit2.INSTANCE);
            }
            case 15: {
                FileEntry entry = (FileEntry) obj;
                DriveItemEntity item = (DriveItemEntity) this.first;
                FileEntry folder = (FileEntry) this.second;
                entry.id = item.getId() != null ? item.getId() : "";
                entry.title = item.getName() != null ? item.getName() : "";
                // The parent's id is left empty under the root, as the other storages do.
                if (folder != null && !folder.isRoot()) {
                    entry.parentId = folder.id;
                }
                if (item.getSize() != null) {
                    entry.length = item.getSize();
                }
                if (item.getLastModifiedDateTime() != null) {
                    entry.lastModified = DateFormats.parseUtc(item.getLastModifiedDateTime());
                }
                // An item is a folder when it has the folder facet, a file otherwise.
                entry.isDirectory = item.getFolder() != null;
                FileEntity file = item.getFile();
                if (file != null && file.getMimeType() != null) {
                    entry.mimeType = file.getMimeType();
                }
                entry.setParent(folder);
                return Unit2.INSTANCE;
            }
            default:
                throw new IllegalStateException("DispatchFunction kind " + this.kind + " is not built");
        }
    }
}
