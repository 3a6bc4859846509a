/*
 * Backs up personal maps from the directory given by Prefs.getDirectoryX, storing and matching
 * entries under the fixed prefix "mapsPersonal_maps". computeData measures the Prefs directory
 * rather than the passed root. The handler is in the MAPS category and lists only MIGRATE, but
 * isAvailable is fixed at false.
 */
package app.backup;

import app.backup5.AnalysisFileContent;
import app.backup5.BackupCategory;
import app.backup5.BackupHandler;
import app.backup5.BackupType;
import app.context.AppContextHolder;
import app.context.ResourceUtils;
import kotlin.coroutines.Continuation;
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

public final class PersonalMapsBackup extends BackupHandler {
    public final BackupType[] types = new BackupType[]{BackupType.MIGRATE};

    @Override
    public boolean backup(ZipOutputStream zipOutputStream, File file, ProgressCallback progressCallback) throws IOException {
        Prefs prefs = Prefs.INSTANCE;
        // The source is the Prefs directory; the file argument does not take part.
        return BackupHandler.backupDirectory2(zipOutputStream, Prefs.getDirectoryX().getDirectory(), null, "mapsPersonal_maps", progressCallback);
    }

    @Override
    public boolean matchesContent(AnalysisFileContent analyzeFilesContents) {
        Iterator iterator = analyzeFilesContents.fileNames.iterator();
        Object found = null;
        while (iterator.hasNext()) {
            Object next = iterator.next();
            // The prefix has no trailing separator, so a name such as "mapsPersonal_mapsOld/a"
            // also matches. The first match returns true, and an empty list returns false.
            if (StringUtils2.startsWith((String) next, "mapsPersonal_maps", false)) {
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
        File dataDirectory = AppContextHolder.getApp().getSecondaryDirectory();
        Prefs prefs = Prefs.INSTANCE;
        // Joins the secondary directory with the configured path for display.
        return new File(dataDirectory, Prefs.getDirectoryX().getDirectoryPath()).getAbsolutePath();
    }

    @Override
    public long getRequiredSpace() {
        return 14L;
    }

    /**
     * The size comes from the Prefs directory, not file. continuation2 must be a ContinuationImpl,
     * or the cast throws.
     */
    @Override
    public Object computeData(File file, Continuation continuation2) {
        Prefs prefs = Prefs.INSTANCE;
        return FileUtils.calculateSize(Prefs.getDirectoryX().getDirectory(), (kotlin.coroutines.jvm.internal.ContinuationImpl) continuation2);
    }

    @Override
    public BackupType[] getTypes() {
        return this.types;
    }

    @Override
    public String getDescription() {
        return ResourceUtils.getStringRes(R.string.personal_maps);
    }

    @Override
    public boolean isAvailable() {
        // Always false, independent of settings or contents.
        return false;
    }

    @Override
    public boolean restore(File file, InputStream inputStream, String str, ActionRunner actionRunner) {
        // Non-matching names return false. Matching ones go to restoreFile2 with the root and the
        // full name.
        if (!StringUtils2.startsWith(str, "mapsPersonal_maps", false)) {
            return false;
        }
        BackupHandler.restoreFile2(file, inputStream, str, actionRunner);
        return true;
    }

}
