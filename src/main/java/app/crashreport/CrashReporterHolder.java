/*
 * Wraps a Deferred value: the constructor registers a ContainerToggle callback through
 * whenAvailable, and every query reads reporterRef, which starts out null.
 */
package app.crashreport;

import com.google.firebase.inject.Deferred;
import app.geocaching.mapitems.ContainerToggle;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Forwards calls to the holder stored in {@link #reporterRef}; while none is set,
 * falls back to {@link #EMPTY_REPORTER} and {@code false}.
 */
public final class CrashReporterHolder {

    public static final NoOpCrashReporter EMPTY_REPORTER = new NoOpCrashReporter();

    public final AtomicReference<CrashReporterHolder> reporterRef = new AtomicReference<>(null);
    public final Deferred<Object> reporter;

    public CrashReporterHolder(Deferred<Object> reporter) {
        this.reporter = reporter;
        reporter.whenAvailable(new ContainerToggle(this, 25));
    }

    public final NoOpCrashReporter currentReporter() {
        var r = reporterRef.get();
        // A stored holder is asked in turn, so answers come from whichever holder the reference
        // points to at the time of the call.
        return r == null ? EMPTY_REPORTER : r.currentReporter();
    }

    public final boolean isEnabled() {
        var r = reporterRef.get();
        return r != null && r.isEnabled();
    }

    public final boolean isLoggable() {
        var r = reporterRef.get();
        return r != null && r.isLoggable();
    }

}
