/*
 * Backs up and restores presets under "data/presets/". backup zips that folder beneath the given
 * root, matchesContent looks for the prefix in an archive's name list, and computeData boxes the
 * folder's byte size. shouldInclude depends on the same folder, and restore writes an entry only
 * when its canonical path stays inside it. The handler is offered for USER and MIGRATE backups.
 */
package app.backup;

import app.backup5.AnalysisFileContent;
import app.backup5.BackupHandler;
import app.backup5.BackupType;
import app.context.AppContextHolder;
import app.context.ResourceUtils;
import kotlin.coroutines.Continuation;
import app.drive.ActionRunner;
import app.files2.FileUtils;
import app.layout.compose.ProgressCallback;
import app.locus.core.AppHelpers;
import app.text2.StringUtils2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.zip.ZipOutputStream;

import weltatra.android.locus.R;

public final class PresetsBackup extends BackupHandler {
    public final BackupType[] types = new BackupType[]{BackupType.USER, BackupType.MIGRATE};

    @Override
    public boolean backup(ZipOutputStream zipOutputStream, File file, ProgressCallback progressCallback) {
        return BackupHandler.backupDirectory(zipOutputStream, file, "data/presets/", progressCallback);
    }

    @Override
    public boolean matchesContent(AnalysisFileContent analyzeFilesContents) {
        // Returns true at the first name starting with "data/presets/". No names, or none
        // matching, gives false.
        Iterator iterator = analyzeFilesContents.fileNames.iterator();
        Object found = null;
        while (iterator.hasNext()) {
            Object next = iterator.next();
            if (StringUtils2.startsWith((String) next, "data/presets/", false)) {
                found = next;
                break;
            }
        }
        return found != null;
    }

    @Override
    public String getTitle() {
        // Built from the app's secondary directory, not the root that backup is given.
        return new File(AppContextHolder.getApp().getSecondaryDirectory(), "data/presets/").getAbsolutePath();
    }

    @Override
    public long getRequiredSpace() {
        return 10L;
    }

    @Override
    public Object computeData(File file, Continuation continuation2) {
        // The size is measured beneath file, the same root backup reads.
        return new Long(AppHelpers.getDirectoryStats(new File(file, "data/presets/")).sizeBytes);
    }

    @Override
    public BackupType[] getTypes() {
        return this.types;
    }

    @Override
    public String getDescription() {
        return ResourceUtils.getStringRes(R.string.presets);
    }

    @Override
    public boolean shouldInclude(File file) {
        // The result comes from deleteQuietly3 on the presets folder under file, with false as the
        // second argument.
        return FileUtils.deleteQuietly3(new File(file, "data/presets/"), false);
    }

    @Override
    public boolean restore(File file, InputStream inputStream, String str, ActionRunner actionRunner) {
        // Entries without the prefix are declined with false.
        if (!StringUtils2.startsWith(str, "data/presets/", false)) {
            return false;
        }
        File file2 = new File(file, str);
        // Refuses names whose resolved path leaves the presets folder, such as "data/presets/../../x".
        if (!isWithin(new File(file, "data/presets/"), file2)) {
            return false;
        }
        BackupHandler.restoreStreamToFile(inputStream, file2, actionRunner);
        return true;
    }

    /**
     * Both paths are canonicalised. The trailing separator stops "…/data/presetsX" from passing
     * against "…/data/presets" and rejects the folder itself. An IOException makes the result
     * false.
     */
    private static boolean isWithin(File base, File target) {
        try {
            String basePath = base.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return target.getCanonicalPath().startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

}
