/*
 * Launches one picker through a shared ActivityResultLauncher when invoked as a no-argument Kotlin
 * function, chosen by kind. Kind 0 opens the file browser for txt files, and kind 1 opens the
 * system visual-media picker. Any other kind opens the file browser for zip extensions, starting
 * at the stored backup directory. Each branch returns Unit.
 */
package app.flow3;

import android.os.Build;

import com.dradenia.locus.settings.Prefs;

import app.filebrowser.SelectFilesParams;
import app.filebrowser.FileBrowserIntents;
import app.files2.FileTypes;
import android.os.ext.SdkExtensions;
import androidx.activity.result.ActivityResultLauncher;
import android.provider.MediaStore;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;

public final class BackupPickAction implements kotlin.jvm.functions.Function0 {
    /**
     * Selects the picker; it is set once in the constructor.
     */
    public final int kind;

    /**
     * Must be registered with a contract that accepts the input its kind sends: SelectFilesParams
     * for kind 0 and the default, PickVisualMediaRequest for kind 1.
     */
    public final ActivityResultLauncher launcher;

    public BackupPickAction(ActivityResultLauncher launcher, int i) {
        this.kind = i;
        this.launcher = launcher;
    }

    @Override
    public final Object invoke() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        ActivityResultLauncher launcher = this.launcher;
        switch (this.kind) {
            case 0:
                launcher.launch(new SelectFilesParams(FileBrowserIntents.sourcesFull, new String[]{"txt"}, false, null, null), null);
                return unit;
            case 1: {
                int sdkInt = Build.VERSION.SDK_INT;
                // True on API 33 and up, or on API 30 to 32 when the R extension version is at
                // least 2, the range where MediaStore.getPickImagesMaxLimit is available.
                if (sdkInt >= 33 || sdkInt >= 30 && SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R) >= 2) {
                    MediaStore.getPickImagesMaxLimit();
                }
                if (sdkInt >= 33 || sdkInt >= 30 && SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R) >= 2) {
                    MediaStore.getPickImagesMaxLimit();
                }
                PickVisualMediaRequest.Builder request = new PickVisualMediaRequest.Builder();
                request.setMediaType(ActivityResultContracts.PickVisualMedia.ImageAndVideo.INSTANCE);
                if (sdkInt >= 33 || sdkInt >= 30 && SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R) >= 2) {
                    MediaStore.getPickImagesMaxLimit();
                }
                // A later setMediaType call replaces the earlier one, so the built request asks
                // for images only.
                request.setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE);
                // (the photos tab, set here in later androidx.activity versions, is the picker's default)
                launcher.launch(request.build(), null);
                return unit;
            }
            default: {
                String[] extensions = FileTypes.zipExtensions;
                String backupPath = Prefs.getDirectoryR().getValue();
                // Only a null stored value falls back to the preference's default directory, taken
                // as an absolute path.
                String startPath = backupPath == null ? Prefs.getDirectoryR().getDefaultDirectory().getAbsolutePath() : backupPath;
                launcher.launch(new SelectFilesParams(FileBrowserIntents.sourcesFull, extensions, false, "SK_BACKUP", startPath), null);
                return unit;
            }
        }
    }
}
