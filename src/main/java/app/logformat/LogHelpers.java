package app.logformat;

import com.dradenia.kmp.logger.ILogger;

/**
 * Log lines whose text is built from two pieces only once the level check has passed.
 */
public final class LogHelpers {

    private LogHelpers() {
    }

    /**
     * Writes prefix followed by suffix as a debug line with the given tag (and throwable, if any).
     */
    public static void debugAppend(String prefix, String suffix, ILogger logger, String tag, Throwable e) {
        logger.debug(tag, prefix + suffix, e);
    }
}
