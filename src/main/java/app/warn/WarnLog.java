package app.warn;

import com.dradenia.kmp.logger.ILogger;

/**
 * Warning log lines whose text is built only once the caller's level check has passed.
 */
public final class WarnLog {

    private WarnLog() {
    }

    /**
     * Appends suffix to the caller's builder and writes the result as a warning line with the
     * given tag (and throwable, if any). The builder keeps the appended text after the call.
     */
    public static void appendAndLog(StringBuilder builder, String suffix, ILogger logger, String tag, Throwable e) {
        builder.append(suffix);
        logger.warn(tag, builder.toString(), e);
    }
}
