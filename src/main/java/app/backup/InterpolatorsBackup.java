/*
 * Backs up and restores interpolator data under "data/interpolators/". backup zips the folder
 * beneath the given root, matchesContent looks for the prefix among an archive's names, and
 * computeData boxes the folder's size. restore writes an entry only when its name has the prefix
 * and its canonical path stays inside the folder. The handler sits in the MAPS category, is
 * offered for USER and MIGRATE backups, and bases shouldInclude on that folder beneath the root.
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

public final class InterpolatorsBackup extends BackupHandler {
    public final BackupType[] types = new BackupType[]{BackupType.USER, BackupType.MIGRATE};

    @Override
    public boolean backup(ZipOutputStream zipOutputStream, File file, ProgressCallback progressCallback) {
        return BackupHandler.backupDirectory(zipOutputStream, file, "data/interpolators/", progressCallback);
    }

    @Override
    public boolean matchesContent(AnalysisFileContent analyzeFilesContents) {
        // Returns true at the first name beginning with the prefix. An empty list gives false, and
        // a non-String element breaks the cast.
        Iterator iterator = analyzeFilesContents.fileNames.iterator();
        Object found = null;
        while (iterator.hasNext()) {
            Object next = iterator.next();
            if (StringUtils2.startsWith((String) next, "data/interpolators/", false)) {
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
        // Shows the path under the app's secondary directory, not under the backup root.
        return new File(AppContextHolder.getApp().getSecondaryDirectory(), "data/interpolators/").getAbsolutePath();
    }

    @Override
    public long getRequiredSpace() {
        return 7L;
    }

    @Override
    public Object computeData(File file, Continuation continuation2) {
        // The size is taken beneath file, matching where backup reads from.
        return new Long(AppHelpers.getDirectoryStats(new File(file, "data/interpolators/")).sizeBytes);
    }

    @Override
    public BackupType[] getTypes() {
        return this.types;
    }

    @Override
    public String getDescription() {
        return ResourceUtils.getStringRes(R.string.backup_interpolators);
    }

    @Override
    public boolean shouldInclude(File file) {
        // Inclusion depends on deleteQuietly3 called on the interpolators folder under file, with
        // false as the second argument.
        return FileUtils.deleteQuietly3(new File(file, "data/interpolators/"), false);
    }

    @Override
    public boolean restore(File file, InputStream inputStream, String str, ActionRunner actionRunner) {
        // Entries without the prefix return false so they are not taken here.
        if (!StringUtils2.startsWith(str, "data/interpolators/", false)) {
            return false;
        }
        File file2 = new File(file, str);
        // A name like "data/interpolators/../../x" resolves outside the interpolators folder and is refused.
        if (!isWithin(new File(file, "data/interpolators/"), file2)) {
            return false;
        }
        BackupHandler.restoreStreamToFile(inputStream, file2, actionRunner);
        return true;
    }

    /**
     * Canonicalisation resolves "." and ".." segments. The appended separator keeps
     * "…/data/interpolatorsX" from passing as inside "…/data/interpolators", and the folder itself
     * is refused. If resolving throws IOException, the answer is false.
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
