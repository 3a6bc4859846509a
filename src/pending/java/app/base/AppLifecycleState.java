package app.base;

import app.flows.MutableStateFlow;
import app.flows.ReadOnlyStateFlow;
import app.flows.StateFlows;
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
	public static final MutableStateFlow stateFlow = StateFlows.create(UNDEFINED);

	public static final ReadOnlyStateFlow derivedStateFlow = StateFlows.asReadOnly(stateFlow);

}
