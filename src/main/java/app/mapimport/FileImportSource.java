/*
 * Holds a user's selection of files for a data import and checks it before analysis. selectFiles
 * must run first: it rejects empty, missing or mixed-extension selections and drops waypoint
 * companions of other selected files. Only on success does it set the file list and the prepared
 * flag that isReady reports. validate then hands database map files to MapImportTask instead of
 * importing them, sniffs txt and dat files for a point format and records it in fileType, and lets
 * other extensions through. buildResult wraps the remaining paths in a DataImportAnalyzer.
 */
package app.mapimport;

import app.context.ResourceUtils;

import app.dialog.MiscUtilsKt;

import checks.TextChecks;

import app.track.draw.CoordinateParser;

import app.files2.FileTypes;
import app.files2.FileUtils;

import geometry.LocationUtils;

import app.importer.DataImportAnalyzer;

import app.convert.LooseValueParser;

import splitting.SplitUtils;

import text.Encodings;
import kotlin.text.StringsKt;

import app.toast.MessageType;
import app.toast.ToastBuilder;
import app.toast.ToastDuration;
import app.toast.Toaster;

import app.ui4.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import weltatra.android.locus.R;

public final class FileImportSource extends ImportSource {
    /**
     * Set true only at the end of a successful selectFiles call, and reset to false as soon as a
     * new selection starts.
     */
    public boolean prepared;
    /**
     * Stays 0 unless validate recognises txt point files (1) or dat point files (2); other
     * extensions leave it unchanged.
     */
    public int fileType;
    public String[] files;

    public FileImportSource() {
        // Starts empty, so before any selection getName returns null (unless a name is set) and
        // buildResult gets no paths.
        this.files = new String[0];
    }

    @Override
    public final DataImportAnalyzer buildResult() {
        return new DataImportAnalyzer(this.files);
    }

    @Override
    public final boolean validate() {
        // map files are handed over to the map import instead
        String[] dbExtensions = FileTypes.databaseExtensions;
        String targetExtension = null;
        // Only the first seven database extensions are compared, and only against the first
        // selected file, so files must hold at least one path here.
        for (int i = 0; i < 7; i++) {
            String ext = dbExtensions[i];
            if (MiscUtilsKt.matchesConcatenated(".", ext, this.files[0], true)) {
                targetExtension = ext;
                break;
            }
        }

        if (targetExtension != null) {
            String filePath = this.files[0];
            // The first file goes to MapImportTask type 0 after 500 ms, and returning false stops
            // this import; any other selected files are not handled here.
            ViewUtils.runOnMainThreadDelayed(500L, new MapImportTask(filePath, 0));
            return false;
        }

        String fileExt = FileUtils.getExtension(this.files[0]);

        if (fileExt.equalsIgnoreCase("txt")) {
            String[] pointFiles = this.files;
            int pointFileCount = pointFiles.length;
            for (int i = 0; i < pointFileCount; i++) {
                String filePath = pointFiles[i];
                File pointFile = new File(filePath);
                // Each txt file is judged only from what loadBytes returns for the 10000 argument;
                // null or empty content counts as invalid.
                byte[] content = FileUtils.INSTANCE.loadBytes(10000, pointFile);
                boolean isValidPointFile = false;
                if (content != null && content.length != 0) {
                    String text = new String(content, Encodings.UTF_8);
                    // Both markers must appear, case-sensitive since ignoreCase is false: a file
                    // containing "AC " but no "AN " is rejected.
                    isValidPointFile = StringsKt.contains(text, "AC ", false) && StringsKt.contains(text, "AN ", false);
                }
                // One bad file rejects the whole selection with a warning toast and leaves
                // fileType as it was.
                if (!isValidPointFile) {
                    String errorMsg = ResourceUtils.getStringRes(R.string.unsupported_file_format);
                    errorMsg.getClass();
                    ToastBuilder toast = new ToastBuilder(MessageType.WARNING, ToastDuration.MEDIUM, null, 4);
                    toast.text = errorMsg;
                    toast.show(0L);
                    return false;
                }
            }
            this.fileType = 1;
        } else if (fileExt.equalsIgnoreCase("dat")) {
            for (String filePath : this.files) {
                File pointFile = new File(filePath);
                byte[] content = FileUtils.INSTANCE.loadBytes(10000, pointFile);
                boolean isValidPointFile = false;
                if (content != null && content.length != 0) {
                    // The decoded text is split on commas and trimmed. For example, "12, 50.1,
                    // 14.4, a, b, c" gives six parts, a non-zero first field 12, and the location
                    // text "50.1 14.4", which must parse to a valid location.
                    ArrayList parts = SplitUtils.splitTrimmed(new String(content, Encodings.UTF_8), ',');
                    if (parts.size() > 5 && LooseValueParser.parseIntOr(0, parts.get(0)) != 0) {
                        isValidPointFile = LocationUtils.isValid(CoordinateParser.INSTANCE.parseLocation(parts.get(1) + " " + parts.get(2)));
                    }
                }
                if (!isValidPointFile) {
                    String errorMsg = ResourceUtils.getStringRes(R.string.unsupported_file_format);
                    errorMsg.getClass();
                    ToastBuilder toast = new ToastBuilder(MessageType.WARNING, ToastDuration.MEDIUM, null, 4);
                    toast.text = errorMsg;
                    toast.show(0L);
                    return false;
                }
            }
            this.fileType = 2;
        }

        // Extensions other than the database ones, txt and dat pass without any content check.
        return true;
    }

    @Override
    public final String getName() {
        // An explicitly set name wins. Otherwise one file gives its file name, several give the
        // counted message (for 3 files the argument is 3), and no files give null.
        String customName = this.name;
        if (TextChecks.isNotEmpty(customName)) {
            return customName;
        }
        if (this.files.length == 1) {
            return FileUtils.getFileName(this.files[0]);
        }
        if (this.files.length > 1) {
            return ResourceUtils.getStringFormat(new Object[]{Integer.valueOf(this.files.length)}, R.string.selected_X_files);
        }
        return null;
    }

    @Override
    public final boolean isReady() {
        return this.prepared;
    }

    public final void selectFiles(String[] paths) {
        paths.getClass();
        // State is cleared before any check, so every early return leaves the source not ready and
        // with no files.
        this.prepared = false;
        this.files = new String[0];

        if (paths.length == 0) {
            // Each rejection reports its own code: 11210 for no paths, 11211 for a missing path,
            // 11212 for no endings.
            Toaster.showCodedError(11210, "no files for import defined");
            return;
        }

        for (String path : paths) {
            if (!FileUtils.isValidExistingPath(path)) {
                Toaster.showCodedError(11211, "file '" + path + "' does not exists");
                return;
            }
        }

        ArrayList<String> extensions = new ArrayList<>();
        // Extensions are lower-cased with Locale.ROOT before de-duplication, so "A.GPX" and
        // "b.gpx" count as one format.
        for (String path : paths) {
            String ext = FileUtils.getExtension(path);
            ext = ext.toLowerCase(Locale.ROOT);
            ext.getClass();
            if (!extensions.contains(ext)) {
                extensions.add(ext);
            }
        }

        if (extensions.size() == 0) {
            String pathsStr = Arrays.toString(paths);
            pathsStr.getClass();
            Toaster.showCodedError(11212, "file(s) '" + pathsStr + "', do not have valid endings");
            return;
        }

        if (extensions.size() > 1) {
            String errorMsg = ResourceUtils.getStringRes(R.string.cannot_import_different_formats);
            errorMsg.getClass();
            ToastBuilder toast = new ToastBuilder(MessageType.WARNING, ToastDuration.MEDIUM, null, 4);
            toast.text = errorMsg;
            toast.show(0L);
            return;
        }

        // waypoint files that accompany a selected file are not imported on their own
        ArrayList<String> gpxFiles = new ArrayList<>();
        // For each path, a companion named <name>-wpts.gpx, or failing that <name>_wpt.gpx, is
        // looked up in the same directory. For example, selecting /d/trip.gpx and /d/trip-wpts.gpx
        // finds the second as the first one's companion, so only /d/trip.gpx remains.
        for (String path : paths) {
            String gpxPath;
            // An empty path has no companion.
            if (path.length() == 0) {
                gpxPath = null;
            } else {
                String dir = FileUtils.dirPrefix(path);
                String name = FileUtils.removeExtension(FileUtils.getFileName(path));
                File gpxFile = new File(dir, name.concat("-wpts.gpx"));
                if (gpxFile.exists()) {
                    gpxPath = gpxFile.getAbsolutePath();
                } else {
                    File gpxFile2 = new File(dir, name.concat("_wpt.gpx"));
                    if (gpxFile2.exists()) {
                        gpxPath = gpxFile2.getAbsolutePath();
                    } else {
                        gpxPath = null;
                    }
                }
            }
            if (gpxPath != null) {
                gpxFiles.add(gpxPath);
            }
        }

        ArrayList<String> dataFiles = new ArrayList<>();
        for (String path : paths) {
            // Absolute companion paths are compared with the paths as given, so a companion
            // selected through a differently written path is kept.
            if (!gpxFiles.contains(path)) {
                dataFiles.add(path);
            }
        }

        this.prepared = true;
        Object[] array = dataFiles.toArray(new String[0]);
        this.files = (String[]) array;
    }
}
