package app.base;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import app.map.util.GeoHelper;

/**
 * State of the Application in its lifecycle.
 */

public enum AppLifecycleState {


	UNDEFINED(false), 

	INITIALIZING_PRIMARY(false),

	INITIALIZED_PRIMARY(false), 

	INITIALIZING_SECONDARY(false), 

	INITIALIZED_SECONDARY(true),

	INITIALIZING_TERTIARY(true), 
	
	INITIALIZED_TERTIARY(true), 

	DESTROYING(false), 

	DESTROYED(false);


	/**
	 * True only for INITIALIZED_SECONDARY, INITIALIZING_TERTIARY and INITIALIZED_TERTIARY.
	 */
	public final boolean isAlive ;

	AppLifecycleState(boolean alive) {
		this.isAlive = alive;
	}

	public static final   GeoHelper stateLock = new GeoHelper(  27);

	/**
	 * Starts at UNDEFINED. derivedStateFlow is a read-only view of this same flow.
	 */
	public static final MutableStateFlow<AppLifecycleState> stateFlow = StateFlowKt.MutableStateFlow(UNDEFINED);

	public static final StateFlow<AppLifecycleState> derivedStateFlow = FlowKt.asStateFlow(stateFlow);

	/**
	 * True once the primary initialization has finished: the current state is INITIALIZED_PRIMARY
	 * or any later one (declaration order).
	 */
	public static boolean isPrimaryInitialized() {
		return derivedStateFlow.getValue().compareTo(INITIALIZED_PRIMARY) >= 0;
	}

}
