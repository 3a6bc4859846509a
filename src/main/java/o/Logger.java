package o;

import android.util.Log;

import java.util.IllegalFormatException;
import java.util.Locale;

/**
 * Logging facade of the app. Messages go to the Android log; messages below {@link #getLevel()}
 * are dropped. The tag is the one given, or the simple name of the calling class.
 *
 * <p>Every level has several equal forms: {@code debug/d/logD/logDebug/log/trace},
 * {@code info/i/logI}, {@code warn/w/logW/warning} and {@code error/e/logE/logError}; each takes
 * the message alone, a tag and a message, a format with arguments, or a throwable.
 */
public final class Logger {

    /** Shared instance returned by {@link #get()}. */
    private static final Logger INSTANCE = new Logger();

    /**
     * Lowest level that is written. Like the default logger of the app, only warnings and errors are
     * written unless set lower.
     */
    private static volatile LogLevel minLevel = LogLevel.WARN;

    private Logger() {
    }

    // SETUP

    /** The logger (its current {@link #getLevel() level}). */
    public static Logger get() {
        return INSTANCE;
    }

    /** Lowest level that is written. */
    public LogLevel getLevel() {
        return minLevel;
    }

    /** Same as {@link #getLevel()}. */
    public LogLevel getMinLevel() {
        return minLevel;
    }

    /** Changes the lowest level that is written. */
    public void setLevel(LogLevel level) {
        if (level != null) {
            minLevel = level;
        }
    }

    /**
     * Tag of the calling code: simple name of the class that calls this method, or of a class
     * further up when {@code depth} is positive (depth -1 and 0 both stand for the direct caller).
     */
    public static String callerTag(int depth) {
        // stack: [0] getStackTrace, [1] callerTag, [2] the public method called, [3...] callers
        return tagAt(3 + Math.max(0, depth));
    }

    /** Same as {@link #callerTag(int)}. */
    public static String getTag(int depth) {
        return tagAt(3 + Math.max(0, depth));
    }

    /**
     * Tag for a message of the calling code: the simple name of the calling class, followed by
     * {@code suffix} when one is given.
     */
    public static String tagFor(Logger logger, String suffix) {
        // stack: [0] getStackTrace, [1] tagAt, [2] tagFor, [3] caller
        String tag = tagAt(3);
        return suffix == null || suffix.isEmpty() ? tag : tag + suffix;
    }

    private static String tagAt(int index) {
        StackTraceElement[] st = Thread.currentThread().getStackTrace();
        int first = 0;
        while (first < st.length - 1 && !st[first].getClassName().equals(Logger.class.getName())) {
            first++;
        }
        for (int i = Math.min(index - 1 + first, st.length - 1); i >= 0 && i < st.length; i++) {
            String cls = st[i].getClassName();
            if (cls.equals(Logger.class.getName()) || cls.startsWith("java.lang.Thread")
                    || cls.startsWith("dalvik.system.VMStack")) {
                continue;
            }
            return simpleName(cls);
        }
        return "Logger";
    }

    /** Simple name of a class name: package and enclosing classes and lambda suffixes dropped. */
    private static String simpleName(String className) {
        String name = className.substring(className.lastIndexOf('.') + 1);
        int dollar = name.indexOf('$');
        if (dollar > 0) {
            name = name.substring(0, dollar);
        }
        return name;
    }

    /** Tag of the code that called the public log method. */
    private static String defaultTag() {
        // [0] getStackTrace, [1] defaultTag, [2] write, [3] public method, [4] caller
        return tagAt(4);
    }

    // WRITING

    private static boolean enabled(LogLevel level) {
        return level.priority() >= minLevel.priority();
    }

    private static String format(String msg, Object[] args) {
        if (msg == null) {
            return "";
        }
        if (args == null || args.length == 0) {
            return msg;
        }
        try {
            return String.format(Locale.ROOT, msg, args);
        } catch (IllegalFormatException e) {
            // the message is no format: keep it and append the values
            StringBuilder sb = new StringBuilder(msg);
            for (Object a : args) {
                sb.append(", ").append(a);
            }
            return sb.toString();
        }
    }

    private static void write(LogLevel level, String tag, String msg, Object[] args, Throwable t) {
        if (!enabled(level)) {
            return;
        }
        String finalTag = tag != null ? tag : defaultTag();
        String text = format(msg, args);
        if (t != null) {
            text = text + '\n' + Log.getStackTraceString(t);
        }
        Log.println(level.priority(), finalTag, text);
    }

    // DEBUG

    public static void debug(String msg) {
        write(LogLevel.DEBUG, null, msg, null, null);
    }

    public static void debug(String tag, String msg) {
        write(LogLevel.DEBUG, tag, msg, null, null);
    }

    public static void debug(String msg, Object[] args) {
        write(LogLevel.DEBUG, null, msg, args, null);
    }

    public static void debug(String tag, String msg, Object[] args) {
        write(LogLevel.DEBUG, tag, msg, args, null);
    }

    public static void debug(String tag, String msg, Object[] args, Throwable t) {
        write(LogLevel.DEBUG, tag, msg, args, t);
    }

    public static void debug(Throwable t, String tag, String msg) {
        write(LogLevel.DEBUG, tag, msg, null, t);
    }

    public static void debug(Throwable t, String msg, Object... args) {
        write(LogLevel.DEBUG, null, msg, args, t);
    }

    public static void d(String msg) {
        write(LogLevel.DEBUG, null, msg, null, null);
    }

    public static void d(String tag, String msg) {
        write(LogLevel.DEBUG, tag, msg, null, null);
    }

    public static void d(String tag, String msg, Object[] args, Throwable t) {
        write(LogLevel.DEBUG, tag, msg, args, t);
    }

    public static void logD(String msg) {
        write(LogLevel.DEBUG, null, msg, null, null);
    }

    public static void logD(String tag, String msg) {
        write(LogLevel.DEBUG, tag, msg, null, null);
    }

    public static void logD(String tag, String msg, Object[] args) {
        write(LogLevel.DEBUG, tag, msg, args, null);
    }

    public static void logD(String tag, String msg, Object[] args, Throwable t) {
        write(LogLevel.DEBUG, tag, msg, args, t);
    }

    public static void logDebug(String msg) {
        write(LogLevel.DEBUG, null, msg, null, null);
    }

    public static void logDebug(String tag, String msg) {
        write(LogLevel.DEBUG, tag, msg, null, null);
    }

    /** Debug message (same as {@link #debug(String)}). */
    public static void log(String msg) {
        write(LogLevel.DEBUG, null, msg, null, null);
    }

    public static void log(String tag, String msg) {
        write(LogLevel.DEBUG, tag, msg, null, null);
    }

    public static void log(String msg, Object[] args) {
        write(LogLevel.DEBUG, null, msg, args, null);
    }

    /** Debug message with a throwable (e.g. one made just for its stack trace). */
    public static void log(Throwable t, String msg, Object... args) {
        write(LogLevel.DEBUG, null, msg, args, t);
    }

    /** Most verbose message. */
    public static void trace(String msg) {
        write(LogLevel.VERBOSE, null, msg, null, null);
    }

    // INFO

    public static void info(String msg) {
        write(LogLevel.INFO, null, msg, null, null);
    }

    public static void info(String tag, String msg) {
        write(LogLevel.INFO, tag, msg, null, null);
    }

    public static void i(String msg) {
        write(LogLevel.INFO, null, msg, null, null);
    }

    public static void i(String tag, String msg) {
        write(LogLevel.INFO, tag, msg, null, null);
    }

    public static void logI(String msg) {
        write(LogLevel.INFO, null, msg, null, null);
    }

    public static void logI(String tag, String msg) {
        write(LogLevel.INFO, tag, msg, null, null);
    }

    // WARNING

    public static void warn(String msg) {
        write(LogLevel.WARN, null, msg, null, null);
    }

    public static void warn(String tag, String msg) {
        write(LogLevel.WARN, tag, msg, null, null);
    }

    public static void warn(Throwable t, String tag, String msg) {
        write(LogLevel.WARN, tag, msg, null, t);
    }

    public static void warn(Throwable t, String msg) {
        write(LogLevel.WARN, null, msg, null, t);
    }

    public static void w(String msg) {
        write(LogLevel.WARN, null, msg, null, null);
    }

    public static void w(String tag, String msg) {
        write(LogLevel.WARN, tag, msg, null, null);
    }

    public static void logW(String msg) {
        write(LogLevel.WARN, null, msg, null, null);
    }

    public static void logW(String tag, String msg) {
        write(LogLevel.WARN, tag, msg, null, null);
    }

    public static void logW(String tag, String msg, Object[] args) {
        write(LogLevel.WARN, tag, msg, args, null);
    }

    public static void logW(String tag, String msg, Object[] args, Throwable t) {
        write(LogLevel.WARN, tag, msg, args, t);
    }

    public static void warning(String msg) {
        write(LogLevel.WARN, null, msg, null, null);
    }

    public static void warning(String tag, String msg) {
        write(LogLevel.WARN, tag, msg, null, null);
    }

    // ERROR

    public static void error(String msg) {
        write(LogLevel.ERROR, null, msg, null, null);
    }

    public static void error(String tag, String msg) {
        write(LogLevel.ERROR, tag, msg, null, null);
    }

    public static void error(Throwable t, String tag, String msg) {
        write(LogLevel.ERROR, tag, msg, null, t);
    }

    public static void error(Throwable t, String msg) {
        write(LogLevel.ERROR, null, msg, null, t);
    }

    public static void error(String tag, String msg, Throwable t) {
        write(LogLevel.ERROR, tag, msg, null, t);
    }

    public static void e(String msg) {
        write(LogLevel.ERROR, null, msg, null, null);
    }

    public static void e(String tag, String msg) {
        write(LogLevel.ERROR, tag, msg, null, null);
    }

    public static void e(Throwable t, String msg) {
        write(LogLevel.ERROR, null, msg, null, t);
    }

    public static void e(String tag, String msg, Throwable t) {
        write(LogLevel.ERROR, tag, msg, null, t);
    }

    public static void logE(String msg) {
        write(LogLevel.ERROR, null, msg, null, null);
    }

    public static void logE(Throwable t, String msg) {
        write(LogLevel.ERROR, null, msg, null, t);
    }

    public static void logE(String tag, String msg, Object[] args, Throwable t) {
        write(LogLevel.ERROR, tag, msg, args, t);
    }

    public static void logError(String tag, String msg, Throwable t) {
        write(LogLevel.ERROR, tag, msg, null, t);
    }
}
