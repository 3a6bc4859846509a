package app.remote.holder;

import android.util.Log;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.remote.source.ConfigBucket;
import app.remote.source.ConfigSnapshot;
import app.remote.source.ConfigSource;
import app.remoteconfig.FetchState;
import app.remoteconfig.RemoteConfigStore;

/**
 * The remote config client (one per process, see config.RemoteConfigFactory): the defaults the
 * app sets, the last fetched values and the active values, each in its own bucket; values are
 * read from the active ones first, then from the defaults (see ConfigSource).
 * <p>
 * No remote config service is served in this build, so every fetch fails and the app's
 * values come from the defaults it sets at start.
 */
public final class ConfigHolder {

    /** Runs the bucket writes and the activation, one at a time. */
    public final Executor executor = Executors.newSingleThreadExecutor();

    public final ConfigBucket defaultsCache = new ConfigBucket(executor);

    public final ConfigBucket fetchedCache = new ConfigBucket(executor);

    public final ConfigBucket activatedCache = new ConfigBucket(executor);

    /** Lookup of the values: the active ones, then the defaults. */
    public final ConfigSource source = new ConfigSource(activatedCache, defaultsCache);

    /** Seconds between two fetches (see FetchSettings). */
    private volatile long minimumFetchInterval = 43200L;

    /** After the defaults are stored: nothing to add. */
    public static final SuccessContinuation<ConfigSnapshot, Void> defaultsSet =
            snapshot -> Tasks.forResult(null);

    /**
     * After the cached values are activated at start: the values are usable from the cache
     * (state ACTIVE_CACHED), unless a fetch has already settled the state.
     */
    public static final OnCompleteListener<Boolean> cachedActivation =
            task -> RemoteConfigStore.stateFlow.compareAndSet(FetchState.EMPTY, FetchState.ACTIVE_CACHED);

    /** Applies the settings; run on the executor. */
    public Callable<Void> settingsUpdate(FetchSettings settings) {
        return () -> {
            minimumFetchInterval = settings.minimumFetchInterval;
            return null;
        };
    }

    /**
     * Activation once both loads finished: the fetched values become the active ones when they
     * are newer than the active ones. The task's result tells whether they were replaced.
     */
    public Continuation<List<Task<?>>, Task<Boolean>> activation(Task<ConfigSnapshot> fetched,
                                                                Task<ConfigSnapshot> activated) {
        return ignored -> activate(fetched, activated);
    }

    private Task<Boolean> activate(Task<ConfigSnapshot> fetched, Task<ConfigSnapshot> activated) {
        if (!fetched.isSuccessful() || fetched.getResult() == null) {
            return Tasks.forResult(false);
        }
        ConfigSnapshot fetchedValues = fetched.getResult();
        ConfigSnapshot activeValues = activated.isSuccessful() ? activated.getResult() : null;
        if (activeValues != null && activeValues.fetchTime >= fetchedValues.fetchTime) {
            return Tasks.forResult(false);
        }
        return activatedCache.put(fetchedValues).continueWith(executor, Task::isSuccessful);
    }

    /**
     * Fetches the values from the remote config service. None is served in this build, so the
     * task fails.
     */
    public Task<ConfigSnapshot> fetch() {
        Log.d("RemoteConfig", "fetch(), minimum interval " + minimumFetchInterval + " s");
        return Tasks.forException(new IllegalStateException("no remote config service available"));
    }

    /** Fetches, stores the values as the last fetched ones and activates them. */
    public Task<Boolean> fetchAndActivate() {
        return fetch()
                .onSuccessTask(executor, fetchedCache::put)
                .onSuccessTask(executor, snapshot -> {
                    Task<ConfigSnapshot> fetchedTask = fetchedCache.get();
                    Task<ConfigSnapshot> activeTask = activatedCache.get();
                    return activate(fetchedTask, activeTask);
                });
    }
}
