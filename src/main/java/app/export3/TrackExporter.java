/*
 * Base exporter that prepares a local cache file for one export and opens one writer kind chosen
 * by a format code. The constructor selects a storage provider from the source entry, checks
 * login, and recreates the file. exportTrack then drives the subclass hooks in a fixed order:
 * waypoint header, waypoints, track header, then each point range framed by beginSegment and
 * endSegment, then the footer. finishExport flushes and closes whichever writer was opened,
 * uploads the file's folder back to the source storage, and returns a path for the result.
 * headerWritten and the attachment lists are shared state that subclass writes update.
 */
package app.export3;

import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import com.dradenia.android.library.logger.Logger;
import com.dradenia.locus.features.tasksQueue.actions.ActionUploadStorage;
import com.dradenia.locus.features.tasksQueue.tasks.TaskAction;
import com.dradenia.locus.settings.Prefs;

import app.exitlog.ExitLogException;
import app.common.AppUtils;
import app.connectivity.StringUtils;
import app.text2.StringUtils2;
import app.util15.MapUtils;
import app.util11.MultiRoleHelper;
import app.notify2.StopWatch;
import app.filebrowser.model.FileEntry;
import app.filebrowser.model.StorageException;
import app.filebrowser.model.StorageProvider;
import app.onedrive.OneDriveStorage;
import app.drive.DriveFileSystem;
import dropbox.DropboxFileStorage;
import app.storage2.LocalFileStorage;
import app.picker.StoragePaths;
import app.files2.FileUtils;
import app.tasks4.BackupUploadTasks;
import app.tasks3.TaskQueue;
import app.file.StorageFile;
import app.file.StorageType;
import app.layout.compose.ErrorReporter;
import app.locus.util2.DateFormats;
import app.error.ErrorInfo;
import app.logging.Log2;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;
import v1.HashUtils;
import zc.ListFactory;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Point;
import locus.api.objects.geoData.Track;

public abstract class TrackExporter {
    /**
     * Set once any header is written, so writeWaypoint emits the header only before the first
     * waypoint.
     */
    public boolean headerWritten = false;
    public final int format;
    public final FileEntry source;
    /**
     * Stored for subclasses; nothing in this class reads it.
     */
    public final boolean skipEmpty;
    public final StopWatch log;
    /**
     * Local cache copy of the export; it is only set when a source entry and a non-empty file name
     * are given.
     */
    public File destFile;
    public DataOutputStream binaryWriter;
    public MultiRoleHelper stringWriter;
    public PrintWriter textWriter;
    public File attachmentsDir;
    public String attachmentsPrefix;
    /**
     * Original attachment names, kept in step with attachmentPaths: entry i of each list belongs
     * to the same copied file.
     */
    public ArrayList attachmentNames;
    public ArrayList attachmentPaths;

    public TrackExporter(FileEntry fileEntry, String fileName, int format, boolean skipEmpty, boolean withAttachments) {
        try {
            this.format = format;
            this.source = fileEntry;
            this.skipEmpty = skipEmpty;
            // The stopwatch is started by hand here and stopped in finishExport, timing the whole
            // export.
            StopWatch stopWatch = new StopWatch("Export ".concat(getClass().getName()), null, null, 6);
            stopWatch.startTime = System.currentTimeMillis();
            this.log = stopWatch;
            if (fileEntry != null) {
                int storageId = fileEntry.storageId;
                if (StringUtils.hasText(fileName)) {
                    StorageProvider storage;
                    // Storage ids 0 to 3 map to local, Dropbox, Drive and OneDrive providers; any
                    // other id throws InvalidParameterException.
                    if (storageId != 0) {
                        if (storageId != 1) {
                            if (storageId != 2) {
                                if (storageId != 3) {
                                    storage = null;
                                } else {
                                    storage = new OneDriveStorage();
                                }
                            } else {
                                storage = new DriveFileSystem();
                            }
                        } else {
                            storage = new DropboxFileStorage();
                        }
                    } else {
                        storage = new LocalFileStorage();
                    }
                    if (storage == null) {
                        throw new InvalidParameterException(HashUtils.surround(storageId, "Source '", "', not supported"));
                    }
                    // A provider that needs a login but has none fails construction before any
                    // file is touched.
                    if (storage.getUiHooks().isLoginRequired() && !storage.getUiHooks().isLoggedIn()) {
                        throw new StorageException("Factory " + storage + " is not logged in");
                    }
                    File dirCache = AppUtils.getDirCache2(StoragePaths.EXPORT);
                    this.destFile = new File(dirCache, fileName);
                    FileUtils fileUtils = FileUtils.INSTANCE;
                    // The export cache folder is cleared and the target file recreated, so each
                    // export starts from an empty file and does not keep earlier exports'
                    // leftovers.
                    FileUtils.deleteDirectory(dirCache, false);
                    FileUtils.deleteQuietly3(this.destFile, true);
                    FileUtils.createParentDirs(this.destFile);
                    if (!this.destFile.createNewFile()) {
                        Log2.fail(this.destFile.getAbsolutePath(), "Problem with creating new file: ");
                        throw null;
                    }
                    // Only the writer for this format is created: 3 opens a binary stream, 2 an
                    // in-memory document helper, 1 a UTF-8 text writer; other codes open nothing,
                    // and isOpen then reports false.
                    if (format == 3) {
                        this.binaryWriter = new DataOutputStream(new FileOutputStream(this.destFile));
                    } else if (format == 2) {
                        this.stringWriter = new MultiRoleHelper(5);
                    } else if (format == 1) {
                        this.textWriter = new PrintWriter(this.destFile, "utf-8");
                    }
                    if (withAttachments) {
                        String absolutePath = this.destFile.getAbsolutePath();
                        // The folder name is cut at the last dot of the whole path, so the file
                        // name is expected to carry an extension; e.g. ".../export/trip.csv" gives
                        // ".../export/trip-attachments/" with prefix "./trip-attachments/".
                        this.attachmentsDir = new File(absolutePath.substring(0, absolutePath.lastIndexOf(".")).concat("-attachments/"));
                        this.attachmentsPrefix = "./" + this.attachmentsDir.getName() + "/";
                        this.attachmentNames = new ArrayList<>();
                        this.attachmentPaths = new ArrayList<>();
                    }
                    return;
                }
            }
            Objects.toString(fileEntry);
        } catch (Throwable thrown) {
            // Checked exceptions from file creation and storage setup pass out unwrapped, without
            // a throws clause.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns null instead of throwing when formatting fails, after logging the value.
     */
    public static String formatTime(long j) {
        try {
            return DateFormats.FULL.format(new Date(j));
        } catch (Exception e) {
            Logger.logError(e, "formatTime(" + j + ")");
            return null;
        }
    }

    public static String formatTimeShort(long j) {
        try {
            return DateFormats.SHORT.format(new Date(j));
        } catch (Exception e) {
            Logger.logError(e, "formatTime(" + j + ")");
            return null;
        }
    }

    /**
     * Subclasses may override this to skip the upload in finishExport; by default every export is
     * uploaded.
     */
    public boolean isAvailable() {
        return true;
    }

    /**
     * Usable only on exporters built with attachments enabled, since the folder and lists exist
     * only then. On success it records the original name and the path with the prefix removed,
     * e.g. "./trip-attachments/photo.jpg" becomes "photo.jpg", and returns the prefixed path; an
     * empty result returns null and records nothing.
     */
    public final String addAttachment(String fileName) {
        String path = MapUtils.copyAttachment(this.attachmentsDir, fileName, this.attachmentsPrefix);
        if (StringUtils.hasText(path)) {
            this.attachmentNames.add(fileName);
            String strSubstring = path.substring(this.attachmentsPrefix.length());
            this.attachmentPaths.add(strSubstring);
            return path;
        }
        return null;
    }

    public final String finishExport() {
        try {
            // Subclass writers are flushed first so their buffered output reaches the underlying
            // writer before it is closed below.
            flushWriters();
            this.log.stop(null);
            DataOutputStream dataOutputStream = this.binaryWriter;
            if (dataOutputStream != null) {
                MapUtils.closeQuietly2(dataOutputStream);
            }
            MultiRoleHelper exportHelper = this.stringWriter;
            if (exportHelper != null) {
                FileUtils fileUtils = FileUtils.INSTANCE;
                // The in-memory document is only written to disk here, as UTF-8 bytes.
                byte[] bytes = exportHelper.finishDocument().getBytes(StandardCharsets.UTF_8);
                fileUtils.saveBytesToFile(this.destFile, bytes);
            }
            PrintWriter printWriter = this.textWriter;
            if (printWriter != null) {
                MapUtils.closeQuietly2(printWriter);
            }
            String outputPath = getOutputPath();
            if (isAvailable()) {
                // upload the exported folder back to the source storage
                File file = new File(getOutputPath());
                ArrayList arrayList = new ArrayList<>();
                File parentFile = file.getParentFile();
                arrayList.add(new StorageFile(parentFile));
                Object companion = ActionUploadStorage.Companion;
                FileEntry sourceEntry = this.source;
                Prefs prefs = Prefs.INSTANCE;
                boolean booleanValue = (Boolean) Prefs.miscExportOverwrite.getValue();
                companion.getClass();
                TaskAction taskActionCreateUploadTask = BackupUploadTasks.createUploadTask("Export", arrayList, sourceEntry, "", true, booleanValue);
                taskActionCreateUploadTask.execute();
                // The task runs at once. Ordinal 2 hands it to the task queue, which is created
                // lazily under a lock. Ordinal 5 throws with the task's error info. Any other
                // state continues.
                int i = taskActionCreateUploadTask.getState().ordinal();
                switch (i) {
                    case 2: {
                        if (TaskQueue.instance == null) {
                            synchronized (TaskQueue.lock) {
                                if (TaskQueue.instance == null) {
                                    TaskQueue.instance = new TaskQueue();
                                }
                            }
                        }
                        TaskQueue queue = TaskQueue.instance;
                        queue.addTask(taskActionCreateUploadTask, false, true);
                        break;
                    }
                    case 5: {
                        ErrorInfo errorInfo = taskActionCreateUploadTask.getResult();
                        throw new ExitLogException(errorInfo);
                    }
                    default:
                        break;
                }
                // For a local source with exactly one uploaded entry, the uploaded location
                // replaces the cache path; in every other case the cache path is returned.
                if (this.source.storageId == 0) {
                    List<FileEntry> uploadedFiles = ((ActionUploadStorage) taskActionCreateUploadTask.getAction()).getUploadedFiles();
                    uploadedFiles.size();
                    if (uploadedFiles.size() == 1) {
                        String id = uploadedFiles.get(0).id;
                        DocumentFile documentFile;
                        if (StringUtils2.startsWith(id, "file://", false)) {
                            String path = new URI(id).getPath();
                            documentFile = DocumentFile.fromFile(new File(Objects.requireNonNull(path)));
                        } else {
                            documentFile = app.holder.AppUtils.createDocument(Uri.parse(id));
                            if (documentFile == null) {
                                documentFile = DocumentFile.fromFile(new File(id));
                            }
                        }
                        String scheme = documentFile.getUri().getScheme();
                        // The hash test only precedes the equals check; any scheme other than
                        // "file", or none, counts as a document.
                        int ordinal = (scheme != null && scheme.hashCode() == 3143036 && scheme.equals("file")
                                ? StorageType.FILE : StorageType.DOCUMENT).ordinal();
                        String strFilePathFromUri;
                        // The branch for ordinal 0 converts a file URI to an absolute path, and
                        // ordinal 1 asks the helper to resolve the URI. Any other ordinal reports
                        // an error and returns null, and a null resolved path falls back to the
                        // cache path.
                        if (ordinal != 0) {
                            if (ordinal != 1) {
                                ErrorReporter.report();
                                return null;
                            }
                            Uri uri = documentFile.getUri();
                            strFilePathFromUri = app.holder.AppUtils.getFilePathFromUri(uri);
                        } else {
                            Uri uri = documentFile.getUri();
                            String uriText = uri.toString();
                            URI fileUri = new URI(uriText);
                            strFilePathFromUri = new File(fileUri).getAbsolutePath();
                        }
                        if (strFilePathFromUri != null) {
                            return strFilePathFromUri;
                        }
                    }
                }
            }
            return outputPath;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public String getOutputPath() {
        return this.destFile.getAbsolutePath();
    }

    public final boolean isOpen() {
        int i = this.format;
        // Checks only the writer that matches this exporter's format code; an unknown code is
        // never open.
        return i == 3 ? this.binaryWriter != null : i == 2 ? this.stringWriter != null : i == 1 && this.textWriter != null;
    }

    public abstract void flushWriters();

    public abstract void writeLocation(int index, Location loc);

    public final void writeWaypoint(Point wpt) {
        if (!this.headerWritten) {
            writeHeader();
            this.headerWritten = true;
        }
        writeWaypointRow(wpt);
    }

    public abstract void writeWaypointRow(Point point);

    public void writeHeader() {
    }

    /**
     * Waypoints come first. The header is written and flagged here, so writeWaypoint does not
     * repeat it for each point. The track header is always written, even without waypoints. Points
     * are split into inclusive index ranges. Each range gets beginSegment with its first location,
     * then writeLocation with absolute indices: ranges 0..4 and 5..9 pass indices 0 to 9 in order.
     * The footer always follows, even for an empty point list.
     */
    public void exportTrack(String tracks, String waypoints, Track track) {
        if (!track.I0.isEmpty()) {
            writeHeader();
            this.headerWritten = true;
            int size = track.I0.size();
            for (int i = 0; i < size; i++) {
                writeWaypoint((Point) track.I0.get(i));
            }
        }
        writeTrackHeader(tracks, waypoints, track);
        List points = track.G0;
        int size2 = points.size();
        if (size2 > 0) {
            Iterator it = ListFactory.forTrack(track).splitRanges(size2).iterator();
            while (it.hasNext()) {
                IntProgression range = (IntRange) it.next();
                beginSegment((Location) points.get(range.getFirst()));
                for (int i2 = range.getFirst(); i2 <= range.getLast(); i2++) {
                    writeLocation(i2, (Location) points.get(i2));
                }
                endSegment();
            }
        }
        writeTrackFooter();
    }

    public abstract void writeTrackHeader(String str, String str2, Track track);

    public abstract void writeTrackFooter();

    public abstract void beginSegment(Location loc);

    public abstract void endSegment();

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked exception leave without being declared; the declared
        // return type exists only so callers can write "throw sneakyThrow(e)".
        throw (T) thrown;
    }
}
