/*
 * Keeps one is-alive event posted on the main-thread handler, starting the chain on one lifecycle
 * state and cancelling it on another; each event reposts its successor.
 */
package sensor.watchdog;

import android.os.Handler;
import android.os.Looper;

import app.base.AppLifecycleState;
import app.base.BaseApplication;
import app.modules.EventBusListener;

import java.util.ArrayList;

/**
 * Posts periodic is-alive events on the main thread to detect delays caused by system optimizations.
 */
public final class IsAliveScheduler extends EventBusListener {
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The only event expected to run; an IsAliveEvent that finds it is not this one stops without
     * rescheduling.
     */
    public IsAliveEvent activeEvent;
    public final ArrayList<IsAliveEvent> events = new ArrayList<>();
    public boolean optimized;

    @Override
    public final void dispatchState(BaseApplication app, AppLifecycleState state) {
        // states are matched by their ordinal
        switch (state.ordinal()) {
            // Ordinal 4 cancels any pending event and posts a fresh one after TIME_IS_ALIVE_EVENT;
            // ordinal 7 cancels it but leaves activeEvent set.
            case 4:
                super.dispatchState(app, state);
                if (activeEvent != null) {
                    handler.removeCallbacks(activeEvent);
                }
                activeEvent = new IsAliveEvent(this);
                handler.postDelayed(activeEvent, IsAliveEvent.TIME_IS_ALIVE_EVENT);
                break;

            case 7:
                if (activeEvent != null) {
                    handler.removeCallbacks(activeEvent);
                }
                super.dispatchState(app, state);
                break;

            default:
                super.dispatchState(app, state);
        }
    }
}
