package weltatra.android.utils;

/**
 * Static log calls of the old screens (tag, message and an optional throwable), written through
 * the app's logging facade {@link o.Logger}. {@link #TIMER} is the time the logger was started,
 * used to measure start-up steps.
 */
public final class Logger {

    private static final Logger INSTANCE = new Logger();

    /** Time of the first use of the logger [ms], for start-up timing. */
    public static long TIMER = System.currentTimeMillis();

    private Logger() {
    }

    /** The logger; the first call of the app starts the start-up timer. */
    public static Logger getInstance() {
        return INSTANCE;
    }

    public static void v(String tag, String msg) {
        o.Logger.debug(tag, msg);
    }

    public static void d(String tag, String msg) {
        o.Logger.debug(tag, msg);
    }

    public static void i(String tag, String msg) {
        o.Logger.info(tag, msg);
    }

    public static void w(String tag, String msg) {
        o.Logger.warn(tag, msg);
    }

    public static void w(String tag, String msg, Throwable t) {
        o.Logger.logW(tag, msg, null, t);
    }

    public static void e(String tag, String msg) {
        o.Logger.error(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        o.Logger.error(tag, msg, t);
    }

    /** Writes msg with the memory state of the process: used, total and maximal heap [kB]. */
    public static void printMemoryInfo(String tag, String msg) {
        Runtime rt = Runtime.getRuntime();
        long total = rt.totalMemory() / 1024L;
        long used = total - rt.freeMemory() / 1024L;
        long max = rt.maxMemory() / 1024L;
        o.Logger.info(tag, msg + ", memory used: " + used + " kB, total: " + total + " kB, max: " + max + " kB");
    }
}
