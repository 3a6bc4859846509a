/*
 * Backs up and restores everything under "data/media/". backup zips that folder beneath the given
 * root, and matchesContent looks for the prefix in an archive's name list. computeData sizes the
 * folder, while restore writes one entry at a time, and only when the name carries the prefix and
 * its canonical path stays inside the folder. Only the MIGRATE type is listed, so the handler is
 * offered for that kind of backup alone.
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

public final class AttachmentsBackup extends BackupHandler {
    /**
     * getTypes returns this same array instance on every call, so all callers share one array.
     */
    public final BackupType[] types = new BackupType[]{BackupType.MIGRATE};

    @Override
    public boolean backup(ZipOutputStream zipOutputStream, File file, ProgressCallback progressCallback) {
        return BackupHandler.backupDirectory(zipOutputStream, file, "data/media/", progressCallback);
    }

    @Override
    public boolean matchesContent(AnalysisFileContent analyzeFilesContents) {
        // Walks the names in order and stops at the first one carrying the prefix. An empty list
        // yields false, and a non-String element throws ClassCastException at the cast.
        Iterator iterator = analyzeFilesContents.fileNames.iterator();
        Object found = null;
        while (iterator.hasNext()) {
            Object next = iterator.next();
            if (StringUtils2.startsWith((String) next, "data/media/", false)) {
                found = next;
                break;
            }
        }
        return found != null;
    }

    @Override
    public String getTitle() {
        // The title is built from the app's secondary directory, not from the root that backup and
        // computeData receive.
        return new File(AppContextHolder.getApp().getSecondaryDirectory(), "data/media/").getAbsolutePath();
    }

    @Override
    public long getRequiredSpace() {
        return 16L;
    }

    @Override
    public Object computeData(File file, Continuation continuation2) {
        // Boxes the byte count reported for the media folder beneath file.
        return new Long(AppHelpers.getDirectoryStats(new File(file, "data/media/")).sizeBytes);
    }

    @Override
    public BackupType[] getTypes() {
        return this.types;
    }

    @Override
    public String getDescription() {
        return ResourceUtils.getStringRes(R.string.attachments);
    }

    @Override
    public boolean restore(File file, InputStream inputStream, String str, ActionRunner actionRunner) {
        // A false return means this handler does not take the entry.
        if (!StringUtils2.startsWith(str, "data/media/", false)) {
            return false;
        }
        File file2 = new File(file, str);
        // A name whose canonical path falls outside the media folder is refused, and nothing is written.
        if (!isWithin(new File(file, "data/media/"), file2)) {
            return false;
        }
        BackupHandler.restoreStreamToFile(inputStream, file2, actionRunner);
        return true;
    }

    /**
     * Canonical paths resolve "." and ".." segments before the comparison. The separator is
     * appended so a sibling such as "data/media2" fails against base "data/media". The folder
     * itself also fails, because its canonical path has no trailing separator. Any IOException
     * while resolving counts as outside.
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
