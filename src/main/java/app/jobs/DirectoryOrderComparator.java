/*
 * Orders map sources so that those whose file sits in the same directory as a given file come
 * before the rest, and logs each such match at debug level. The directory is fixed once in the
 * constructor from the file's parent. Compare then checks each source's parent directory against
 * it. The bounding box passed to compare is only checked for null and plays no part in the order.
 */
package app.jobs;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.maps.sources.manager.MapSourceInfo;

import app.dispatch2.FileMap;
import app.logging.LogCategories;
import app.strings.StringConcat;

import org.locationtech.jts.geom.Geometry;

import java.io.File;

public final class DirectoryOrderComparator extends MapSourceComparator {
    public final File directory;

    public DirectoryOrderComparator(final FileMap fileMap) {
        // A file with no parent directory makes this null, and the next line then throws
        // NullPointerException, so construction fails rather than storing a null directory.
        final File parentFile = fileMap.file.getParentFile();
        parentFile.getClass();
        this.directory = parentFile;
    }

    @Override
    public final int compare(MapSourceInfo mapSourceInfo, MapSourceInfo mapSourceInfo2, final Geometry boundingBox3) {
        final ILogger defaultLogger = LoggerDefault.INSTANCE;
        boundingBox3.getClass();
        boolean inDirectory = false;
        final File parentFile = new File(mapSourceInfo.filePath).getParentFile();
        // File.equals compares abstract pathnames, not resolved locations, so the same directory
        // written a different way does not count as a match.
        if (this.directory.equals(parentFile)) {
            inDirectory = true;
        }
        if (inDirectory) {
            final LogCategory category = LogCategories.mapsCore;
            // debug level
            if (category.minPriority.getValue() <= 3) {
                final ILogger logger = Logger.current;
                (logger == null ? defaultLogger : logger).debug(Logger.tagFor(category, null), StringConcat.concat(" map ", mapSourceInfo.filePath, " in same dir"), null);
            }
        }
        final File parentFile2 = new File(mapSourceInfo2.filePath).getParentFile();
        boolean firstOnly = false;
        boolean inDirectory2;
        if (this.directory.equals(parentFile2)) {
            inDirectory2 = true;
        }
        else {
            inDirectory2 = false;
        }
        if (inDirectory2) {
            final LogCategory category2 = LogCategories.mapsCore;
            if (category2.minPriority.getValue() <= 3) {
                final ILogger logger2 = Logger.current;
                (logger2 != null ? logger2 : defaultLogger).debug(Logger.tagFor(category2, null), StringConcat.concat(" map ", mapSourceInfo2.filePath, " in same dir"), null);
            }
        }
        // Only a one-sided match decides the order: with directory /maps/a, sources /maps/a/x and
        // /maps/b/y give -1, the reverse order gives 1, and two matches or two misses give 0.
        if (inDirectory && !inDirectory2) {
            firstOnly = true;
        }
        if (firstOnly) {
            return -1;
        }
        if (!inDirectory && inDirectory2) {
            return 1;
        }
        return 0;
    }
}
