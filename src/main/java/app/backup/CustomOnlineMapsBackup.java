/*
 * Backs up the custom online maps directory, which is looked up through DirectoryUtils at call
 * time rather than taken from the root passed in. backup, matchesContent and restore all use one
 * prefix: the default online-maps folder prefix with "custom" appended. computeData measures that
 * same directory, and restore hands matching entries to restoreFile2. The handler sits in the MAPS
 * category and is offered for USER and MIGRATE backups.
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
import app.text2.StringUtils2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.zip.ZipOutputStream;

import weltatra.android.locus.R;

public final class CustomOnlineMapsBackup extends BackupHandler {
    /**
     * Computed once when the handler is constructed. backup passes this string on, and
     * matchesContent and restore compare names against it, so all three work from identical text.
     */
    public final String folder = DirectoryUtils.getDefaultFolderPrefix("KEY_S_DEFAULT_FOLDER_MAPS_ONLINE_2").concat("custom");
    public final BackupType[] types = new BackupType[]{BackupType.USER, BackupType.MIGRATE};

    @Override
    public boolean backup(ZipOutputStream zipOutputStream, File file, ProgressCallback progressCallback) throws IOException {
        HashMap folders = DirectoryUtils.INSTANCE.getDefaultFolderStatus();
        StorageFile customDirectory = DirectoryUtils.getCustomDirectory();
        // The file argument is not used here; the directory comes from DirectoryUtils, and null is
        // passed as the third argument.
        return BackupHandler.backupDirectory2(zipOutputStream, customDirectory, null, this.folder, progressCallback);
    }

    @Override
    public boolean matchesContent(AnalysisFileContent analyzeFilesContents) {
        Iterator iterator = analyzeFilesContents.fileNames.iterator();
        Object found = null;
        while (iterator.hasNext()) {
            Object next = iterator.next();
            // Stops at the first name starting with folder. An empty list gives false, and a
            // non-String element throws at the cast.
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
        HashMap folders = DirectoryUtils.INSTANCE.getDefaultFolderStatus();
        // Falls back to an empty title when the custom directory reports no path.
        String path = DirectoryUtils.getCustomDirectory().getPath2();
        return path == null ? "" : path;
    }

    @Override
    public long getRequiredSpace() {
        return 8L;
    }

    /**
     * The size comes from the custom directory, not from file. continuation2 must be a
     * ContinuationImpl, or the cast throws ClassCastException.
     */
    @Override
    public Object computeData(File file, Continuation continuation2) {
        HashMap folders = DirectoryUtils.INSTANCE.getDefaultFolderStatus();
        StorageFile customDirectory = DirectoryUtils.getCustomDirectory();
        return FileUtils.calculateSize(customDirectory, (kotlin.coroutines.jvm.internal.ContinuationImpl) continuation2);
    }

    @Override
    public BackupType[] getTypes() {
        return this.types;
    }

    @Override
    public String getDescription() {
        return ResourceUtils.getStringRes(R.string.custom_online_maps);
    }

    @Override
    public boolean restore(File file, InputStream inputStream, String str, ActionRunner actionRunner) {
        // Names without the prefix are declined with false. Matching entries go to restoreFile2
        // with the root and the full name, and true reports the entry as taken.
        if (!StringUtils2.startsWith(str, this.folder, false)) {
            return false;
        }
        BackupHandler.restoreFile2(file, inputStream, str, actionRunner);
        return true;
    }

}
