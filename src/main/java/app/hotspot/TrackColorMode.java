/*
 * Names eight track colouring modes: SIMPLE and seven BY_ variants.
 */
package app.hotspot;

public enum TrackColorMode {
	
	SIMPLE,
	
	BY_SPEED,
	
	BY_SPEED_CHANGE,
	
	BY_ALTITUDE,
	
	BY_SLOPE,
	
	BY_ACCURACY,
	
	BY_HRM,
	
	BY_CADENCE

}
