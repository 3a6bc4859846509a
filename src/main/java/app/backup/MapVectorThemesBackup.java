/*
 * Backs up vector map themes from the directory supplied by MapThemes. backup zips that directory
 * under a prefix formed from the default vector-maps folder prefix plus "_themes". matchesContent
 * and restore compare names with that prefix, and computeData measures the themes directory. The
 * handler is in the MAPS category and is offered for USER and MIGRATE backups.
 */
package app.backup;

import app.backup5.AnalysisFileContent;
import app.backup5.BackupCategory;
import app.backup5.BackupHandler;
import app.backup5.BackupType;
import app.context.ResourceUtils;
import kotlin.coroutines.Continuation;
import app.directory.DirectoryUtils;
import app.drive.ActionRunner;
import app.file.FileUtils;
import app.file.StorageFile;
import app.layout.compose.ProgressCallback;
import app.locus.lambda.MapThemes;
import app.text2.StringUtils2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.zip.ZipOutputStream;

import weltatra.android.locus.R;

public final class MapVectorThemesBackup extends BackupHandler {
    /**
     * Built once at construction. With "_themes" appended directly, the prefix has no separator
     * before the suffix.
     */
    public final String folder = DirectoryUtils.getDefaultFolderPrefix("KEY_S_DEFAULT_FOLDER_MAPS_VECTOR").concat("_themes");
    public final BackupType[] types = new BackupType[]{BackupType.USER, BackupType.MIGRATE};

    @Override
    public boolean backup(ZipOutputStream zipOutputStream, File file, ProgressCallback progressCallback) throws IOException {
        MapThemes mapThemes = MapThemes.INSTANCE;
        StorageFile themesDirectory = MapThemes.getThemesDirectory();
        // The themes directory comes from MapThemes at call time; file is not used.
        return BackupHandler.backupDirectory2(zipOutputStream, themesDirectory, null, this.folder, progressCallback);
    }

    @Override
    public boolean matchesContent(AnalysisFileContent analyzeFilesContents) {
        Iterator iterator = analyzeFilesContents.fileNames.iterator();
        Object found = null;
        while (iterator.hasNext()) {
            Object next = iterator.next();
            // Stops at the first name beginning with folder. An empty list returns false.
            if (StringUtils2.startsWith((String) next, this.folder, false)) {
                found = next;
                break;
            }
        }
        return found != null;
    }

    @Override
    public BackupCategory getCategory() {
        return BackupCategory.MAPS;
    }

    @Override
    public String getTitle() {
        String path;
        MapThemes mapThemes = MapThemes.INSTANCE;
        StorageFile themesDirectory = MapThemes.getThemesDirectory();
        // Yields an empty title when either the themes directory or its path is null.
        return (themesDirectory == null || (path = themesDirectory.getPath2()) == null) ? "" : path;
    }

    @Override
    public long getRequiredSpace() {
        return 9L;
    }

    /**
     * continuation2 must be a ContinuationImpl, or the cast throws ClassCastException.
     */
    @Override
    public Object computeData(File file, Continuation continuation2) {
        MapThemes mapThemes = MapThemes.INSTANCE;
        StorageFile themesDirectory = MapThemes.getThemesDirectory();
        return FileUtils.calculateSize(themesDirectory, (kotlin.coroutines.jvm.internal.ContinuationImpl) continuation2);
    }

    @Override
    public BackupType[] getTypes() {
        return this.types;
    }

    @Override
    public String getDescription() {
        return ResourceUtils.getStringRes(R.string.map_vector_theme);
    }

    @Override
    public boolean restore(File file, InputStream inputStream, String str, ActionRunner actionRunner) {
        // Declines non-matching names with false. Others go to restoreFile2, and true marks them
        // handled.
        if (!StringUtils2.startsWith(str, this.folder, false)) {
            return false;
        }
        BackupHandler.restoreFile2(file, inputStream, str, actionRunner);
        return true;
    }

}
