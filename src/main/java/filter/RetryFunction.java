package filter;

import app.file.StorageFile;
import app.filebrowser.model.FileEntry;
import app.onedrive.OneDriveStorage;
import kotlin.jvm.functions.Function0;

/**
 * A call to repeat after the OneDrive token was refreshed (OneDriveStorage.handleInvalidResponse2),
 * picked by {@code kind}:
 * <ul>
 * <li>10: opens the upload session of the file {@code third} in the folder {@code second} again
 * ({@code first}, the storage, getUploadUri) and gives its address.</li>
 * </ul>
 */
public final class RetryFunction implements Function0 {

    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public RetryFunction(int kind, Object first, Object second, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public Object invoke() {
        if (this.kind == 10) {
            return ((OneDriveStorage) this.first).getUploadUri((FileEntry) this.second, (StorageFile) this.third);
        }
        throw new IllegalStateException("RetryFunction kind " + this.kind + " is not built");
    }
}
