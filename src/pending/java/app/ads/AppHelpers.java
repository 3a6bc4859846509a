package app.ads;

import android.content.Context;

import app.base.AppLifecycleState;
import app.base.BaseApplication;
import app.context.AppContextHolder;
import app.initialize.InitializationState;
import app.map.util.GeoHelper;
import app.startup.AppInitializer;

/**
 * Application entry-point helpers shared by the components the system may start first
 * (application, receivers, content providers, services, workers, activities).
 */
public final class AppHelpers {

    private static final Object INIT_LOCK = new Object();

    private AppHelpers() {
    }

    /**
     * Same as {@link #checkInitialization2(Context)}.
     */
    public static void checkInitialization(Context context) {
        checkInitialization2(context);
    }

    /**
     * Makes sure the primary initialization of the whole application has run in this process.
     * Runs it on the calling thread the first time (the application's initializer goes from
     * NOT_INITIALIZED to DONE); later calls return at once. Whatever component the system starts
     * first, the application structures are ready when this returns.
     */
    public static void checkInitialization2(Context context) {
        BaseApplication app = resolveApplication(context);
        if (app == null) {
            return;
        }
        AppInitializer initializer = app.getSettings();
        if (initializer.getInitState() == InitializationState.DONE) {
            return;
        }
        synchronized (INIT_LOCK) {
            // checked again under the lock: another thread may have finished it meanwhile
            if (initializer.getInitState() == InitializationState.DONE) {
                return;
            }
            initializer.initializePrimary();
            initializer.setInitState(InitializationState.DONE);
        }
        // report the state only when it has not moved further yet (e.g. a restart)
        Object state = AppLifecycleState.stateFlow.getValue();
        if (state instanceof AppLifecycleState
                && ((AppLifecycleState) state).compareTo(AppLifecycleState.INITIALIZED_PRIMARY) < 0) {
            GeoHelper.dispatchAppLifecycle(AppLifecycleState.INITIALIZED_PRIMARY);
        }
    }

    private static BaseApplication resolveApplication(Context context) {
        if (context != null) {
            if (context instanceof BaseApplication) {
                return (BaseApplication) context;
            }
            Context appContext = context.getApplicationContext();
            if (appContext instanceof BaseApplication) {
                return (BaseApplication) appContext;
            }
        }
        return AppContextHolder.getApp();
    }
}
