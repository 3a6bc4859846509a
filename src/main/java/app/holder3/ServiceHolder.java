package app.holder3;

import app.settings.AppSettings;

public abstract class ServiceHolder {
    /**
     * One SyncEngine shared by all callers, created when the class loads.
     * It is the premium lock (AppSettings), the requirement of the geocaching tools, which the new
     * geocaching filter's check (FilterOpenAction, FilterOpenCallback) runs on.
     */
    public static final AppSettings sharedInstance = AppSettings.instance;

    /** {@link #sharedInstance} under the name app.calendar.DispatchFunction reads it by. */
    public static final AppSettings instance = sharedInstance;
}
