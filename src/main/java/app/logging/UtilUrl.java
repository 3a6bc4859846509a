package app.logging;

import com.dradenia.kmp.logger.ILogger;

/**
 * Finishes a log message that the caller has started in a builder and writes it as a warning.
 */
public final class UtilUrl {

    private UtilUrl() {
    }

    /**
     * Appends value to message and logs the whole text at warning level under tag.
     */
    public static void logAppended(StringBuilder message, Object value, ILogger logger, String tag,
            Throwable error) {
        logger.warn(tag, message.append(value).toString(), error);
    }
}
