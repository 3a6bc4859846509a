/*
 * Decides whether a set of paths holds importable data and counts what it holds. The constructor
 * first tries a lone path that carries the first zip extension as a backup. Otherwise it runs
 * analyze on each path in turn, which unpacks archives recursively and hands every other file to a
 * matching parser. Each parsed file gets its own ImportStats in fileStats, and its counts are also
 * summed into stats. hasImportableData reads only fileStats, so it finds nothing when a backup was
 * accepted.
 */
package app.importer;

import android.text.TextUtils;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.features.backup.BackupFile;

import archive.ZipUtils;
import kotlin.collections.CollectionsKt;
import app.file.StorageFile;
import app.files2.FileTypes;
import app.geocaching2.GeocachingUtils;
import app.locus.intents.IntentApiHelper;
import kotlin.text.StringsKt;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Central processor for import analyzer.
 */
public final class DataImportAnalyzer {

    /**
     * Totals summed across all parsed files. valid is cleared at the first path that fails
     * analysis, and an empty path array leaves it false.
     */
    public final ImportStats stats;

    /**
     * Per-path ImportStats keyed by path string, including entries unpacked from archives. A path
     * analysed twice replaces its entry here, but its counts are added to stats again.
     */
    public final HashMap fileStats;

    /**
     * Set only when a single backup-like path passes analyze2; when it is set, no per-path
     * analysis runs.
     */
    public BackupFile backupFile;

    public DataImportAnalyzer() {
        this(new String[]{});
    }

    public DataImportAnalyzer(String[] paths) {
        stats = new ImportStats();
        fileStats = new HashMap<>();
        try {
            // a single file with the expected extension is tried as a backup first
            if (paths.length == 1) {
                String path = paths[0];
                String[] extensions = FileTypes.zipExtensions;
                String extension = extensions[0];
                // Case-insensitive suffix check: the ternary yields the extension or null, so the
                // branch is taken exactly when the path ends with a dot and that extension in any
                // letter case.
                if ((!StringsKt.endsWith(path, "." + extension, true) ? null : extension) != null) {
                    StorageFile storageFile = new StorageFile(paths[0]);
                    BackupFile file = new BackupFile();
                    file.file = storageFile;
                    // A backup that fails analyze2 falls through to the per-path analysis below.
                    if (file.analyze2(false)) {
                        backupFile = file;
                        stats.valid = true;
                    }
                }
            }
            if (backupFile == null) {
                for (String item : paths) {
                    // Stops at the first rejected path, so later paths are never examined or
                    // counted.
                    boolean analyzed = analyze(item);
                    ImportStats importStats = stats;
                    if (!analyzed) {
                        importStats.valid = false;
                        return;
                    }
                    importStats.valid = true;
                }
            }
        } catch (Exception e) {
            LogCategory category = LogCategory.CORE;
            if (category.settings.minPriority <= 6) {
                ILogger delegate = Logger.delegate;
                ILogger logger = delegate == null ? LoggerDefault.INSTANCE : delegate;
                String tag = Logger.getTag(category, null);
                String joined = Arrays.toString(paths);
                logger.logE(tag, "DataImportAnalyzer(" + joined + ")", e);
            }
        }
    }

    /**
     * Counts entries with exactly one file and non-negative tracks and skips entries with zero
     * files. It returns false as soon as any entry has more than one file and a positive track
     * count. For example, {a: files 1, tracks 0} gives true, but adding {b: files 3, tracks 2}
     * gives false in any map order. An empty map also gives false.
     */
    public final boolean hasImportableData() {
        HashMap results = fileStats;
        if (results.isEmpty()) {
            return false;
        }
        int count = 0;
        for (Object key : results.keySet()) {
            ImportStats importStats = (ImportStats) results.get((String) key);
            int files = importStats.files;
            if (files == 1 && importStats.tracks >= 0) {
                count++;
                continue;
            }
            if (files != 0) {
                int tracks = importStats.tracks;
                if (tracks == 0 || files <= 1 || tracks <= 0) {
                    continue;
                }
                return false;
            }
        }
        return count > 0;
    }

    /**
     * Returns false for a null or empty path or for a file no parser accepts. An archive returns
     * true even when one of its entries fails, though analysis stops at that entry. The index
     * counter only guards against overflow.
     */
    public final boolean analyze(String path) {
        boolean empty = TextUtils.isEmpty(path);
        int index = 0;
        if (!empty) {
            // archives are unpacked and every entry is analyzed on its own
            if (ZipUtils.isArchive3(new File(path))) {
                for (Object entry : FileImporter.unpackArchive(new File(path), false)) {
                    int next = index + 1;
                    if (index < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    if (!analyze((String) entry)) {
                        break;
                    }
                    index = next;
                }
                return true;
            }
            IntentApiHelper parser = app.listeners2.Utils.findParser(new File(path));
            if (parser != null) {
                ImportStats fileStat = new ImportStats();
                // Registered before parsing, so a failing parser still leaves an entry in
                // fileStats.
                fileStats.put(path, fileStat);
                try {
                    parser.onResult(fileStat, path);
                } catch (Exception e) {
                    LogCategory category = LogCategory.CORE;
                    if (category.settings.minPriority <= 6) {
                        ILogger delegate = Logger.delegate;
                        (delegate == null ? LoggerDefault.INSTANCE : delegate)
                                .logE(Logger.getTag(category, null), "analyze(" + path + ")", e);
                    }
                }
                fileStat.valid = true;
                ImportStats total = stats;
                total.tracks += fileStat.tracks;
                total.waypoints += fileStat.waypoints;
                total.files += fileStat.files;
                return true;
            }
        }
        return false;
    }
}
