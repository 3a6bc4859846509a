package app.exitlog;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

/**
 * Default handler of uncaught exceptions: writes the failure to the application log first, then
 * hands it to the handler that was installed before this one (the platform's, which ends the
 * process), so the crash itself behaves as before.
 */
public final class ExitLogHandler implements Thread.UncaughtExceptionHandler {

    /** The default handler in place when this one was created; null when there was none. */
    public final Thread.UncaughtExceptionHandler previous;

    public ExitLogHandler() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Never chain to another instance of this class, which would log the failure twice.
        this.previous = current instanceof ExitLogHandler ? ((ExitLogHandler) current).previous : current;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            LogCategory category = LogCategory.CORE;
            ILogger logger = Logger.instance;
            if (logger == null) {
                logger = LoggerDefault.INSTANCE;
            }
            logger.error(Logger.buildTag(category, null),
                    "uncaughtException(), thread: " + (thread != null ? thread.getName() : null), throwable);
        } catch (Throwable ignored) {
            // Logging must never hide the original failure.
        }

        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(10);
        }
    }
}
