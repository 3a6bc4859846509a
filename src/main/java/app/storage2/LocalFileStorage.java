/*
 * Exposes the device's local file system through the StorageProvider interface. Entry ids are file
 * paths that become StorageFile instances. When the requested directory is missing or gives an
 * empty root listing, browsing falls back to the storage roots. Copying replaces any same-named
 * file in the target directory. Most methods wrap their body so that any Throwable, checked ones
 * included, propagates unchanged through sneakyThrow.
 */
package app.storage2;

import app.compass.calibration.DeviceUtils;
import app.dialog.MiscUtilsKt;
import app.file.FileUtils;
import app.file.StorageFile;
import app.filebrowser.model.BrowserUiHooks;
import app.filebrowser.model.DownloadCallback;
import app.filebrowser.model.ExistsState;
import app.filebrowser.model.FileEntry;
import app.filebrowser.model.FileExistsResult;
import app.filebrowser.model.ProgressListener;
import app.filebrowser.model.StorageException;
import app.filebrowser.model.StorageProvider;
import app.ntrip.DataReadCallback;
import app.storage.StorageRoots;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.text.StringsKt;

public final class LocalFileStorage extends StorageProvider {
    public final BrowserUiHooks uiHooks = LocalStorageHooks.INSTANCE;

    public LocalFileStorage() {
        super(0);
    }

    @Override
    public final BrowserUiHooks getUiHooks() {
        return this.uiHooks;
    }

    @Override
    public final FileExistsResult openStream(FileEntry entry, StorageFile file) {
        try {
            entry.getClass();
            file.getClass();
            StorageFile childFile = StorageFile.childOf(new StorageFile(entry.id), file.getName(), 6);
            if (childFile != null) {
                boolean exists;
                // An exception from exists() is logged and treated as "not existing", so the
                // result becomes NOT_EXISTS instead of an error.
                try {
                    exists = childFile.exists(false);
                } catch (Exception e) {
                    LogCategory logCategory = LogCategory.CORE;
                    if (logCategory.minPriority.level <= 6) {
                        ILogger logger = Logger.delegate;
                        (logger == null ? LoggerDefault.INSTANCE : logger).error(Logger.buildTag(logCategory, null), MiscUtilsKt.concatWithObject(childFile, "exists(", ")"), e);
                    }
                    exists = false;
                }
                if (exists) {
                    childFile.getClass();
                    if (childFile.document.length() != file.document.length()) {
                        return new FileExistsResult(ExistsState.EXISTS_SIZE_DIFF, DeviceUtils.createFileInfo(childFile));
                    }
                    return new FileExistsResult(ExistsState.EXISTS_NO_DIFF, DeviceUtils.createFileInfo(childFile));
                }
            }
            return new FileExistsResult(ExistsState.NOT_EXISTS, null);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final FileEntry rename(FileEntry entry, String name) {
        try {
            entry.getClass();
            name.getClass();
            StorageFile childFile = StorageFile.childOf(new StorageFile(entry.id), name, 6);
            if (!FileUtils.INSTANCE.isDirectory(childFile)) {
                return null;
            }
            childFile.getClass();
            return DeviceUtils.createFileInfo(childFile);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final boolean download(String key, OutputStream outputStream, ProgressListener progressListener) {
        try {
            key.getClass();
            StorageFile storageFile = new StorageFile(key);
            if (FileUtils.INSTANCE.exists(storageFile)) {
                FileUtils.INSTANCE.copyFile2(storageFile, outputStream, new DataReadCallback(2, progressListener, storageFile));
                return true;
            }
            LogCategory logCategory = LogCategory.CORE;
            // Returns false at once when debug logging is off, so the message string is not built.
            if (logCategory.minPriority.level > 3) {
                return false;
            }
            ILogger logger = Logger.delegate;
            (logger == null ? LoggerDefault.INSTANCE : logger).debug(Logger.createTag(logCategory, null), "getFile(" + key + ", " + outputStream + ", " + progressListener + "), source file does not exists", null);
            return false;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final FileEntry getEntryAt(FileEntry entry, int i) {
        try {
            entry.getClass();
            StorageFile storageFile = new StorageFile(entry.id);
            try {
                // A missing directory, or an exception from exists(), leaves storageFile null.
                // This forces the storage-roots fallback below.
                if (!storageFile.exists(false)) {
                    storageFile = null;
                }
            } catch (Exception e) {
                LogCategory logCategory = LogCategory.CORE;
                if (logCategory.minPriority.level <= 6) {
                    ILogger logger = Logger.delegate;
                    (logger == null ? LoggerDefault.INSTANCE : logger).error(Logger.buildTag(logCategory, null), MiscUtilsKt.concatWithObject(storageFile, "exists(", ")"), e);
                }
                storageFile = null;
            }
            List children;
            if (storageFile != null) {
                children = storageFile.listFiles(null);
            } else {
                children = EmptyList.INSTANCE;
            }
            // Falls back to the storage roots when the directory is unusable, or when it has no
            // parent and listing it gave nothing. For example, "/" with an empty listing yields a
            // fresh entry that holds each root from getRoots(true), carrying this storageId and a
            // null id.
            if (storageFile == null || (storageFile.getParent() == null && children.isEmpty())) {
                File[] fileArr = (File[]) StorageRoots.INSTANCE.getRoots(true).toArray(new File[0]);
                ArrayList arrayList = new ArrayList(fileArr.length);
                for (File file : fileArr) {
                    arrayList.add(DeviceUtils.createFileInfo(file));
                }
                FileEntry fileEntry = new FileEntry(this.storageId, null);
                fileEntry.entries = new ArrayList(arrayList);
                return fileEntry;
            }
            ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(children, 10));
            Iterator it = children.iterator();
            while (it.hasNext()) {
                arrayList2.add(DeviceUtils.createFileInfo((StorageFile) it.next()));
            }
            // On the normal path the passed entry itself is changed and returned: its entries are
            // replaced by a new list built from the children.
            entry.entries = new ArrayList(arrayList2);
            return entry;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final FileEntry copyEntry(FileEntry entry, StorageFile file, String destName, DownloadCallback downloadCallback) {
        try {
            entry.getClass();
            file.getClass();
            destName.getClass();
            try {
                if (!FileUtils.INSTANCE.exists(file)) {
                    // The missing source's key becomes the exception message, and the catch below
                    // turns that message into the StorageException text.
                    throw new FileNotFoundException(file.getKey());
                }
                StorageFile parentDir = new StorageFile(entry.id);
                StorageFile existingFile = StorageFile.childOf(parentDir, file.getName(), 6);
                if (existingFile != null) {
                    // A same-named file is deleted first, so the created target does not clash
                    // with it.
                    FileUtils.deleteQuietly(existingFile, true);
                }
                StorageFile targetFile = parentDir.createFile2("application/octet-stream", file.getName());
                targetFile.getClass();
                try {
                    FileUtils.copyFile(file, targetFile, 20);
                } catch (Exception e) {
                    // A failed copy removes the partially written target before the error is
                    // rethrown.
                    FileUtils.deleteQuietly(targetFile, true);
                    throw e;
                }
                return DeviceUtils.createFileInfo(targetFile);
            } catch (Exception e2) {
                LogCategory logCategory = LogCategory.CORE;
                if (logCategory.minPriority.level <= 6) {
                    ILogger logger = Logger.delegate;
                    (logger == null ? LoggerDefault.INSTANCE : logger).error(Logger.createTag(logCategory, null), "putFile(" + entry + ", " + file + ", " + destName + ", " + downloadCallback + ")", e2);
                }
                String message = e2.getMessage();
                // A null or blank message is replaced by the exception's simple class name, so the
                // StorageException always has readable text.
                if (message == null || StringsKt.isBlank(message)) {
                    message = e2.getClass().getSimpleName();
                }
                throw new StorageException(message, e2);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final boolean delete(String str) {
        try {
            str.getClass();
            // Returns deleteQuietly's result for the path, so failure shows up as false rather
            // than an exception.
            return FileUtils.deleteQuietly(new StorageFile(str), true);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final FileEntry createRootEntry() {
        // The root entry always points to the file-system root "/".
        return DeviceUtils.createFileInfo(new StorageFile(new File("/")));
    }

    @Override
    public final FileEntry createFolder(FileEntry parent, String name) throws StorageException {
        parent.getClass();
        name.getClass();
        try {
            // Builds the entry from the child named name under parent.id, reached through descend.
            // Any exception becomes a StorageException with the original message, which may be
            // null; unlike copyEntry, there is no class-name fallback.
            return DeviceUtils.createFileInfo(new StorageFile(parent.id).descend(name));
        } catch (Exception e) {
            throw new StorageException(e.getMessage());
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so the erased cast is a no-op and
        // the original throwable is thrown as is. The method never returns; its return type only
        // lets callers write "throw sneakyThrow(...)".
        throw (T) thrown;
    }
}
