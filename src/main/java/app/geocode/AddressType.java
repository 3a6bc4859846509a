package app.geocode;

/**
 * Category that the geocoders attach to results; HERE falls back to ADDRESS.
 */
public enum AddressType {

    ADDRESS,	    // full address
    AREA,			// administrative area
    PLACE_CITY,		// city
    PLACE_HAMLET,	// place
    PLACE_TOWN,		// town
    ROAD		    // route

}
