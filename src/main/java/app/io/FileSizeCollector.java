/*
 * Serves as a per-path callback, for instance through DispatchConsumer kind 0, that adds each
 * visited path's size into counters shared with its creator. Attributes are read without following
 * links, and only regular files add to the total and count and may replace the largest-file
 * record. Paths that vanished before reading, or whose attributes cannot be read, are logged as
 * warnings and skipped, so such entries do not end the traversal.
 */
package app.io;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.values.Unit2;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import java.nio.file.NoSuchFileException;

import kotlin.jvm.functions.Function1;

public final class FileSizeCollector implements Function1 {
    public final AtomicLong totalSize;
    public final AtomicInteger fileCount;
    public final AtomicLong largestSize;
    public final AtomicReference largestPath;

    public FileSizeCollector(AtomicLong totalSize, AtomicInteger fileCount, AtomicLong largestSize, AtomicReference largestPath) {
        this.totalSize = totalSize;
        this.fileCount = fileCount;
        this.largestSize = largestSize;
        this.largestPath = largestPath;
    }

    @Override
    public final Object invoke(Object obj) {
        Path path = (Path) obj;
        try {
            BasicFileAttributes readAttributes = Files.readAttributes(path, BasicFileAttributes.class, LinkOption.NOFOLLOW_LINKS);
            // With NOFOLLOW_LINKS a link describes itself rather than its target, so symbolic
            // links are never counted, even when they point at large files.
            if (readAttributes.isRegularFile() && !readAttributes.isSymbolicLink()) {
                long longValue = readAttributes.size();
                this.totalSize.addAndGet(longValue);
                this.fileCount.incrementAndGet();
                // The test is strictly greater, so ties keep the first path seen: sizes 10, 40, 40
                // leave largestSize at 40 with the first 40-byte path.
                if (longValue > this.largestSize.get()) {
                    this.largestSize.set(longValue);
                    this.largestPath.set(path);
                }
            }
        } catch (NoSuchFileException e) {
            // NoSuchFileException is a subclass of IOException, so it has to be caught first to
            // get its own message.
            LogCategory logCategory = LogCategory.CORE;
            if (logCategory.level.priority <= 5) {
                // Falls back to LoggerDefault while no logger has been installed.
                ILogger iLogger = Logger.instance;
                if (iLogger == null) {
                    iLogger = LoggerDefault.INSTANCE;
                }
                iLogger.warn(Logger.buildTag(logCategory, null), "File no longer exists: " + path, e);
            }
        } catch (IOException e) {
            LogCategory logCategory = LogCategory.CORE;
            if (logCategory.level.priority <= 5) {
                ILogger iLogger = Logger.instance;
                if (iLogger == null) {
                    iLogger = LoggerDefault.INSTANCE;
                }
                iLogger.warn(Logger.buildTag(logCategory, null), "Error reading attributes of " + path + ": " + e.getMessage(), e);
            }
        }
        // Returns Unit whatever happened, because the Kotlin function type expects a result.
        return Unit2.INSTANCE;
    }
}
