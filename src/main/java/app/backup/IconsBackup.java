/*
 * Backs up and restores custom icons and cursors under "icons/", a folder directly beneath the
 * root. backup zips it, matchesContent searches an archive's names for the prefix, and computeData
 * sizes the folder. restore writes a matching entry only after confirming that its canonical path
 * lies inside that folder. USER and MIGRATE backups both include it.
 */
package app.backup;

import app.backup5.AnalysisFileContent;
import app.backup5.BackupHandler;
import app.backup5.BackupType;
import app.context.AppContextHolder;
import app.context.ResourceUtils;
import kotlin.coroutines.Continuation;
import app.drive.ActionRunner;
import app.layout.compose.ProgressCallback;
import app.locus.core.AppHelpers;
import app.text2.StringUtils2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.zip.ZipOutputStream;

import weltatra.android.locus.R;

public final class IconsBackup extends BackupHandler {
    public final BackupType[] types = new BackupType[]{BackupType.USER, BackupType.MIGRATE};

    @Override
    public boolean backup(ZipOutputStream zipOutputStream, File file, ProgressCallback progressCallback) {
        return BackupHandler.backupDirectory(zipOutputStream, file, "icons/", progressCallback);
    }

    @Override
    public boolean matchesContent(AnalysisFileContent analyzeFilesContents) {
        // Stops at the first name starting with "icons/". With no names, or none matching, it
        // returns false.
        Iterator iterator = analyzeFilesContents.fileNames.iterator();
        Object found = null;
        while (iterator.hasNext()) {
            Object next = iterator.next();
            if (StringUtils2.startsWith((String) next, "icons/", false)) {
                found = next;
                break;
            }
        }
        return found != null;
    }

    @Override
    public String getTitle() {
        // The displayed path is built from the secondary directory, not from the root used by
        // backup.
        return new File(AppContextHolder.getApp().getSecondaryDirectory(), "icons/").getAbsolutePath();
    }

    @Override
    public long getRequiredSpace() {
        return 2L;
    }

    @Override
    public Object computeData(File file, Continuation continuation2) {
        // Boxes the byte size reported for "icons/" beneath file.
        return new Long(AppHelpers.getDirectoryStats(new File(file, "icons/")).sizeBytes);
    }

    @Override
    public BackupType[] getTypes() {
        return this.types;
    }

    @Override
    public String getDescription() {
        return ResourceUtils.getStringRes(R.string.custom_icons_cursors);
    }

    @Override
    public boolean restore(File file, InputStream inputStream, String str, ActionRunner actionRunner) {
        // Names outside "icons/" are not this handler's and give false.
        if (!StringUtils2.startsWith(str, "icons/", false)) {
            return false;
        }
        File file2 = new File(file, str);
        // Rejects names such as "icons/../x" whose resolved path leaves the icons folder. Nothing is written
        // for them.
        if (!isWithin(new File(file, "icons/"), file2)) {
            return false;
        }
        BackupHandler.restoreStreamToFile(inputStream, file2, actionRunner);
        return true;
    }

    /**
     * The canonical base plus a separator makes a strict prefix. For base "…/icons", the target
     * "…/iconsOld/a" fails while "…/icons/a" passes. The folder itself fails too. IOException
     * during resolution counts as outside.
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
