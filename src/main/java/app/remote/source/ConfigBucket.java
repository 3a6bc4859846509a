package app.remote.source;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Executor;

/**
 * Holds one snapshot of remote config values (the defaults, the last fetched or the active
 * ones). Writes run on the config's executor; reads return the snapshot held at that moment.
 */
public final class ConfigBucket {

    private final Executor executor;

    private volatile ConfigSnapshot current;

    public ConfigBucket(Executor executor) {
        this.executor = executor;
    }

    /** The held snapshot, or null while nothing was put. */
    public ConfigSnapshot snapshot() {
        return current;
    }

    /** A completed task with the held snapshot (null result while nothing was put). */
    public Task<ConfigSnapshot> get() {
        return Tasks.forResult(current);
    }

    /** Replaces the held snapshot; the task completes with it once stored. */
    public Task<ConfigSnapshot> put(ConfigSnapshot snapshot) {
        return Tasks.call(executor, () -> {
            current = snapshot;
            return snapshot;
        });
    }
}
