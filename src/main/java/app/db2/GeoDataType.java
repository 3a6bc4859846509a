package app.db2;

/**
 * Type of geo data
 */
public enum GeoDataType {
	
	/**
	 * Point type
	 */
	POINT,
	
	/**
	 * Track type
	 */
	TRACK 
}
