package app.crashreport;

/**
 * The crash reporter that stands in while Firebase's crash reporter is not available: the
 * {@link CrashReporterHolder#EMPTY_REPORTER} that {@link CrashReporterHolder#currentReporter()}
 * hands out until the deferred reporter arrives. It keeps nothing and reports nothing, so there
 * is no crash data for any session while it is in place.
 */
public final class NoOpCrashReporter {

    public NoOpCrashReporter() {
        super();
    }
}
