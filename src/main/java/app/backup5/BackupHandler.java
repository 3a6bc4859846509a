/*
 * Base for backup handlers that write their data into a zip archive and read it back. Subclasses
 * supply the title, types, required space, the backup and restore steps and a content test, and
 * the static helpers do the shared file work. backupDirectory and backupFile walk plain
 * directories, and backupDirectory2 walks StorageFile trees. Each puts one zip entry per file
 * under a path relative to the backed-up root and reports the name and size to a progress callback
 * before copying. On restore, compareFile routes an entry through matchesContent, and importFile,
 * restoreFile2 and restoreStreamToFile write entries back to disk.
 */
package app.backup5;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.layout.compose.ProgressCallback;

import app.dialog.MiscUtilsKt;

import app.values.Pair2;

import app.file.StorageFile;
import app.file.FileUtils;


import app.locus.core.AppHelpers;
import kotlin.collections.CollectionsKt;

import app.ntrip.DataReadCallback;

import app.util10.ArrayFactory;

import kotlin.text.StringsKt;
import kotlin.text.StringsKt;

import app.drive.ActionRunner;

import app.directory.DirectoryUtils;

import app.context.AppContextHolder;

import kotlin.coroutines.Continuation;

import app.streams.StreamUtils;

import util.ThrowHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public abstract class BackupHandler {
    /**
     * Zip entry names always use forward slashes, so this joins and splits every entry path and
     * relative path here, whatever the platform separator.
     */
    private static final String DIR_SEPARATOR = "/";

    public abstract String getDescription();

    public abstract String getTitle();

    public abstract BackupType[] getTypes();

    /**
     * Handlers that don't override this fall into the VARIOUS category.
     */
    public BackupCategory getCategory() {
        return BackupCategory.VARIOUS;
    }

    static {
        // The 17 listed IDs run from 1 to 17 with each appearing once, so every group below holds
        // one element and the duplicate check passes.
        Long[] ids = {1L, 2L, 3L, 16L, 4L, 17L, 5L, 6L, 13L, 7L, 8L, 14L, 15L, 9L, 10L, 11L, 12L};
        // group the IDs by value, so that repeated ones can be reported
        Map<Long, List<Long>> grouped = new LinkedHashMap<>();
        // The bound of 17 matches the array length, so each ID is counted.
        for (int i = 0; i < 17; i++) {
            Long id = ids[i];
            List<Long> sameIds = grouped.get(id);
            if (sameIds == null) {
                sameIds = new ArrayList<>();
                grouped.put(id, sameIds);
            }
            sameIds.add(id);
        }
        Map<Long, List<Long>> duplicates = new LinkedHashMap<>();
        for (Map.Entry<Long, List<Long>> entry : grouped.entrySet()) {
            if (entry.getValue().size() > 1) {
                duplicates.put(entry.getKey(), entry.getValue());
            }
        }
        // Duplicates reach ThrowHelpers during class initialization, so a repeated ID surfaces the
        // first time BackupHandler is loaded.
        if (!duplicates.isEmpty()) {
            ThrowHelpers.illegalStateValue(duplicates, "Backup IDs must be unique! Duplicates: ");
        }
    }

    /**
     * Space the handler expects its backup to need, which callers can check before starting.
     */
    public abstract long getRequiredSpace();

    public boolean isAvailable() {
        return true;
    }

    /**
     * Lets a handler filter individual files; the default keeps everything.
     */
    public boolean shouldInclude(File file) {
        return true;
    }

    /**
     * Hook that runs before the backup; it does nothing by default.
     */
    public void prepare() {
    }

    /**
     * Writes this handler's entries into the open zip stream, reporting progress through the
     * callback.
     */
    public abstract boolean backup(ZipOutputStream zipOutputStream, File file, ProgressCallback progressCallback2) throws IOException;

    /**
     * Suspending computation over a file whose continuation receives a Long.
     */
    public abstract Object computeData(File file, Continuation<? super Long> continuation);

    /**
     * Decides from file names whether archive content belongs to this handler; compareFile calls
     * it with a single entry name.
     */
    public abstract boolean matchesContent(AnalysisFileContent analysisFileContent);

    /**
     * Writes one archive entry, given by name and stream, back under the directory; the runner is
     * told before data is written (see restoreFile2).
     */
    public abstract boolean restore(File file, InputStream inputStream, String str, ActionRunner actionRunner);

    /**
     * True when the archive entry belongs to this handler: {@link #matchesContent} asked about the
     * entry's name alone.
     */
    public final boolean compareFile(ZipEntry entry) {
        return matchesContent(new AnalysisFileContent(java.util.Collections.singletonList(entry.getName())));
    }

    /**
     * Restores the archive entry read from input under dir ({@link #restore}). Once the entry is
     * restored, progress gets its size: the uncompressed size, else the compressed one, else 0.
     * The runner handed to restore is the zip-entry progress runner without a callback, so it
     * reports nothing itself.
     */
    public final boolean importFile(File dir, ZipEntry entry, InputStream input, kotlin.jvm.functions.Function1<Long, kotlin.Unit> progress) {
        kotlin.jvm.internal.Ref.ObjectRef<ZipEntry> current = new kotlin.jvm.internal.Ref.ObjectRef<>();
        current.element = entry;
        kotlin.jvm.internal.Ref.BooleanRef working = new kotlin.jvm.internal.Ref.BooleanRef();
        working.element = true;
        boolean restored = restore(dir, input, entry.getName(),
                new ActionRunner(current, null, 0L, new kotlin.jvm.internal.Ref.LongRef(), working));
        if (restored) {
            // ZipEntry reports -1 for an unknown size. For example, a size of -1 with a compressed
            // size of 2048 reports 2048, and -1 for both reports 0.
            long size = entry.getSize() > 0L ? entry.getSize() : Math.max(entry.getCompressedSize(), 0L);
            progress.invoke(size);
        }
        return restored;
    }

    /**
     * Recursively adds every file under dir/extension. Each file's path relative to dir becomes
     * both its zip entry name and the extension passed on. Files go through backupFile with
     * showCapacity false, so names starting with a dot are skipped. It returns false only when a
     * nested call does.
     */
    public static boolean backupDirectory(ZipOutputStream zipOut, File dir, String extension, ProgressCallback progressCallback2) {
        LogCategory category = LogCategory.CORE;
        // The message is built only when this level check passes, so no string work is done
        // otherwise. A null Logger.instance falls back to LoggerDefault.
        if (category.minLevel.priority <= 3) {
            ILogger logger = Logger.delegate;
            (logger == null ? LoggerDefault.INSTANCE : logger)
                    .debug(Logger.getTag(category, null),
                    MiscUtilsKt.appendToString(new StringBuilder("backupDirectory(").append(zipOut).append(", ").append(dir).append(", "),
                    extension, ")"), null);
        }
        // listFiles returns null when the path is not a readable directory; then nothing is added
        // and the result is true.
        File[] fileArrListFiles = new File(dir, extension).listFiles();
        if (fileArrListFiles != null && fileArrListFiles.length != 0) {
            for (File file : fileArrListFiles) {
                String absolutePath = file.getAbsolutePath();
                // Cutting off dir's absolute path gives the relative path. For example, dir /d and
                // file /d/maps/a.db give "/maps/a.db", and the leading slash is then removed,
                // leaving "maps/a.db".
                String strSubstring = absolutePath.substring(dir.getAbsolutePath().length());
                if (StringsKt.startsWith(strSubstring, DIR_SEPARATOR, false)) {
                    strSubstring = strSubstring.substring(1);
                }
                if (file.isFile()) {
                    backupFile(zipOut, dir, strSubstring, false, progressCallback2);
                } else if (file.isDirectory() && !backupDirectory(zipOut, dir, strSubstring, progressCallback2)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Recursively adds the files of a StorageFile directory under the zip prefix filePath. A child
     * is skipped when its bare name is in ignoredPaths, and a null list ignores nothing. Deeper
     * ignore entries reach subdirectories with that directory's name and slash removed. Files that
     * are missing or whose names start with a dot are skipped.
     */
    public static boolean backupDirectory2(ZipOutputStream zipOut, StorageFile dirFiles, List<String> ignoredPaths, String filePath, ProgressCallback progressCallback2) throws IOException {
        ILogger defaultLogger = LoggerDefault.INSTANCE;
        LogCategory category = LogCategory.CORE;
        if (category.minLevel.priority <= 3) {
            ILogger logger = Logger.delegate;
            (logger == null ? defaultLogger : logger)
                    .debug(Logger.getTag(category, null),
                    MiscUtilsKt.appendToString(new StringBuilder("backupDirectory(").append(zipOut).append(", ").append(dirFiles).append(", "),
                    filePath, ")"), null);
        }
        ArrayList<StorageFile> childFiles = dirFiles.listFiles(null);
        if (!childFiles.isEmpty()) {
            for (StorageFile storageFile : childFiles) {
                // Only the child's own name is compared, so an ignored path such as "maps/cache"
                // has an effect only after the recursion below strips "maps/".
                if (ignoredPaths == null || !ignoredPaths.contains(storageFile.getName())) {
                    // Adds the slash once, so that for example "backup" and "a.txt" give the entry
                    // "backup/a.txt"; later children reuse the updated prefix.
                    if (!StringsKt.endsWith(filePath, DIR_SEPARATOR, false)) {
                        filePath = filePath + DIR_SEPARATOR;
                    }
                    String str = filePath + storageFile.getName();
                    if (storageFile.document.isFile()) {
                        if (category.minLevel.priority <= 3) {
                            ILogger logger = Logger.delegate;
                            (logger == null ? defaultLogger : logger)
                                    .debug(Logger.getTag(category, null),
                                    MiscUtilsKt.appendToString(new StringBuilder("backupFile(").append(zipOut).append(", ").append(storageFile)
                                    .append(", "), str, ", false)"), null);
                        }
                        if (!storageFile.exists(false)) {
                            if (category.minLevel.priority <= 3) {
                                ILogger logger = Logger.delegate;
                                (logger == null ? defaultLogger : logger)
                                        .debug(Logger.getTag(category, null),
                                        MiscUtilsKt.concatWithObject(storageFile, "backupFile, file `", "` doesn't exists"), null);
                            }
                        } else if (!StringsKt.startsWith(storageFile.getName(), ".", false)) {
                            // The full length is reported before copying; this branch passes no
                            // per-chunk callback.
                            progressCallback2.invoke(new Pair2(storageFile.getName(), Long.valueOf(storageFile.document.length())));
                            ZipEntry zipEntry = new ZipEntry(str);
                            zipOut.putNextEntry(zipEntry);
                            // An open stream is required, and the finally block closes it even if
                            // the copy throws; the entry is then left open because closeEntry is
                            // not reached.
                            FileInputStream inputStreamOpenInputStreamWith = storageFile.openInputStreamWith(AppContextHolder.getApp());
                            Objects.requireNonNull(inputStreamOpenInputStreamWith);
                            try {
                                StreamUtils.copy(inputStreamOpenInputStreamWith, zipOut, null);
                            } finally {
                                inputStreamOpenInputStreamWith.close();
                            }
                            zipOut.closeEntry();
                        }
                    } else if (storageFile.document.isDirectory()) {
                        // Stays null when there is no ignore list, so the subdirectory ignores
                        // nothing.
                        ArrayList<String> arrayList = null;
                        if (ignoredPaths != null) {
                            // keep only the ignored paths inside this directory, relative to it
                            ArrayList<String> arrayList2 = new ArrayList<>();
                            for (String path : ignoredPaths) {
                                // Example: with ignored path "maps/cache" and directory "maps",
                                // the child list receives "cache".
                                if (StringsKt.startsWith(path, storageFile.getName(), false)) {
                                    arrayList2.add(path);
                                }
                            }
                            // The list is sized to hold the filtered paths.
                            arrayList = new ArrayList<>(AppHelpers.collectionSizeOrDefault(arrayList2, 10));
                            Iterator<String> it = arrayList2.iterator();
                            while (it.hasNext()) {
                                arrayList.add(StringsKt.removePrefix(it.next(), storageFile.getName() + DIR_SEPARATOR));
                            }
                        }
                        // Any false from a nested level stops the walk at once, leaving the
                        // remaining siblings unvisited.
                        if (!backupDirectory2(zipOut, storageFile, arrayList, str, progressCallback2)) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Adds the file dir/extension as one entry named extension. With showCapacity false, names
     * starting with a dot are skipped, and a missing file is only logged. Any Throwable, checked
     * ones included, is rethrown through sneakyThrow, so an IOException reaches callers although
     * none is declared.
     */
    public static void backupFile(ZipOutputStream zipOut, File dir, String extension, boolean showCapacity, ProgressCallback progressCallback2) {
        try {
            ILogger defaultLogger = LoggerDefault.INSTANCE;
            LogCategory category = LogCategory.CORE;
            if (category.minLevel.priority <= 3) {
                ILogger logger = Logger.delegate;
                (logger == null ? defaultLogger : logger)
                        .debug(Logger.getTag(category, null),
                        MiscUtilsKt.appendToString(new StringBuilder("backupFile(").append(zipOut).append(", ").append(dir).append(", "),
                        extension, ")"), null);
            }
            File file = new File(dir, extension);
            if (file.exists()) {
                if (!showCapacity && StringsKt.startsWith(file.getName(), ".", false)) {
                    return;
                }
                // files over 10 MB report their progress while they are copied
                boolean largeFile = file.length() > 10485760L;
                // A large file first reports 0 and then gets progress through the DataReadCallback
                // during the copy. A smaller file reports its whole length up front and is copied
                // with no callback.
                if (largeFile) {
                    progressCallback2.invoke(new Pair2(file.getName(), 0L));
                } else {
                    progressCallback2.invoke(new Pair2(file.getName(), Long.valueOf(file.length())));
                }
                // The entry name is the relative path, so the archive keeps the layout found under
                // dir.
                zipOut.putNextEntry(new ZipEntry(extension));
                app.files2.FileUtils.copyFileToStream(file, zipOut, largeFile ? new DataReadCallback(4, progressCallback2, file) : null);
                zipOut.closeEntry();
                return;
            }
            if (category.minLevel.priority <= 3) {
                ILogger logger = Logger.delegate;
                (logger != null ? logger : defaultLogger)
                        .debug(Logger.getTag(category, null),
                        MiscUtilsKt.appendToString(new StringBuilder("backupFile(").append(zipOut).append(", ").append(dir).append(", "),
                        extension, "), cannot perform backup of file, don't exists"), null);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static void restoreFile2(File restoreDir, InputStream inputStream, String fileName, ActionRunner progressCallback2) {
        // Every segment is checked before anything is created, so no entry with a ".." segment is
        // written outside its intended directory.
        for (String segment : fileName.split(DIR_SEPARATOR)) {
            if ("..".equals(segment)) {
                throw sneakyThrow(new IOException("Invalid entry name: " + fileName));
            }
        }
        // This is the parent part of the entry name: the name is split on slashes, the last
        // segment dropped and the rest joined. For example, "maps/sub/a.db" gives "maps/sub", and
        // "a.db" gives an empty string.
        String str = CollectionsKt.joinToString(CollectionsKt.dropLast(StringsKt.split(fileName, new String[]{DIR_SEPARATOR}, false, 0), 1), DIR_SEPARATOR, "", "", -1, "...", null);
        LogCategory category = LogCategory.CORE;
        if (category.minLevel.priority <= 3) {
            ILogger logger = Logger.delegate;
            (logger == null ? LoggerDefault.INSTANCE : logger).debug(Logger.getTag(category, null), ArrayFactory.concat("restoreFile(", fileName, "), path: ", str), null);
        }
        // The directory lookup must yield a directory, and requireNonNull fails otherwise.
        StorageFile directoryFromString = DirectoryUtils.getDirectoryFromString(str, true);
        Objects.requireNonNull(directoryFromString);
        // The file is named after the last segment of the entry name.
        StorageFile fileCreateFile = directoryFromString.createFile("application/octet-stream", app.files2.FileUtils.getFileName(fileName));
        Objects.requireNonNull(fileCreateFile);
        FileUtils.ensureDirectory(fileCreateFile.getParent());
        FileUtils.deleteQuietly(fileCreateFile, false);
        // The runner is told once per file, before any data is written.
        progressCallback2.invoke();
        try {
        FileUtils.writeStream(inputStream, fileCreateFile, true);
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Writes the stream to restoreFile, creating its parent directories first and notifying the
     * runner before the write starts.
     */
    public static void restoreStreamToFile(InputStream inputStream, File restoreFile, ActionRunner progressCallback2) {
        File parentFile = restoreFile.getParentFile();
        app.files2.FileUtils.ensureDirectory(parentFile);
        DirectoryUtils.isFileInDirectories(restoreFile);
        progressCallback2.invoke();
        app.files2.FileUtils.writeStreamDefaults(inputStream, restoreFile, null, 12);
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Type erasure makes the cast unchecked, so the original throwable propagates as it is.
        // The declared return type lets callers write throw sneakyThrow(e) and end the branch
        // there.
        throw (T) thrown;
    }
}
