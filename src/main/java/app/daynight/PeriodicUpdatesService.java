/*
 * Singleton LogService named PeriodicUpdatesService, whose handle is one shared
 * MapManagerViewModel built with 7 and returned from getHandle.
 */
package app.daynight;

import app.livetrack2.MapManagerViewModel;

import app.services.LogService;
import app.services.LogServiceHandle;

public final class PeriodicUpdatesService extends LogService {

    public static final PeriodicUpdatesService INSTANCE = new PeriodicUpdatesService();

    public static final MapManagerViewModel periodicTask = new MapManagerViewModel(7);

    @Override
    public String getName() {
        return "PeriodicUpdatesService";
    }

    @Override
    public LogServiceHandle getHandle() {
        return periodicTask;
    }
}
