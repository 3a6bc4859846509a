/*
 * Prints log lines to standard output as "tag, formatted message", using a tag that is either
 * given or taken from a calling class name on the stack. Debug, warn and error go through the
 * singleton's writeMessage, while info calls formatAndPrint directly. Each path catches formatting
 * errors and then prints the raw message and the exception's stack trace instead.
 */
package app.log;

import app.dialog.MiscUtilsKt;
import app.dispatch20.PathUtils;
import kotlin.text.StringsKt;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.jvm.functions.Function5;

public final class Logger2 {
    public static final Logger2 INSTANCE;
    /**
     * Matches one or more trailing "$digits" groups, the numeric suffix Java gives anonymous
     * classes.
     */
    public static final Pattern STACK_SUFFIX_PATTERN;

    public static final void debug(String tag, String message, Object... args) {
        Function5 level = LogDFunction.LOG_D;
        INSTANCE.writeMessage(level, (Throwable) null, tag, message, args);
    }

    public static final void logException(Exception e, String message, Object... args) {
        String tag = getCallerTag(1);
        error(e, tag, message, args);
    }

    public static final void error(Throwable e, String tag, String message, Object... args) {
        message.getClass();
        Function5 level = LogEFunction.LOG_E;
        INSTANCE.writeMessage(level, e, tag, message, args);
    }

    /**
     * Reads the class name of frame newStackBefore + 2, where frame 0 is this method, and returns
     * "Unknown" when the stack is that short. Example: "app.map.Foo$1$2" loses "$1$2" and its
     * package, giving "Foo"; a named inner class keeps "Foo$Bar".
     */
    public static final String getCallerTag(int newStackBefore) {
        StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        if (stackTrace.length <= newStackBefore + 2) {
            return "Unknown";
        } else {
            String name = stackTrace[newStackBefore + 2].getClassName();
            Matcher matcher = STACK_SUFFIX_PATTERN.matcher(name);
            if (matcher.find()) {
                name = matcher.replaceAll("");
            }
            name.getClass();
            name = name.substring(StringsKt.lastIndexOf(name, '.', StringsKt.getLastIndex(name), false) + 1);
            // tags are limited to 23 characters
            if (name.length() > 23) {
                name = name.substring(0, 23);
            }
            return name;
        }
    }

    public static final void info(String tag, String msg, Object... args) {
        Logger2 logger = INSTANCE;
        int level = LogIFunction.LEVEL;
        // The arguments are copied before formatting. A bad format or mismatched arguments throw
        // an IllegalFormatException, which is caught here and reported through printFailure.
        Object[] argsCopy = Arrays.copyOf(args, args.length);
        try {
            formatAndPrint(logger, tag, msg, Arrays.copyOf(argsCopy, argsCopy.length));
        } catch (Exception e) {
            printFailure(e, tag, msg);
        }
    }

    public static final void infoWithCaller(String message, Object... args) {
        String tag = getCallerTag(1);
        info(tag, message, args);
    }

    /**
     * The caller's tag, {@link #getCallerTag} under the name OfflineRouter calls it by; called
     * directly from the logging site, it counts the frames as {@link #infoWithCaller} does
     * (OfflineRouter: {@code log(category(1), ...)}, the spelled-out form of infoWithCaller).
     */
    public static final String category(int newStackBefore) {
        return getCallerTag(newStackBefore);
    }

    /**
     * Logs at info level under [tag]; the name OfflineRouter calls {@link #info} by.
     */
    public static final void log(String tag, String msg, Object... args) {
        info(tag, msg, args);
    }

    /**
     * Example: tag "Map", msg "n=%d" and args {3} print "Map, n=3". A literal '%' in msg has to be
     * written as "%%", even when there are no arguments.
     */
    public static void formatAndPrint(Logger2 logger, String tag, String msg, Object[] args) {
        StringBuilder builder = MiscUtilsKt.builderOf(tag, ", ");
        Object[] argsCopy = Arrays.copyOf(args, args.length);
        String formatted = String.format(msg, Arrays.copyOf(argsCopy, argsCopy.length));
        String message = builder.append(formatted).toString();
        System.out.println(message);
    }

    /**
     * Prints the tag with the unformatted msg to standard output, then the exception's stack trace
     * to standard error.
     */
    public static void printFailure(Exception e, String tag, String msg) {
        String message = PathUtils.joinWithSeparator(tag, ", ", msg);
        System.out.println(message);
        e.printStackTrace();
    }

    public static final void warnTagged(String tag, String msg, Object... args) {
        warn(tag, msg, Arrays.copyOf(args, args.length));
    }

    public static final void warnWithCaller(String message, Object... args) {
        String tag = getCallerTag(1);
        warn(tag, message, args);
    }

    public static final void warn(String tag, String msg, Object... args) {
        Function5 level = LogWFunction.LOG_W;
        INSTANCE.writeMessage(level, (Throwable) null, tag, msg, args);
    }

    /**
     * Shared by debug, warn and error; it takes the same format-then-fallback path as info.
     */
    public final void writeMessage(Function5 level, Throwable e, String tag, String msg, Object... args) {
        try {
            formatAndPrint(this, tag, msg, Arrays.copyOf(args, args.length));
        } catch (Exception exception) {
            printFailure(exception, tag, msg);
        }

    }

    static {
        INSTANCE = new Logger2();
        STACK_SUFFIX_PATTERN = Pattern.compile("(\\$\\d+)+$");
    }
}
