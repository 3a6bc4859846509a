package timing;

import app.notify2.StopWatch;

/**
 * The app-wide stopwatch that times the start-up steps. It starts running when this class is
 * first used, and each step logs the milliseconds elapsed since then.
 */
public final class StopWatchHolder {

    public static final StopWatch DEFAULT;

    static {
        // flags 6: tag "StopWatch", category CORE
        DEFAULT = new StopWatch("Start", null, null, 6);
        DEFAULT.startTime = System.currentTimeMillis();
    }

    private StopWatchHolder() {
    }
}
