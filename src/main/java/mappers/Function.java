package mappers;

import com.dradenia.locus.data.dataStorage.oneDrive.entity.UploadSessionEntity;

import app.resource.BackupError;
import app.resource.BackupSuccess;
import kotlin.jvm.functions.Function1;

/**
 * Maps an answer body to a result, picked by {@code kind}:
 * <ul>
 * <li>14: the answer of OneDrive's createUploadSession ({@link UploadSessionEntity}) to the
 * address that the file's byte ranges are sent to (OneDriveStorage.getUploadUri); an answer
 * without that address is an error.</li>
 * </ul>
 */
public final class Function implements Function1 {

    public final int kind;

    public Function(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object obj) {
        if (this.kind == 14) {
            String uploadUrl = ((UploadSessionEntity) obj).getUploadUrl();
            if (uploadUrl == null || uploadUrl.isEmpty()) {
                return new BackupError();
            }
            return new BackupSuccess(uploadUrl);
        }
        throw new IllegalStateException("Function kind " + this.kind + " is not built");
    }
}
