package app.hotspot;

/**
 * Unit in which one axis of a HotSpot is measured; each axis picks its own.
 */
public enum HotSpotUnit {
	
	/** Hotspot measured as a fraction of the width / height. */
	FRACTION, 
	
	/** Hotspot measured in pixels. */
	PIXELS,
	
	/** Hotspot measured in pixels within the insets. */
	INSET_PIXELS

}
