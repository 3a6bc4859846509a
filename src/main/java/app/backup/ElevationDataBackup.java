/*
 * Handles elevation data kept in the directory given by Prefs.getDirectoryS. backup zips that
 * directory using the prefix held in folder, and matchesContent and restore test names against the
 * same prefix. computeData measures the Prefs directory rather than the passed root. isAvailable
 * is fixed at false, and only MIGRATE is listed. shouldInclude depends on the prefixed folder
 * beneath the given root.
 */
package app.backup;

import app.backup5.AnalysisFileContent;
import app.backup5.BackupHandler;
import app.backup5.BackupType;
import app.context.AppContextHolder;
import app.context.ResourceUtils;
import kotlin.coroutines.Continuation;
import app.directory.DirectoryUtils;
import app.drive.ActionRunner;
import app.file.FileUtils;
import app.layout.compose.ProgressCallback;
import app.text2.StringUtils2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.zip.ZipOutputStream;

import com.dradenia.locus.settings.Prefs;

import weltatra.android.locus.R;

public final class ElevationDataBackup extends BackupHandler {
    /**
     * Resolved once per instance from the default-folder key, then shared by backup,
     * matchesContent, shouldInclude and restore.
     */
    public final String folder = DirectoryUtils.getDefaultFolderPrefix("KEY_S_DEFAULT_FOLDER_SRTM");
    public final BackupType[] types = new BackupType[]{BackupType.MIGRATE};

    @Override
    public boolean backup(ZipOutputStream zipOutputStream, File file, ProgressCallback progressCallback) throws IOException {
        Prefs prefs = Prefs.INSTANCE;
        // The source is the Prefs directory; the file argument plays no part in the backup.
        return BackupHandler.backupDirectory2(zipOutputStream, Prefs.getDirectoryS().getDirectory(), null, this.folder, progressCallback);
    }

    @Override
    public boolean matchesContent(AnalysisFileContent analyzeFilesContents) {
        Iterator iterator = analyzeFilesContents.fileNames.iterator();
        Object found = null;
        while (iterator.hasNext()) {
            Object next = iterator.next();
            // Returns true at the first name with the prefix. No names, or none matching, gives
            // false.
            if (StringUtils2.startsWith((String) next, this.folder, false)) {
                found = next;
                break;
            }
        }
        return found != null;
    }

    @Override
    public String getTitle() {
        File dataDirectory = AppContextHolder.getApp().getSecondaryDirectory();
        Prefs prefs = Prefs.INSTANCE;
        // Joins the secondary directory with the configured directory path to form the displayed
        // path.
        return new File(dataDirectory, Prefs.getDirectoryS().getDirectoryPath()).getAbsolutePath();
    }

    @Override
    public long getRequiredSpace() {
        return 17L;
    }

    /**
     * continuation2 must be a ContinuationImpl, or the cast throws ClassCastException.
     */
    @Override
    public Object computeData(File file, Continuation continuation2) {
        Prefs prefs = Prefs.INSTANCE;
        return FileUtils.calculateSize(Prefs.getDirectoryS().getDirectory(), (kotlin.coroutines.jvm.internal.ContinuationImpl) continuation2);
    }

    @Override
    public BackupType[] getTypes() {
        return this.types;
    }

    @Override
    public String getDescription() {
        return ResourceUtils.getStringRes(R.string.elevation_data);
    }

    @Override
    public boolean shouldInclude(File file) {
        // The decision rests on deleteQuietly3 applied to the prefixed folder beneath file, with
        // false as the second argument.
        return app.files2.FileUtils.deleteQuietly3(new File(file, this.folder), false);
    }

    @Override
    public boolean isAvailable() {
        // Fixed at false, whatever the settings or the directory's contents.
        return false;
    }

    @Override
    public boolean restore(File file, InputStream inputStream, String str, ActionRunner actionRunner) {
        // Non-matching names return false. Matching names go to restoreFile2 with the root, and
        // true marks them taken.
        if (!StringUtils2.startsWith(str, this.folder, false)) {
            return false;
        }
        BackupHandler.restoreFile2(file, inputStream, str, actionRunner);
        return true;
    }

}
