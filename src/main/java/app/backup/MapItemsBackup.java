/*
 * Backs up map items from the directory given by Prefs.getDirectoryV, using a prefix derived from
 * the default map-items folder key. backup zips that directory under the prefix, and
 * matchesContent and restore compare names with it. computeData measures the Prefs directory.
 * isAvailable is fixed at false, although USER and MIGRATE are both listed.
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

public final class MapItemsBackup extends BackupHandler {
    /**
     * Computed once at construction, so backup, matchesContent and restore all see the same
     * prefix.
     */
    public final String folder = DirectoryUtils.getDefaultFolderPrefix("KEY_S_DEFAULT_FOLDER_MAP_ITEMS_2");
    public final BackupType[] types = new BackupType[]{BackupType.USER, BackupType.MIGRATE};

    @Override
    public boolean backup(ZipOutputStream zipOutputStream, File file, ProgressCallback progressCallback) throws IOException {
        Prefs prefs = Prefs.INSTANCE;
        // Reads from the Prefs directory; the file argument is ignored.
        return BackupHandler.backupDirectory2(zipOutputStream, Prefs.getDirectoryV().getDirectory(), null, this.folder, progressCallback);
    }

    @Override
    public boolean matchesContent(AnalysisFileContent analyzeFilesContents) {
        Iterator iterator = analyzeFilesContents.fileNames.iterator();
        Object found = null;
        while (iterator.hasNext()) {
            Object next = iterator.next();
            // The first name with the prefix ends the loop with true. None matching, or no names,
            // gives false.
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
        // Joins the secondary directory with the configured path for display.
        return new File(dataDirectory, Prefs.getDirectoryV().getDirectoryPath()).getAbsolutePath();
    }

    @Override
    public long getRequiredSpace() {
        return 13L;
    }

    /**
     * continuation2 must be a ContinuationImpl, or the cast throws ClassCastException.
     */
    @Override
    public Object computeData(File file, Continuation continuation2) {
        Prefs prefs = Prefs.INSTANCE;
        return FileUtils.calculateSize(Prefs.getDirectoryV().getDirectory(), (kotlin.coroutines.jvm.internal.ContinuationImpl) continuation2);
    }

    @Override
    public BackupType[] getTypes() {
        return this.types;
    }

    @Override
    public String getDescription() {
        return ResourceUtils.getStringRes(R.string.screen_map_items);
    }

    @Override
    public boolean isAvailable() {
        // Fixed at false regardless of settings or contents.
        return false;
    }

    @Override
    public boolean restore(File file, InputStream inputStream, String str, ActionRunner actionRunner) {
        // Names without the prefix return false. Matching entries go to restoreFile2 with the root
        // and full name.
        if (!StringUtils2.startsWith(str, this.folder, false)) {
            return false;
        }
        BackupHandler.restoreFile2(file, inputStream, str, actionRunner);
        return true;
    }

}
