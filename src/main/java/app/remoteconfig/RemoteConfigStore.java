/*
 * Global state shared by remote config values. It holds the fetch state flow, starting at EMPTY; a
 * config holder, which stays null until assigned, and while it is null the RemoteConfigValue
 * getters read only the defaults map; and that insertion-ordered defaults map.
 */
package app.remoteconfig;

import java.util.LinkedHashMap;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import app.remote.holder.ConfigHolder;

public abstract class RemoteConfigStore {

    public static final MutableStateFlow<FetchState> stateFlow = StateFlowKt.MutableStateFlow(FetchState.EMPTY);

    public static ConfigHolder remoteConfig;

    public static final LinkedHashMap<String, Object> defaults = new LinkedHashMap<>();
}
