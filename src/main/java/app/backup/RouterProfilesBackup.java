/*
 * Backs up and restores the "router/profiles2/" folder under a base folder. backup zips that
 * folder through the inherited backupDirectory, and computeData reports its size in bytes.
 * matchesContent recognises an archive by any entry under that prefix. restore writes such entries
 * to disk only when their canonical path stays inside the folder. The title is the folder's
 * absolute path under the app's secondary directory, not a localized label.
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
import v1.HashUtils;
import app.text2.StringUtils2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipOutputStream;

import weltatra.android.locus.R;

public final class RouterProfilesBackup extends BackupHandler {
    /**
     * Returned as-is by getTypes, so the handler is offered for both USER and MIGRATE, and any
     * change to this array changes what getTypes reports.
     */
    public final BackupType[] sourceTypes = {BackupType.USER, BackupType.MIGRATE};

    @Override
    public String getTitle() {
        // The title is resolved again on each call, against the current secondary directory.
        return new File(AppContextHolder.getApp().getSecondaryDirectory(), "router/profiles2/").getAbsolutePath();
    }

    @Override
    public String getDescription() {
        return HashUtils.concat(
                ResourceUtils.getStringRes(R.string.lorouter_offline),
                " - ",
                ResourceUtils.getStringRes(R.string.lorlevik_profiles_external)
        );
    }

    @Override
    public long getRequiredSpace() {
        return 6L;
    }

    @Override
    public BackupType[] getTypes() {
        return this.sourceTypes;
    }

    @Override
    public boolean backup(ZipOutputStream out, File baseDir, ProgressCallback stream) {
        return backupDirectory(out, baseDir, "router/profiles2/", stream);
    }

    @Override
    public Object computeData(File baseFolder, Continuation<? super Long> $completion) {
        // Returns the boxed size at once without suspending, so the continuation is never used.
        return new Long(AppHelpers.getDirectoryStats(new File(baseFolder, "router/profiles2/")).sizeBytes);
    }

    @Override
    public boolean matchesContent(AnalysisFileContent content) {
        for (String entry : content.fileNames) {
            if (StringUtils2.startsWith(entry, "router/profiles2/", false)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean restore(File targetFolder, InputStream input, String entryName, ActionRunner messageSink) {
        // Any entry under the prefix returns true, so it is reported as handled even when the
        // containment check below skips writing it.
        if (StringUtils2.startsWith(entryName, "router/profiles2/", false)) {
            File target = new File(targetFolder, entryName);
            // Example: entryName "router/profiles2/../x" canonicalizes to a path outside the
            // profiles folder, so nothing is written for it.
            if (isInsideFolder(new File(targetFolder, "router/profiles2/"), target)) {
                restoreStreamToFile(input, target, messageSink);
            }
            return true;
        }
        return false;
    }

    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath();
            String path = file.getCanonicalPath();
            // The trailing separator stops a sibling from matching: base "/a/profiles2" does not
            // prefix-match "/a/profiles2x/f", because the prefix used is "/a/profiles2/".
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return path.equals(base) || path.startsWith(prefix);
        } catch (IOException e) {
            // A path that cannot be canonicalized counts as outside the folder.
            return false;
        }
    }
}
