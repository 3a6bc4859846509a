package app.results;

import app.callbacks.ResultListener;

import java.util.ArrayList;

/**
 * Process-wide registry of {@link ResultListener}s. Created on first use and dropped with the
 * app content (BaseActivity calls {@link #destroy()} when the main screen really ends).
 */
public final class ResultListenerRegistry {

    /**
     * The shared registry, or null before first use and after {@link #destroy()}.
     */
    public static ResultListenerRegistry instance;

    /**
     * Registered listeners, in registration order.
     */
    public final ArrayList<ResultListener> listeners = new ArrayList<>();

    private ResultListenerRegistry() {
    }

    /**
     * The shared registry, created when there is none.
     */
    public static synchronized ResultListenerRegistry getInstance() {
        if (instance == null) {
            instance = new ResultListenerRegistry();
        }
        return instance;
    }

    /**
     * Forgets every listener and the registry itself; the next {@link #getInstance()} starts empty.
     */
    public static synchronized void destroy() {
        if (instance != null) {
            instance.listeners.clear();
            instance = null;
        }
    }
}
