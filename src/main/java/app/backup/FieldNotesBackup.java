/*
 * Backs up one database file, "data/config/gcFieldNotes.db", rather than a folder. backup adds
 * that single file and returns true. matchesContent needs an exact match in the archive's file
 * list. restore writes entries whose names begin with that path, provided their canonical location
 * stays below the root. The handler is offered for USER and MIGRATE backups.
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
import app.ui.common.CommonUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.zip.ZipOutputStream;

import weltatra.android.locus.R;

public final class FieldNotesBackup extends BackupHandler {
    public final BackupType[] types = new BackupType[]{BackupType.USER, BackupType.MIGRATE};

    @Override
    public boolean backup(ZipOutputStream zipOutputStream, File file, ProgressCallback progressCallback) {
        // Returns true in every case, whatever backupFile does.
        BackupHandler.backupFile(zipOutputStream, file, "data/config/gcFieldNotes.db", false, progressCallback);
        return true;
    }

    @Override
    public boolean matchesContent(AnalysisFileContent analyzeFilesContents) {
        // Searches files, not fileNames, and uses exact equality, so only that precise entry
        // matches. Intrinsics.areEqual treats a null element as unequal instead of throwing.
        Iterator iterator = analyzeFilesContents.files.iterator();
        Object found = null;
        while (iterator.hasNext()) {
            Object next = iterator.next();
            if (kotlin.jvm.internal.Intrinsics.areEqual((String) next, "data/config/gcFieldNotes.db")) {
                found = next;
                break;
            }
        }
        return found != null;
    }

    @Override
    public String getTitle() {
        return new File(AppContextHolder.getApp().getSecondaryDirectory(), "data/config/gcFieldNotes.db").getAbsolutePath();
    }

    @Override
    public long getRequiredSpace() {
        return 5L;
    }

    @Override
    public Object computeData(File file, Continuation continuation2) {
        // Passes the database file path, not a folder, to getDirectoryStats, and boxes the size it
        // reports.
        return new Long(AppHelpers.getDirectoryStats(new File(file, "data/config/gcFieldNotes.db")).sizeBytes);
    }

    @Override
    public BackupType[] getTypes() {
        return this.types;
    }

    @Override
    public String getDescription() {
        return ResourceUtils.getStringRes(R.string.field_notes);
    }

    @Override
    public boolean restore(File file, InputStream inputStream, String str, ActionRunner actionRunner) {
        // A prefix test, so names that extend the path, such as
        // "data/config/gcFieldNotes.db-journal", pass as well as the exact name.
        if (!StringUtils2.startsWith(str, "data/config/gcFieldNotes.db", false)) {
            return false;
        }
        File file2 = new File(file, str);
        // The containment base is the root itself, so any canonical path strictly below file is
        // accepted.
        if (!isWithin(file, file2)) {
            return false;
        }
        BackupHandler.restoreStreamToFile(inputStream, file2, actionRunner);
        return true;
    }

    /**
     * Both paths are canonicalised. The base gets a trailing separator so a sibling whose name
     * merely starts with the base does not pass, and the base itself fails. An IOException means
     * false.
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
