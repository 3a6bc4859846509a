package com.dradenia.locus.utils;

/**
 * Static log calls of the older screens, each taking a tag and a message (and, for warnings and
 * errors, an optional throwable). All of them write through the app's logging facade
 * {@link o.Logger}, so they follow its level setting: verbose and debug calls are written as
 * debug, notices as info.
 */
public final class Logger {

    private Logger() {
    }

    // DEBUG

    public static void logD(String tag, String msg) {
        o.Logger.debug(tag, msg);
    }

    public static void d(String tag, String msg) {
        o.Logger.debug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        o.Logger.debug(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        o.Logger.debug(tag, msg);
    }

    public static void log(String tag, String msg) {
        o.Logger.debug(tag, msg);
    }

    public static void detail(String tag, String msg) {
        o.Logger.debug(tag, msg);
    }

    public static void logV(String tag, String msg) {
        o.Logger.debug(tag, msg);
    }

    // INFO

    public static void logI(String tag, String msg) {
        o.Logger.info(tag, msg);
    }

    public static void i(String tag, String msg) {
        o.Logger.info(tag, msg);
    }

    public static void info(String tag, String msg) {
        o.Logger.info(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        o.Logger.info(tag, msg);
    }

    public static void logNotice(String tag, String msg) {
        o.Logger.info(tag, msg);
    }

    // WARNING

    public static void logW(String tag, String msg) {
        o.Logger.warn(tag, msg);
    }

    public static void w(String tag, String msg) {
        o.Logger.warn(tag, msg);
    }

    public static void w(String tag, String msg, Throwable t) {
        o.Logger.logW(tag, msg, null, t);
    }

    public static void warn(String tag, String msg) {
        o.Logger.warn(tag, msg);
    }

    public static void warning(String tag, String msg) {
        o.Logger.warn(tag, msg);
    }

    public static void logWarning(String tag, String msg) {
        o.Logger.warn(tag, msg);
    }

    // ERROR

    public static void logE(String tag, String msg) {
        o.Logger.error(tag, msg);
    }

    public static void logE(String tag, String msg, Throwable t) {
        o.Logger.error(tag, msg, t);
    }

    public static void e(String tag, String msg) {
        o.Logger.error(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        o.Logger.error(tag, msg, t);
    }

    public static void error(String tag, String msg) {
        o.Logger.error(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        o.Logger.error(tag, msg, t);
    }

    public static void logError(String tag, String msg) {
        o.Logger.error(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable t) {
        o.Logger.error(tag, msg, t);
    }

    public static void logException(String tag, String msg, Throwable t) {
        o.Logger.error(tag, msg, t);
    }

    public static void exception(String tag, String msg, Throwable t) {
        o.Logger.error(tag, msg, t);
    }

    /** Name of a screen for usage tracking: the activity's class name without its package. */
    public static String getScreenName(String localClassName) {
        if (localClassName == null) {
            return "";
        }
        return localClassName.substring(localClassName.lastIndexOf('.') + 1);
    }
}
