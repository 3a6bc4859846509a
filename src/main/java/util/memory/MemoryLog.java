/*
 * Logs memory snapshots when an app preference flag is on. It refreshes a shared Debug.MemoryInfo,
 * then writes two info lines under the CORE category: one with the caller's text and the
 * milliseconds since the class was initialized, and one with the native heap size. Each line falls
 * back to the default logger when no Logger instance is set.
 */
package util.memory;

import android.os.Debug;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.context.AppPrefs;
import app.context.FormatUtils;

import datastore.MessageFormatter;

public abstract class MemoryLog {
    public static int logCount = 0;
    public static int debugCount = 0;
    public static int infoCount = 0;
    public static int warnCount = 0;
    public static int errorCount = 0;
    public static int traceCount = 0;
    /**
     * Captured when the class initializes, so elapsed times count from first use of MemoryLog.
     */
    public static final long startTimeMillis = System.currentTimeMillis();
    public static final Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();

    public static void logMemory(String text) {
        ILogger defaultLogger = LoggerDefault.INSTANCE;
        if (AppPrefs.isFlagEnabled()) {
            Debug.getMemoryInfo(memoryInfo);

            LogCategory category = LogCategory.CORE;
            // Each line is written only when the CORE category's minimum priority level is 4 or
            // lower.
            if (category.minPriority.level <= 4) {
                long l = System.currentTimeMillis() - startTimeMillis;
                ILogger logger = Logger.instance;
                if (logger == null) {
                    logger = defaultLogger;
                }
                String tag = Logger.buildTag(category, null);
                String message = new StringBuilder("MEMORY info: ").append(text).append(" (").append(l)
                        .append("ms)")
                        .toString();
                logger.info(tag, message);
            }
            if (category.minPriority.level <= 4) {
                ILogger logger = Logger.instance;
                if (logger == null) {
                    logger = defaultLogger;
                }
                String tag = Logger.buildTag(category, null);
                String message = " - nativeHeapSize: ".concat(FormatUtils.formatBytesDefault(4, Debug.getNativeHeapSize()));
                logger.info(tag, message);
            }
        }
    }
}
