package app.remoteconfig;

import java.util.LinkedHashMap;

import kotlinx.coroutines.flow.MutableStateFlow;
import app.flow.StateFlows;

import app.remote.holder.ConfigHolder;

public abstract class RemoteConfigStore {

    public static final MutableStateFlow stateFlow = StateFlows.stateOf(FetchState.EMPTY);

    /**
     * While null, values come only from the defaults map.
     */
    public static ConfigHolder remoteConfig;

    /**
     * Fallback values keyed by config key, kept in insertion order.
     */
    public static final LinkedHashMap defaults = new LinkedHashMap<>();
}
