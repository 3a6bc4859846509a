/*
 * Backs up and restores everything under "data/dashboard/". backup zips that folder beneath the
 * given root, matchesContent checks an archive's names for the prefix, and computeData reports the
 * folder's size in bytes. restore writes an entry only when its name has the prefix and its
 * canonical location stays inside the folder. The handler is offered for USER and MIGRATE backups.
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

public final class DashboardBackup extends BackupHandler {
    public final BackupType[] types = new BackupType[]{BackupType.USER, BackupType.MIGRATE};

    @Override
    public boolean backup(ZipOutputStream zipOutputStream, File file, ProgressCallback progressCallback) {
        return BackupHandler.backupDirectory(zipOutputStream, file, "data/dashboard/", progressCallback);
    }

    @Override
    public boolean matchesContent(AnalysisFileContent analyzeFilesContents) {
        // Ends at the first matching name. An empty name list returns false, and a non-String
        // element fails the cast.
        Iterator iterator = analyzeFilesContents.fileNames.iterator();
        Object found = null;
        while (iterator.hasNext()) {
            Object next = iterator.next();
            if (StringUtils2.startsWith((String) next, "data/dashboard/", false)) {
                found = next;
                break;
            }
        }
        return found != null;
    }

    @Override
    public String getTitle() {
        // Uses the app's secondary directory for display, independent of the root handed to
        // backup.
        return new File(AppContextHolder.getApp().getSecondaryDirectory(), "data/dashboard/").getAbsolutePath();
    }

    @Override
    public long getRequiredSpace() {
        return 3L;
    }

    @Override
    public Object computeData(File file, Continuation continuation2) {
        // The size is measured beneath file, the same root that backup zips from.
        return new Long(AppHelpers.getDirectoryStats(new File(file, "data/dashboard/")).sizeBytes);
    }

    @Override
    public BackupType[] getTypes() {
        return this.types;
    }

    @Override
    public String getDescription() {
        return ResourceUtils.getStringRes(R.string.dashboard);
    }

    @Override
    public boolean restore(File file, InputStream inputStream, String str, ActionRunner actionRunner) {
        // Entries outside the dashboard prefix are not handled here and get false.
        if (!StringUtils2.startsWith(str, "data/dashboard/", false)) {
            return false;
        }
        File file2 = new File(file, str);
        // Refuses names that resolve outside the dashboard folder, such as "data/dashboard/../../x".
        if (!isWithin(new File(file, "data/dashboard/"), file2)) {
            return false;
        }
        BackupHandler.restoreStreamToFile(inputStream, file2, actionRunner);
        return true;
    }

    /**
     * The base and the target are both canonicalised first. The base gets a trailing separator so
     * "…/data/dashboardX" does not count as inside "…/data/dashboard". A name resolving to the
     * folder itself is refused for the same reason. IOException yields false.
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
