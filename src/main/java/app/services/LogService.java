package app.services;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base of the app's small in-process services (DayNightStateService, PeriodicUpdatesService,
 * MemoryPrintService). A service has a name and a handle that does its work; start() hands the
 * service over to its handle, at most once per service instance.
 */
public abstract class LogService {

    private final AtomicBoolean started = new AtomicBoolean(false);

    /**
     * The handle that does this service's work. Subclasses return the same instance on every call.
     */
    public abstract LogServiceHandle getHandle();

    /**
     * Name of the service. DayNightStateService and PeriodicUpdatesService override this one;
     * by default it is the service name.
     */
    public String getName() {
        return getServiceName();
    }

    /**
     * Service name as MemoryPrintService overrides it. By default the class's simple name (what
     * every known subclass returns from its own override).
     */
    public String getServiceName() {
        return getClass().getSimpleName();
    }

    /**
     * Starts the service: its handle is started with this service. A second call on the same
     * instance does nothing, so the handle is never started twice.
     */
    public void start() {
        if (!started.compareAndSet(false, true)) {
            return;
        }
        getHandle().onStart(this);
    }
}
