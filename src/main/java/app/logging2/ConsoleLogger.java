/*
 * Sends log calls either to standard output or to the Android log, depending on kind. With kind 0,
 * every level is printed to System.out and any throwable is dropped. With any other kind, only
 * warn and error reach Log.w and Log.e along with their throwable, and verbose, debug and info are
 * discarded.
 */
package app.logging2;

import android.util.Log;

import com.dradenia.kmp.logger.ILogger;

import pointer.PointerUtils;

/**
 * Simple logger that just shows all messages in console. It can also output to standard
 * android log via constructor input.
 */
public final class ConsoleLogger implements ILogger {
    public final int kind;

    public ConsoleLogger(int kind) {
        this.kind = kind;
    }

    @Override
    public void verbose(String str, String str2) {
        int i = this.kind;
        if (i == 0) {
            // The numbers passed to printLog follow the android.util.Log priorities: 2 verbose, 3
            // debug, 4 info, 5 warn and 6 error.
            printLog(2, str, str2);
            return;
        }
        return;
    }

    @Override
    public void debug(String str, String str2, Throwable th) {
        switch (this.kind) {
            case 0:
                printLog(3, str, str2);
                return;
            default:
                return;
        }
    }

    @Override
    public void warn(String str, String str2, Throwable th) {
        switch (this.kind) {
            case 0:
                printLog(5, str, str2);
                return;
            default:
                Log.w(str, str2, th);
                return;
        }
    }

    @Override
    public void error(String str, String str2, Throwable th) {
        switch (this.kind) {
            case 0:
                printLog(6, str, str2);
                return;
            default:
                Log.e(str, str2, th);
                return;
        }
    }

    @Override
    public void info(String str, String str2) {
        int i = this.kind;
        if (i == 0) {
            printLog(4, str, str2);
            return;
        }
        return;
    }

    private final void logNothing(String tag, String message, Throwable t) {
    }

    public static void printLog(int level, String tag, String message) {
        // Builds one line from the level, tag and message and prints it. It is static, so it can
        // be called without a logger instance.
        System.out.println(PointerUtils.builderWithIntAndStrings(level, "P", ", ", tag, ", msg: ").append(message).toString());
    }
}
